/*
 * Builds plain-text email bodies for support reports: app name, package, an error code with its
 * reason name, and then device and OS details from Build.
 */
package org.valrotor.baselib.utils;

import android.os.Build;

public class EmailHelper {

    public static String formatLicenceActivitySendEmail(int code, String appName, String packageName) {
        StringBuilder strb = new StringBuilder();
        strb.append("App: ").append(appName).append("\n");
        strb.append("Package: ").append(packageName).append("\n"); // package
        strb.append("\n");
        strb.append("Error code: ").append(code).append("\n");
        strb.append("Reason: ");
        // Codes 1 to 6 get a reason name. Any other code leaves "Reason: " empty but still prints
        // the number, so code 9 gives "Error code: 9".
        switch (code) {
            case 4:
                strb.append("ERROR_CHECK_IN_PROGRESS");
                break;
            case 1:
                strb.append("ERROR_INVALID_PACKAGE_NAME");
                break;
            case 5:
                strb.append("ERROR_INVALID_PUBLIC_KEY");
                break;
            case 6:
                strb.append("ERROR_MISSING_PERMISSION");
                break;
            case 2:
                strb.append("ERROR_NON_MATCHING_UID");
                break;
            case 3:
                strb.append("ERROR_NOT_MARKET_MANAGED");
                break;
            default:
                break;
        }
        strb.append("\n\n");
        // The device block follows a blank line after the reason.
        strb.append(formatSystemSettings());
        return strb.toString();
    }

    /**
     * Lists manufacturer, device, product and model, then OS release and SDK, each as a
     * tab-separated line.
     */
    public static String formatSystemSettings() {
        String hardware = "Manufacturer:" + "\t" + Build.MANUFACTURER + "\n";
        hardware += "Device:" + "\t" + Build.DEVICE + "\n";
        hardware += "Product:" + "\t" + Build.PRODUCT + "\n";
        hardware += "Model:" + "\t" + Build.MODEL + "\n";
        String api = "Release:" + "\t" + Build.VERSION.RELEASE + "\n";
        api += "SDK:" + "\t" + Build.VERSION.SDK + "\n";
        return "----------------------------\nHardware Information:\n" + hardware + "\nAndroid OS Information: \n" + api;
    }

}
