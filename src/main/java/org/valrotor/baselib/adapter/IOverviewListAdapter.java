package org.valrotor.baselib.adapter;

import java.util.List;

/**
 * This is the contract for overview list adapters: data is supplied first, then the ids of the
 * views each split part goes into.
 */
public interface IOverviewListAdapter {

	/**
	 * This is the fixed alias name for this adapter type.
	 */
	public final static String CLASS_ALIAS = "OverviewListAdapter";
	
	/**
	 * Sets the data to the adapter.
	 * @param objects
	 */
	public void setData(List<AdapterElement> objects);
	
	/**
	 * Tells the adapter which are the destination view id's for filling the source data.
	 * Supposing that the id for the title row is R.id.overview_row1 and the id for the
	 * subtitle row is R.id.overview_row2, then this method will receive them
	 * in int[0] and int[1] position respectively.
	 * 
	 * @param destViews
	 */
	public void setDestViews(int destViews[]);
	
}
