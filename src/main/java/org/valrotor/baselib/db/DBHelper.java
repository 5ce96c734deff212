package org.valrotor.baselib.db;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import org.valrotor.baselib.utils.InstantiationHelper;
import org.valrotor.inappbilling.Purchase;

/**
 * Database helper class using the SQLiteAssetHelper for auto-generation of
 * database driven on the projects properties.
 * 
 * 
 */
public class DBHelper extends SQLiteAssetHelper {

    /** Constant for logging and flagging */
    public static final String CLASS_ALIAS = "DBHelper";

    /* constants for database tables */
    /** Table for purchases */
    public static final String T_PURCHASES = "purchases";
    /** Id for purchases table */
    public static final String T_PURCHASES_ID = "_id";
    /** DeveloperPayload for purchases table */
    public static final String T_PURCHASES_DEVELOPERPAYLOAD = "developerPayload";

    /** Insert query for purchases */
    public static final String T_PURCHASES_INSERT = "INSERT INTO purchases VALUES ('1','2');";

    /**
     * Constructor with params. The database version is taken from the app
     * configuration and also used as forced upgrade version.
     * 
     * @param context
     *            {@link Context}: context where the database is in
     */
    public DBHelper(final Context context) {
        super(context, "appDatabase", new DatabaseSqlCursor(true), InstantiationHelper
                .getAppConfiguration(context).getDatabaseVersion());
        setForcedUpgradeVersion(InstantiationHelper.getAppConfiguration(context).getDatabaseVersion());
    }

    /**
     * Returns an insert query by and with given {@link Purchase}
     * 
     * @param p
     *            {@link Purchase}
     * @return insert query
     */
    public static String getInsertQuery(final Purchase p) {
        String query = T_PURCHASES_INSERT;

        query = query.replace("1", p.getSku());
        query = query.replace("2", p.getDeveloperPayload());

        return query;
    }
}
