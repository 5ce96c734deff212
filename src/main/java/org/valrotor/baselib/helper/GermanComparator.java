package org.valrotor.baselib.helper;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Compares strings with a German collator that ignores case differences.
 */
public class GermanComparator implements Comparator<String> { 
	@Override
	public int compare(String object1, String object2) { 
		Collator collator = Collator.getInstance(Locale.GERMAN);
		collator.setStrength(Collator.SECONDARY);
		return collator.compare(object1, object2); 
	}
}
