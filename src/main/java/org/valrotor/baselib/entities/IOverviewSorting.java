package org.valrotor.baselib.entities;

/**
 * This interface should be implemented from any class that acts as a sorting method class.
 */
public interface IOverviewSorting {

	public abstract String[] getSortItems();

	public abstract void setSortingIndex(int sortingIndex);

	public abstract int getSortingIndex();

	public abstract SortOrder getCurrentSortingValueOrder();
	
	public static final String OVERVIEW_SORTING_CHANGED = "overview.sorting.changed";
	
	public static final String CLASS_ALIAS = "OverviewSorting";
	
	/**
	 * Returns whether an update was signalled since the last call; the implementation in this
	 * package also clears the flag, so the second call returns false.
	 */
	boolean hasBeenUpdated();
	void updated();
	boolean useAlternativeSorting();
	
	
	/**
	 * Return the position (index) of the compare method which will be used in the preference for the sorting method entries.
	 */
	public int getSortingIndexForSettings();	
	
}
