/*
 * Reads the overview hierarchy and the detail texts from the app database. Only rows in the
 * current language are read (from shared preferences, "de" if unset), and only rows whose purchase
 * id is the base packet or a stored purchase. hasNextOverviewList stores a parent's comma
 * separated child ids in lastCachedChildren. A later getOverviewListForBaseIndex call with a
 * non-null key reads that value and clears it, so the two calls must come in that order. Each
 * public query method opens the database itself and closes it before returning. Overview rows
 * become AdapterElements: the row string is two columns joined by "_", and the identification is
 * the row id.
 */
package org.valrotor.baselib.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.valrotor.baselib.adapter.AdapterElement;
import org.valrotor.baselib.entities.Element;
import org.valrotor.baselib.entities.IOverviewSorting;
import org.valrotor.baselib.utils.InstantiationHelper;

/**
 * Datasource manager holding the field defaults and specific implementation of
 * the {@link AbstractDatasourceManager}, reading overview and detail entries
 * from the app database. It can be extended to suit personal needs.
 * 
 * 
 */
public abstract class DatabaseDatasourceManager extends AbstractDatasourceManager {

    /** Overviewlist table */
    protected static final String OVERVIEWLIST_TABLE = "OverviewList";

    /** Detailtable entry */
    protected static final String DETAILS_TABLE = "Details";

    /** Field: ID */
    protected static final String ID = "_id";
    /** Detailtable data */
    protected static final String DT_DATA = "data";

    /** Overviewtable title */
    protected static final String OLT_TITLE = "title";
    /** Overviewtable subtitle */
    protected static final String OLT_SUBTITLE = "subtitle";
    /** Overviewtable purchaseId */
    protected static final String OLT_PURCHASEID = "purchaseid";
    /** Overviewtable priority */
    protected static final String OLT_PRIORITY = "priority";
    /** Overviewtable children */
    protected static final String OLT_CHILDREN = "children";
    /** Overviewtable parent */
    protected static final String OLT_PARENT = "parent";
    /** Overviewtable language */
    protected static final String OLT_LANGUAGE = "language";

    /** Default purchase id base packet */
    protected static final String BASE_PURCHASE_ID = "basis_packet";
    /**
     * Comma separated ids of the children of the last checked overview entry
     */
    protected String lastCachedChildren = null;

    /**
     * Constructor with params
     * 
     * @param context
     */
    public DatabaseDatasourceManager(final Context context) {
        super(context);
    }

    /**
     * Returns the overview entries: the cached children of the last checked
     * entry if a key is given, otherwise the top level entries. Only entries
     * of the current language that belong to the base packet or a purchased
     * product are returned.
     */
    @Override
    public List<AdapterElement> getOverviewListForBaseIndex(final String overviewAddition,
            final int bridgeIndex) {
        List<AdapterElement> list = new ArrayList<AdapterElement>();
        // Must run before openReadableDatabase below, because getPurchasedProducts opens and then
        // closes the shared db field itself, which would close the database this method is
        // querying.
        String[] purchaseIds = getPurchases();

        IOverviewSorting overviewSorting = InstantiationHelper.getOverviewSorting(mContext);

        // The first two values of the current sort order are used as column indexes into the
        // projection title, subtitle, _id. For example, an order starting 1, 0 gives the row
        // string "subtitle_title".
        int firstIndex = overviewSorting.getCurrentSortingValueOrder().getSortOrder().get(0);
        int secondIndex = overviewSorting.getCurrentSortingValueOrder().getSortOrder().get(1);

        if (openReadableDatabase()) {
            String language = SharedPrefManager.getCurrentLanguage(mContext);

            Cursor c;

            // A non-null key means the caller is drilling down, so the children cached by
            // hasNextOverviewList are listed instead of entries selected by parent.
            if (overviewAddition != null) {
                // The bind arguments must follow the placeholder order: every child id, then the
                // language, then every purchase id.
                c = db.query(OVERVIEWLIST_TABLE, new String[] { OLT_TITLE, OLT_SUBTITLE, ID },
                        ID + " IN (" + makePlaceholders(lastCachedChildren.split(",")) + ") AND " + OLT_LANGUAGE + " = ? AND " + OLT_PURCHASEID + " IN (" + makePlaceholders(purchaseIds) + ")",
                        concat(concat(lastCachedChildren.split(","), new String[] { language }), purchaseIds), null, null, getOrderBy(bridgeIndex));

                if (c != null) {
                    while (c.moveToNext()) {
                        AdapterElement el = new AdapterElement(c.getString(firstIndex) + "_" + c.getString(secondIndex));
                        el.setIdentification(String.valueOf(c.getLong(2)));
                        list.add(el);
                    }

                    c.close();
                }

                // Cleared so that the cached children are used for one drill-down only.
                lastCachedChildren = null;
            } else {
                // Top-level entries are those whose parent column is "0".
                c = db.query(OVERVIEWLIST_TABLE, new String[] { OLT_TITLE, OLT_SUBTITLE, ID }, OLT_PARENT + " = ? AND " + OLT_LANGUAGE + " = ? AND " + OLT_PURCHASEID + " IN (" + makePlaceholders(purchaseIds) + ")", concat(new String[] { "0", language }, purchaseIds), null, null, getOrderBy(bridgeIndex));

                if (c != null) {
                    while (c.moveToNext()) {
                        AdapterElement el = new AdapterElement(c.getString(firstIndex) + "_" + c.getString(secondIndex));
                        el.setIdentification(String.valueOf(c.getLong(2)));
                        list.add(el);
                    }

                    c.close();
                }
            }

            closeDB();
        }

        return list;
    }

