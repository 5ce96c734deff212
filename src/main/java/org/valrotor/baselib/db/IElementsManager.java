package org.valrotor.baselib.db;

import java.util.List;

import org.valrotor.baselib.adapter.AdapterElement;
import org.valrotor.baselib.entities.Element;

/**
 * This interface defines all methods a implementing class has to have in order
 * to work with a ListActivity-related View. It defines methods for Initial-List
 * access, data search, navigation and db-access
 * 
 * 
 */
public interface IElementsManager {
    /** Class alias for debug logging */
    String CLASS_ALIAS = "EntityManager";

    /**
     * Updates the sorting of the overviewlist. Typically not needed as sorting is implemented
     * in the database query.
     */
    void updateSorting();

    /**
     * Updates the key, the subkey is searched for.
     * 
     * @param newKey
     */
    void updateCurrentKey(String newKey);

    /**
     * Sets the bridge index to the maximum value, erasing all bridge links
     */
    void setMaxBridgeIndex();

    /**
     * Decreases the internal bridge index counter and tells the implementing
     * class, wether this requires an update/refresh (true) or not (false).
     * 
     * @return Flag wether the update/refresh is needed (true) or not (false).
     */
    boolean decreaseBridgeIndex();

    /**
     * Increases the internal bridge index counter.
     */
    void increaseBridgeIndex();

    /**
     * This method returns the index, referencing the values in the entity,
     * which should be used to differ a normal entity bridging and the detail
     * page view.
     * 
     * @return Index of the entity pointing the detail view.
     */
    int getDetailsBridgeIndex();

    /**
     * Initiallises the Class. Typically used to set missing things Entity
     * related, as the Constructors just don't get called for SplitActivities.
     */
    void init();

    /**
     * Returns a list with all available initial letters.
     * 
     * @return List with all initial letters
     */
    List<String> getInitialLetterList();

    /**
     * Returns a list with all items of an element of intial.
     * 
     * @param initialLetter
     *            initial letter of the section
     * @return List with all elements of an item of items.
     */
    List<AdapterElement> getEntriesForInitial(String initialLetter);

    /**
     * Returns a list with all items existing.
     * 
     * @return List with all items existing.
     */
    List<AdapterElement> getAllEntries();

    /**
     * Returns the position in the list for given position index.
     * 
     * @param position
     *            index of element
     * @return List position
     */
    int getPositionForInitial(int position);

    /**
     * Searches the db for items matching the given search query.
     * 
     * @param searchQuery
     *            String to search for
     */
    void search(String searchQuery);

    /**
     * Resets a search and the results.
     */
    void resetSearch();

    /**
     * Returns an Element Object loaded to the given ID. Data is retrieved from
     * the database.
     * 
     * @param id
     *            database id
     * @return Element Object
     */
    Element getElementForKey(String id);

    /**
     * Returns if an entry to a given initial column has a next sublist.
     * 
     * @param id
     *            of the selected initial column to check
     * @return boolean to flag the existence of a sublist in the next depth
     */
    boolean hasNextBridge(String id);

    /**
     * Returns the expected value order of the elements.
     * 
     * @return Value order of loaded entities
     */
    int[] getValueOrderOfElement();

    /**
     * Returns the bridge index this entity manager is currently used
     * 
     * @return bridge index of this entity manager
     */
    int getCurrentBridgeIndex();

    /**
     * Sets the selected item's id in the overview list
     * 
     * @param index
     */
    void setSelectedOverviewItem(int index);

    /**
     * Returns the selected item's id in the overview list
     * 
     * @return selected item id in overview list
     */
    int getSelectedOverviewItem();
}
