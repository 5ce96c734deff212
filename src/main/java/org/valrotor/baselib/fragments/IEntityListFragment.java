package org.valrotor.baselib.fragments;

/**
 * A list fragment representing a list of entities.
 */
public interface IEntityListFragment {
    /**
     * The argument key under which the entity key is passed.
     */
    public static final String EXTRA_KEY = "key";
    
    /**
     * Returns whether the back button should be triggered or not.
     * 
     * @return true if the back press should be handled
     */
    public boolean isOnBackPressAllowed();

}
