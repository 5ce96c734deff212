/*
 * Picks one of three string comparators by an integer sort type and sends each comparison to it.
 * The chosen comparator is created lazily on the first compare call and reused until setSortType
 * clears it.
 */
package org.valrotor.baselib.comparator;

import java.util.Comparator;

public class ListComparator implements Comparator<String> {

	public static final int ALPHANUM_COMPARISON = 1;

	public static final int NATURAL_COMPARISON = 0;

	public static final int NONE = -1;

	public static final int ORDER_NUMBER_COMPARISON = 2;

	/**
	 * Raw-typed holder for the comparator built on the first compare call. It only matches the
	 * sort type that was in effect when it was created.
	 */
	private Comparator instance = null;

	private int sortType = NONE;

	public ListComparator(final int newSortType) {
		this.sortType = newSortType;
	}

	public void setSortType(final int sortType) {
		this.sortType = sortType;
		// the cached comparator belongs to the previous sort type
		this.instance = null;
	}

	@Override
	public int compare(final String lhs, final String rhs) {
		// Stays 0 for NONE or any unrecognised sort type, so such a comparator reports every pair
		// as equal.
		int i = 0;
		if (this.sortType == ListComparator.NATURAL_COMPARISON) {
			if (this.instance == null) {
				this.instance = new NaturalOrderComparator();
			}
			i = this.instance.compare(lhs, rhs);
		} else if (this.sortType == ListComparator.ALPHANUM_COMPARISON) {
			if (this.instance == null) {
				this.instance = new AlphanumComparator();
			}
			i = this.instance.compare(lhs, rhs);
		} else if (this.sortType == ListComparator.ORDER_NUMBER_COMPARISON) {
			if (this.instance == null) {
				this.instance = new OrdinalNumberComparator();
			}
			i = this.instance.compare(lhs, rhs);
		} else if (this.sortType == ListComparator.NONE) {

		}
		return i;
	}
}