    private String[] getPurchases() {
        List<String> purchaseIds = new ArrayList<String>();
        purchaseIds.add(BASE_PURCHASE_ID);
        List<String> purchasedProducts = getPurchasedProducts();
        purchaseIds.addAll(purchasedProducts);
        String[] purchaseId = new String[purchaseIds.size()];
        purchaseId = purchaseIds.toArray(purchaseId);
        return purchaseId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.valrotor.baselib.db.IDatasourceManager#search(java.lang.String)
     */
    @Override
    public List<AdapterElement> search(final String searchQueryParam) {
        List<AdapterElement> list = new ArrayList<AdapterElement>();
        String[] purchaseIds = getPurchases();

        IOverviewSorting overviewSorting = InstantiationHelper.getOverviewSorting(mContext);

        int firstIndex = overviewSorting.getCurrentSortingValueOrder().getSortOrder().get(0);
        int secondIndex = overviewSorting.getCurrentSortingValueOrder().getSortOrder().get(1);

        if (openReadableDatabase()) {
            String language = SharedPrefManager.getCurrentLanguage(mContext);
            // The term is wrapped in "%" so that LIKE matches it anywhere in the text.
            String likeSearchQueryParam = "%" + searchQueryParam + "%";

            List<String> ids = new ArrayList<String>();
            // First source of matches: ids whose detail data contains the term.
            Cursor c = db.query(DETAILS_TABLE, new String[] { ID }, DT_DATA + " LIKE ?", new String[] { likeSearchQueryParam }, null, null, null);

            if (c != null) {
                while (c.moveToNext()) {
                    ids.add(String.valueOf(c.getLong(0)));
                }

                c.close();
            }

            // Second source: ids of overview rows joined to their detail rows whose title or
            // subtitle matches. Its bind order is the term twice, the language, then the purchase
            // ids. Ids found by both queries appear twice in the list, but the final IN filter
            // still returns each row once.
            c = db.rawQuery("SELECT b." + ID + " FROM " + DETAILS_TABLE + " a, " + OVERVIEWLIST_TABLE
                    + " b ON a." + ID + " = b." + ID + " WHERE b." + OLT_TITLE
                    + " like ? or b." + OLT_SUBTITLE + " like ? AND b." + OLT_LANGUAGE
                    + " like ? AND b." + OLT_PURCHASEID + " IN (" + makePlaceholders(purchaseIds) + ");",
                    concat(new String[] { likeSearchQueryParam, likeSearchQueryParam, language }, purchaseIds));

            if (c != null) {
                while (c.moveToNext()) {
                    ids.add(String.valueOf(c.getLong(0)));
                }

                c.close();
            }

            String[] idsArray = new String[ids.size()];
            idsArray = ids.toArray(idsArray);

            // The collected ids are filtered again by language and purchase and read as overview
            // rows. getOrderBy gets null here because a search result has no navigation level.
            c = db.query(OVERVIEWLIST_TABLE, new String[] { OLT_TITLE, OLT_SUBTITLE, ID }, ID + " IN (" + makePlaceholders(idsArray) + ") AND " + OLT_LANGUAGE + " = ? AND " + OLT_PURCHASEID + " IN (" + makePlaceholders(purchaseIds) + ")", concat(concat(idsArray, new String[] { language }), purchaseIds), null, null, getOrderBy(null));

            if (c != null) {
                while (c.moveToNext()) {
                    AdapterElement el = new AdapterElement(c.getString(firstIndex) + "_" + c.getString(secondIndex));
                    el.setIdentification(String.valueOf(c.getLong(2)));
                    list.add(el);
                }

                c.close();
            }

            closeDB();
        }

        return list;
    }

    /**
     * Builds one "?" per item, separated by commas, for an IN clause. For example, three items
     * give "?,?,?" and an empty array gives an empty string. The items' values are never read,
     * only their count.
     */
    protected String makePlaceholders(final String[] items) {
        StringBuilder b = new StringBuilder();

        boolean setComma = false;
        for (String item : items) {
            if (setComma) {
                b.append(",");
            }

            b.append("?");
            setComma = true;
        }

        return b.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.valrotor.baselib.db.IDatasourceManager#getElementForKey(java
     * .lang.String)
     */
    @Override
    public Element getElementForKey(final String id) {
        // Stays null only when the database cannot be opened.
        Element detail = null;

        if (openReadableDatabase()) {
            detail = new Element();

            Cursor c = db.query(OVERVIEWLIST_TABLE, new String[] { OLT_TITLE, OLT_SUBTITLE }, ID + " = ?", new String[] { id }, null, null, null);

            // Values are added in the order title, subtitle, data. A missing overview or detail
            // row simply adds nothing, so the element can hold zero to three values.
            if (c != null && c.moveToNext()) {
                detail.addValue(c.getString(0));
                detail.addValue(c.getString(1));
            }
            if (c != null) {
                c.close();
            }

            c = db.query(DETAILS_TABLE, new String[] { DT_DATA }, ID + " = ?", new String[] { id }, null, null, null);

            if (c != null && c.moveToNext()) {
                detail.addValue(c.getString(0));
            }
            if (c != null) {
                c.close();
            }

            closeDB();
        }

        return detail;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.valrotor.baselib.db.IDatasourceManager#hasNextOverviewList(
     * java.lang.String)
     */
    @Override
    public boolean hasNextOverviewList(final String parent) {
        // Only a non-empty children string counts as a next level.
        boolean hasNextOverviewList = false;

        if (openReadableDatabase()) {
            Cursor c = db.query(OVERVIEWLIST_TABLE, new String[] { OLT_CHILDREN }, ID + " = ?", new String[] { parent }, null, null, null);

            if (c != null && c.moveToNext()) {
                // The cache is overwritten only when the parent row exists; an empty string is
                // stored as well.
                lastCachedChildren = c.getString(0);
                if (!"".equals(lastCachedChildren)) {
                    hasNextOverviewList = true;
                }
            }
            if (c != null) {
                c.close();
            }

            closeDB();
        }

        return hasNextOverviewList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.valrotor.baselib.db.IDatasourceManager#getDetailsList()
     */
    @Override
    public List<AdapterElement> getDetailsList() {
        // Opens and closes the database without querying, so the details list is always empty
        // here.
        List<AdapterElement> detailsList = new ArrayList<AdapterElement>();

        openReadableDatabase();
        closeDB();

        return detailsList;
    }

    /**
     * Returns the order by string and should be overriden by the implementing
     * class.
     * 
     * @param bridgeIndex
     *            number of bridging calls already done (important for sort
     *            orders)
     * 
     * @return order by string
     */
    protected String getOrderBy(final Integer bridgeIndex) {
        // The default order ignores the index, sorting by title and then by subtitle.
        return OLT_TITLE + " asc, " + OLT_SUBTITLE + " asc";
    }

    /**
     * Copies both arrays into a new one: base first, then the appended part. For example, lengths
     * 2 and 3 give a length-5 array with the second array starting at index 2.
     */
    private String[] concat(final String[] baseArray, final String[] concat) {
        String[] newArray = new String[baseArray.length + concat.length];
        addToArray(newArray, baseArray, 0);
        addToArray(newArray, concat, baseArray.length);

        return newArray;
    }

    /**
     * Copies toAdd into baseArray starting at offset; the caller must size baseArray so that
     * offset plus toAdd.length fits.
     */
    private void addToArray(final String[] baseArray, final String[] toAdd, final int offset) {
        for (int i = offset, j = 0; i < (toAdd.length + offset); i++, j++) {
            baseArray[i] = toAdd[j];
        }
    }
}
