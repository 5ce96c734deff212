package org.valrotor.baselib.db;

import android.content.Context;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Stack;

import org.valrotor.baselib.comparator.ListComparator;
import org.valrotor.baselib.conf.AppConfiguration;
import org.valrotor.baselib.utils.InstantiationHelper;

/**
 * This abstract class does the main work of data access as well as
 * navigation, sorting and searching. It is an abstract class and has to be
 * instantiated with one of the other implementations. Each instance holds an
 * object of the configured Datasourcemanager.
 * 
 * 
 */
public abstract class AbstractElementManager implements Comparator<String>, IElementsManager {

    /** Number of values in an element */
    protected int values = -1;

    /** Key stack backup */
    protected Stack<String> keyStack = null;

    /** Bridge index for detailed view */
    protected int bridgeIndex = 0;

    /**
     * Application configuration which provides specific information for a
     * project.
     */
    protected AppConfiguration appConfig = null;

    /** Stores the bridge index for bridging return to voids and filtered lists */
    protected int storedBridgeIndex = -1;

    /** Flags if a search has been done */
    protected boolean isSearched = false;

    /**
     * Datasourcemanager holding the concrete access implementations for
     * databases
     */
    protected AbstractDatasourceManager dsm = null;

    /**
     * Contains the currently selected overview item, if none selected, the
     * value is -1
     */
    private int selectedOverviewIndex = -1;

    protected Context mContext;

    /**
     * Constructor
     */
    public AbstractElementManager(final Context context) {
        super();
        mContext = context;

        // init key stack
        keyStack = new Stack<String>();
        keyStack.push(null);

        appConfig = InstantiationHelper.getAppConfiguration(mContext);

        dsm = InstantiationHelper.getDatasourceManager(mContext);

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.valrotor.baselib.db.IElementsManager#updateCurrentKey(java
     * .lang.String)
     */
    @Override
    public void updateCurrentKey(final String newKey) {
        if (newKey != null) {
            keyStack.push(newKey);
        }

        updateInitialLetterList();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.valrotor.baselib.db.IElementsManager#setMaxBridgeIndex()
     */
    @Override
    public void setMaxBridgeIndex() {
        storedBridgeIndex = bridgeIndex;
        bridgeIndex = getDetailsBridgeIndex();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.valrotor.baselib.db.IElementsManager#decreaseBridgeIndex()
     */
    @Override
    public boolean decreaseBridgeIndex() {
        boolean updated = false;
        if (storedBridgeIndex != -1) {
            bridgeIndex = storedBridgeIndex;
            storedBridgeIndex = -1;

            // if we were search before, we have reset the search now
            if (isSearched) {
                resetSearch();
                // if not, we can give directly the new list view from here
            } else {
                updated = true;
            }
        } else if (bridgeIndex - 1 >= 0) {
            bridgeIndex--;
            updated = true;
        }

        if (updated) {
            keyStack.pop();

            // Reset selected overview item
            if (bridgeIndex == 0) {
                setSelectedOverviewItem(-1);
            }

            updateInitialLetterList();

        }

        return updated;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.valrotor.baselib.db.IElementsManager#increaseBridgeIndex()
     */
    @Override
    public void increaseBridgeIndex() {
        if (bridgeIndex < getDetailsBridgeIndex()) {
            bridgeIndex++;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.valrotor.baselib.db.IElementsManager#getDetailsBridgeIndex()
     */
    @Override
    public int getDetailsBridgeIndex() {
        return 1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.valrotor.baselib.db.IElementsManager#getValueOrderOfElement()
     */
    @Override
    public int[] getValueOrderOfElement() {
        int[] order = new int[values];

        for (int i = 0; i < values; i++) {
            order[i] = i;
        }

        return order;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Comparator#compare(java.lang.Object,
     * java.lang.Object)
     */
    @Override
    public int compare(final String o1, final String o2) {

        Collator collator = Collator.getInstance(Locale.GERMAN);
        collator.setStrength(Collator.SECONDARY);
        return collator.compare(o1, o2);
    }

    protected Comparator getComparator(final int bridgeIndex) {
        int compType = appConfig.getListCompareType(bridgeIndex);

        return new ListComparator(compType);
    }

    /**
     * Updates the initiale letter list
     */
    protected void updateInitialLetterList() {
        // no default implementation
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.valrotor.baselib.db.IElementsManager#setSelectedOverviewItem
     * (int)
     */
    @Override
    public void setSelectedOverviewItem(final int index) {
        selectedOverviewIndex = index;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.valrotor.baselib.db.IElementsManager#getSelectedOverviewItem
     * ()
     */
    @Override
    public int getSelectedOverviewItem() {
        return selectedOverviewIndex;
    }
}
