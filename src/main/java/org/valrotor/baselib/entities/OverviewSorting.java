package org.valrotor.baselib.entities;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.valrotor.baselib.db.IElementsManager;
import org.valrotor.baselib.utils.InstantiationHelper;

public class OverviewSorting implements IOverviewSorting {
	
	protected Context mContext = null;
	
	private List<String> overviewSorting = null;
	
	
	/**
	 * The key is the selected overview item of the {@link IElementsManager} (-1 as fallback),
	 * the inner key is the index of the sort menu, mapped to its {@link SortOrder}.
	 */
	private SparseArray<SparseArray<SortOrder>> sortingMapping = null;
	private int sortingIndex = 0;
	
	private boolean updated = false;
	
	protected IElementsManager manager = null;
	
	public OverviewSorting(Context newContext){
		super();
		this.overviewSorting = new ArrayList<String>();
		sortingMapping = new SparseArray<SparseArray<SortOrder>>();
		mContext = newContext;
		manager = InstantiationHelper.getElementManager(mContext);
		// These hooks run inside the constructor, before subclass fields are initialised, so
		// overrides must not rely on their own fields.
		initSortingMethodNames(overviewSorting);
		initSortingMapping(sortingMapping);
	}	
	
	/**
	 * INFO: This method is useful to initialize the names of the possible compare methods.
	 * 
	 */
	protected void initSortingMethodNames(List<String> sorting) {}
	
	/**
	 * Fills the sorting mapping; by default only the fallback entry (-1) is set.
	 */
	protected void initSortingMapping(SparseArray<SparseArray<SortOrder>> mapping) {
		// Default fallback: sort menu index 0 orders by values 0 then 1.
		SparseArray<SortOrder> mapping0 = new SparseArray<SortOrder>();
		
		mapping0.put(0, createSortOrder(
										0, 1
										));		
		
		// The -1 entry is the fallback used when the selected overview item has no own mapping;
		// removing it makes lookups fail.
		mapping.put(-1, mapping0);	
	}
	
	
	/* (non-Javadoc)
	 * @see org.valrotor.baselib.entities.IOverviewSorting#getSortItems()
	 */
	@Override
	public String[] getSortItems(){
		return this.overviewSorting.toArray(new String[overviewSorting.size()]);
	}
	
	
	
	/* (non-Javadoc)
	 * @see org.valrotor.baselib.entities.IOverviewSorting#setSortingIndex(int)
	 */
	@Override
	public void setSortingIndex(int newIndex){
		this.sortingIndex = newIndex;
	}

	
	/* (non-Javadoc)
	 * @see org.valrotor.baselib.entities.IOverviewSorting#getSortingIndex()
	 */
	@Override
	public int getSortingIndex(){
		return this.sortingIndex;
	}
	
	
	
	/* (non-Javadoc)
	 * @see org.valrotor.baselib.entities.IOverviewSorting#getSortingIndexForSettings()
	 */
	@Override
	public int getSortingIndexForSettings(){
		return this.sortingIndex;
	}
	
	
	
	/* (non-Javadoc)
	 * @see org.valrotor.baselib.entities.IOverviewSorting#getCurrentSortingValueOrder()
	 */
	@Override
	public SortOrder getCurrentSortingValueOrder(){
		int selectedOverviewIndex = manager.getSelectedOverviewItem();
		
		// Unknown overview items fall back to the -1 entry.
		if(sortingMapping.get(selectedOverviewIndex) == null)
			selectedOverviewIndex = -1;
		
		// Returns null if the sorting index has no entry in the chosen mapping.
		return this.sortingMapping.get(selectedOverviewIndex).get(getSortingIndex());
	}
	
	
	/**
	 * Builds a sort order from value indices, e.g. createSortOrder(0, 1) orders by value 0, then
	 * value 1.
	 */
	protected SortOrder createSortOrder(Integer...sortingValues){
		List<Integer> sortOrderList = new ArrayList<Integer>();
		for(Integer i : sortingValues){
			sortOrderList.add(i);
		}
		
		return new SortOrder(sortOrderList);
	}

	/**
	 * Read-and-reset: the flag is cleared on every read, so only one caller sees each update.
	 */
	public boolean hasBeenUpdated() {
		boolean retValue = this.updated;
		this.updated = false;
		return retValue;
	}

	public void updated(){
		this.updated = true;
	}
	
	
	public boolean useAlternativeSorting(){
		return false;
	}
	
}
