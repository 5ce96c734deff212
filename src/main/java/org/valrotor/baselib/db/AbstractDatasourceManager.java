package org.valrotor.baselib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.valrotor.baselib.logging.AppLogger;
import org.valrotor.baselib.utils.InstantiationHelper;
import org.valrotor.inappbilling.DeveloperPayloadGenerator;
import org.valrotor.inappbilling.Purchase;

/**
 * Main abstract class holding the definition of how the database manager works.
 * Also holds methods for in app billing
 * 
 * 
 */
public abstract class AbstractDatasourceManager implements IDatasourceManager {

    /** Database helper object */
    private DBHelper helper = null;

    /** Database object */
    protected SQLiteDatabase db = null;

    protected Context mContext = null;

    /**
     * Constructor
     * 
     * @param context
     */
    public AbstractDatasourceManager(final Context context) {
        super();

        // Creating database helper object
        helper = InstantiationHelper.getDbHelper(context);

        mContext = context;
    }

    /**
     * Opens the database in readable mode and returns true if it was
     * successfully opened.
     * 
     * @return returns true if it was successfully opened
     */
    public boolean openReadableDatabase() {
        boolean result = true;
        AppLogger.logDebug("Opening database in read mode...");

        try {
            // Open database path for reading
            db = helper.getReadableDatabase();
        } catch (Exception ex) {
            AppLogger.logError("DAO.openDB: Can't open database", ex);
            result = false;
        }
        return result;
    }

    /**
     * Opens the database in writable mode and return true if it was
     * successfully opened.
     * 
     * @return returns true if it was successfully opened
     */
    public boolean openWritableDatabase() {
        boolean result = true;
        AppLogger.logDebug("Opening database in write mode...");

        try {
            db = helper.getWritableDatabase();
        } catch (Exception ex) {
            AppLogger.logError("DAO.openDB: Can't open database", ex);
            result = false;
        }
        return result;
    }

    /**
     * Closes the open database and the corresponding helper.
     */
    public void closeDB() {
        if (db != null) {
            AppLogger.logDebug("Closing database...");
            db.close();
            helper.close();
        }
    }

    /**
     * Inserts a {@link Purchase} into the database.
     * 
     * @param p
     *            {@link Purchase}
     */
    public void insertProduct(final Purchase p) {
        if (openWritableDatabase()) {
            db.execSQL("INSERT INTO " + DBHelper.T_PURCHASES + " VALUES (?,?);",
                    new Object[] { p.getSku(), p.getDeveloperPayload() });
            closeDB();
        }
    }

    /**
     * Update a {@link Purchase}. If the product does not exist in the database,
     * the product is inserted, otherwise nothing is changed.
     * 
     * @param p
     *            {@link Purchase}
     * @return true if the product was inserted
     */
    public boolean updateProduct(final Purchase p) {
        boolean modified = false;
        if (openWritableDatabase()) {
            Cursor c = db.query(DBHelper.T_PURCHASES, new String[] { DBHelper.T_PURCHASES_ID },
                    DBHelper.T_PURCHASES_ID + " = ?", new String[] { String.valueOf(p.getSku()) }, null, null, null);

            if (!c.moveToNext()) {
                insertProduct(p);
                modified = true;
            }
            closeDB();
        }
        return modified;
    }

    /**
     * Deletes a product from the database.
     * 
     * @param productId
     *            id of the product
     */
    public void deleteProduct(final String productId) {
        if (openWritableDatabase()) {
            String deleteSQLQuery = "DELETE FROM " + DBHelper.T_PURCHASES + " WHERE "
                    + DBHelper.T_PURCHASES_ID + " = ?;";
            AppLogger.logDebug(deleteSQLQuery);
            db.execSQL(deleteSQLQuery, new Object[] { String.valueOf(productId) });
            closeDB();
        }
    }

    /**
     * Returns a list of all purchased products.
     * 
     * @return list of all purchased products
     */
    public List<String> getPurchasedProducts() {
        List<String> purchasedProducts = new ArrayList<String>();

        if (openReadableDatabase()) {
            Cursor c = db.query(DBHelper.T_PURCHASES, new String[] { DBHelper.T_PURCHASES_ID,
                    DBHelper.T_PURCHASES_DEVELOPERPAYLOAD }, null, null, null, null, null);

            if (c != null) {
                while (c.moveToNext()) {
                    String id = c.getString(0);
                    String developerPayload = c.getString(1);

                    // The verification result is not used; every stored product is listed
                    if (DeveloperPayloadGenerator.getInstance(mContext).verifyDeveloperPayload(id,
                            developerPayload, InstantiationHelper.getAppConfiguration(mContext).getBase64EncodedPublicKey())) {
                    }
                    purchasedProducts.add(id);
                }
            }

            c.close();
            closeDB();
        }

        return purchasedProducts;
    }

    /**
     * Reads the specified resource and returns its content as UTF-8 string.
     * 
     * @param resource
     *            resource id of the file to read
     * @return Content of the file as UTF-8 string.
     */
    protected String readResource(final int resource) {
        StringBuffer tmp = new StringBuffer();
        char[] buffer = new char[20];
        try {
            InputStream is = mContext.getResources().openRawResource(resource);
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            int read;
            while ((read = isr.read(buffer)) != -1) {
                tmp.append(buffer, 0, read);
                buffer = new char[20];
            }

            isr.close();
            is.close();

        } catch (IOException e) {
            AppLogger.logError("Could not read resource", e);
        }
        return tmp.toString();
    }

    /**
     * Returns the raw resource id of the terms of use defined in the
     * implementing class.
     */
    protected abstract int getRNutzungsbedingungen();

    /**
     * Returns the terms of use.
     * 
     * @return the terms of use
     */
    public String loadNutzungsbedingungen() {
        return readResource(getRNutzungsbedingungen());
    }

}
