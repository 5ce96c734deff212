/*
 * Compares strings by reporting every pair as equal, so a stable sort keeps the input order.
 */
package org.valrotor.baselib.comparator;

import java.util.Comparator;

public class OrdinalNumberComparator implements Comparator<String> {

	@Override
	public int compare(String lhs, String rhs) {
		return 0;
	}

}
