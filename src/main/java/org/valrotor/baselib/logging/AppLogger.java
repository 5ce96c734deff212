/*
 * Sends messages to the Android log under one tag. Debug output is dropped while DEBUG is false.
 */
package org.valrotor.baselib.logging;

import android.util.Log;

public class AppLogger {
    public static final boolean DEBUG = false;

    public static void logDebug(String message) {
        if(DEBUG) {
            Log.d("LabValue", message);
        }
    }
    
    public static void logInfo(String message) {
        Log.i("LabValue", message);
    }
    
    public static void logError(String message) {
        Log.e("LabValue", message);
    }
    
    public static void logError(String message, Throwable tr) {
        Log.e("LabValue", message, tr);
    }

}
