/*
 * Shows a references page: the activity inflates its layout, records a screen view through the
 * analytics helper, obtains the datasource manager and then loads an HTML asset chosen by the
 * current language setting into a WebView.
 */
package org.valrotor.baselib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import org.valrotor.baselib.db.AbstractDatasourceManager;
import org.valrotor.baselib.db.SharedPrefManager;
import org.valrotor.baselib.utils.InstantiationHelper;

public class ReferencesActivity extends Activity {

    private static String mLiteraturnachweis = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_references);
        //track screenview
        InstantiationHelper.getGoogleAnalyticsHelper(
                getApplicationContext()).captureScreen("References Screen");
        Context context = getApplicationContext();
        AbstractDatasourceManager dbManager = InstantiationHelper.
                getDatasourceManager(context);
        // Runs only after setContentView, so the WebView looked up inside already exists.
        setLiteraturnachweis(dbManager);
    }

    /**
     * Loads the language-specific references page from the assets into the WebView.
     */
    private void setLiteraturnachweis(AbstractDatasourceManager dbManager) {
        WebView webView = (WebView) findViewById(R.id.help_tv_info);
        // Applies when the loaded page declares no encoding of its own.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        webView.loadUrl("file:///android_asset/html/literaturnachweis_"
                + SharedPrefManager.getCurrentLanguage(getApplicationContext())
                + ".htm");
    }

}
