package org.valrotor.baselib.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple {@link SortOrder} class should be used for every sorting method.<br>
 * The sort order contains the order of the values as a {@link List}.
 */
public class SortOrder{

	private List<Integer> sortOrder = null;
	
	
	/**
	 * Copies the given list, so later changes to the argument do not affect this order; a null
	 * argument throws.
	 */
	public SortOrder(List<Integer> newSortOrder){
		super();
		sortOrder = new ArrayList<Integer>();		
		this.sortOrder.addAll(newSortOrder);
	}
	
	
	/**
	 * Returns the internal list itself, so callers can modify this order.
	 */
	public List<Integer> getSortOrder(){
		return this.sortOrder;
	}
	
}
