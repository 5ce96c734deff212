/*
 * Lets the host ask whether a details fragment must be replaced for a key.
 */
package org.valrotor.baselib.fragments;

public interface IEntityDetailsFragment {
	public boolean needsToBeUpdated(String key);

}
