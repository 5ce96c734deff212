package org.valrotor.baselib.db;

import java.util.List;

import org.valrotor.baselib.adapter.AdapterElement;
import org.valrotor.baselib.entities.Element;

/**
 * Interface defining the necessary methods of retrieving data from a data
 * source. Should contain methods such as access to an overview list or detail
 * list.
 * 
 * 
 */
public interface IDatasourceManager {

    /** Constant for logging */
    public static final String CLASS_ALIAS = "DatasourceManager";

    /**
     * Should retrieve the overview list for a specified base index. This index
     * defines the level of attachment depth in the database
     * 
     * @param overviewAddition
     *            {@link String}: Key of the parent entry, or null for the top
     *            level
     * @param baseIndex
     *            {@link Integer}: Index of the overview list in whose hierarchy
     *            depth the overview shall be loaded
     * @return {@link List}: List of retrieved elements
     */
    public List<AdapterElement> getOverviewListForBaseIndex(String overviewAddition, int baseIndex);

    /**
     * Should search the data source for a given key value and retrieve the
     * results as overview list
     * 
     * @param searchQuery
     *            {@link String}: Key value for search in data source
     * @return {@link List}: List of retrieved elements
     */
    public List<AdapterElement> search(String searchQuery);

    /**
     * Should retrieve the element details for a given id from a datasource
     * 
     * @param id
     *            {@link String}: Key for which the details shall be retrieved
     * @return {@link Element}: Retrieved key's details
     */
    public Element getElementForKey(String id);

    /**
     * Should define wether a given parent has a next overview list on overview
     * level, e.g. for drill down
     * 
     * @param parent
     *            {@link String}: Id of overview entry to check
     * @return wether a given parent has a next overview list on overview level
     */
    public boolean hasNextOverviewList(String parent);

    /**
     * Should return the details list
     * 
     * @return details list
     */
    public List<AdapterElement> getDetailsList();
}
