package org.valrotor.baselib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import org.valrotor.baselib.R;
import org.valrotor.baselib.db.AbstractDatasourceManager;
import org.valrotor.baselib.db.SharedPrefManager;
import org.valrotor.baselib.entities.IOverviewSorting;
import org.valrotor.baselib.logging.AppLogger;
import org.valrotor.baselib.utils.BBCConverter;
import org.valrotor.baselib.utils.InstantiationHelper;

public class TermsOfUseActivity extends Activity {
	public static final String LAST_SCREEN_LICENCE_ACTIVITY = "lastScreenLicenceActivity";
	/**
	 * This is static, so the terms text is loaded from the data source once per process and reused
	 * by later instances.
	 */
	private static String mNutzungsbedingungen = null;
	private Button bAccept = null;
	private Button bDecline = null;
	private Context context = null;
	private AbstractDatasourceManager dbManager = null;
	
	/**
	 * The onClickListener to call when the "Accept Licence"-button gets pressed.
	 * It opens the settings if alternative sorting is used, otherwise the overview list.
	 */
	private final OnClickListener bAcceptActionListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			AppLogger.logDebug("Licence accepted");
			InstantiationHelper.getGoogleAnalyticsHelper(getApplicationContext()).captureButtonPressed("TermsOfUse: Licence accepted");
			// The acceptance is stored before the next screen starts, so the next onCreate takes
			// the accepted branch and skips this screen.
			SharedPrefManager.licenceAccepted(TermsOfUseActivity.this);
			Intent intent = null;
			
			if( InstantiationHelper.getOverviewSorting(getApplicationContext()).useAlternativeSorting() ) {
				// trigger to the settings activity if alternative sorting is possible
				intent = new Intent(context, SettingsActivity.class);
				// This extra marks the settings screen as reached from here, right after the
				// licence was accepted.
				intent.putExtra(LAST_SCREEN_LICENCE_ACTIVITY, true);
			} else {
				// no alternative sorting trigger configured overview list
				intent = new Intent(context, InstantiationHelper.getAppConfiguration(getApplicationContext()).getOverviewListActivity());
			}
			
			startActivity(intent);
			// Finishing removes this screen from the back stack, so Back does not return to the
			// terms.
			finish();
		}
	};
	
	/**
	 * The OnClickListener to call whenever the "Decline Licence"-Button gets pressed.
	 * It simply exits the App
	 */
	private final OnClickListener bDeclineActionListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			AppLogger.logDebug("Licence declined");
			InstantiationHelper.getGoogleAnalyticsHelper(getApplicationContext()).captureButtonPressed("TermsOfUse: Licence declined");
			// This ends the whole process with status 0, not just this activity.
			System.exit(0);
		}
	};
	
	/**
	 * onCreate handles the initialization routines for the
	 * TermsOfUseActivity (TOU)
	 * If the TOU haven't been accepted yet, they get presented to the user,
	 * if they have been accepted a synchronization might get
	 * triggered and the application opens into the overview list
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The application context is kept, not the activity, and is used for the intents and the
		// data source.
		this.context = getApplicationContext();
		this.dbManager = InstantiationHelper.getDatasourceManager(context);
		
		// If the licence have been already accepted skip the rest of this init Method
		// and start the real application
		if( SharedPrefManager.hasLicenceAccepted(this) ) {
			// licence has been accepted
			initData();
			
			Intent intent = new Intent(getApplicationContext(), InstantiationHelper.getAppConfiguration(getApplicationContext()).getOverviewListActivity());
			startActivity(intent);
			finish();
		} else {
			// not yet accepted display licence
			setContentView(R.layout.activity_licencing);
			
			InstantiationHelper.getGoogleAnalyticsHelper(getApplicationContext()).captureScreen("TermsOfUse Screen");
			
			// The sorting and element manager are prepared while the terms are shown, so they are
			// ready once the user accepts.
			initData();
			
			TextView tv = (TextView) findViewById(R.id.lv_licence);
			bAccept = (Button) findViewById(R.id.lv_b_accept);
			bDecline = (Button) findViewById(R.id.lv_b_decline);
			
			bAccept.setOnClickListener(bAcceptActionListener);
			bDecline.setOnClickListener(bDeclineActionListener);
			
			if( mNutzungsbedingungen == null ) {
				mNutzungsbedingungen = dbManager.loadNutzungsbedingungen();
			}
			
			// The terms are stored as BBC markup. They are converted to HTML, then to styled text
			// for the TextView.
			tv.setText(Html.fromHtml(BBCConverter.bbcToHTML(mNutzungsbedingungen)));
		}
	}
    
    /**
     * Initializes all TOU-related data: Overview sorting and, without splash screen, the element manager.
     */
    protected void initData() {
    	IOverviewSorting overviewSorting = InstantiationHelper.getOverviewSorting(getApplicationContext());
		// This restores the sorting index the user chose earlier.
		int sortingIndex = SharedPrefManager.getOverviewSortingIndex(this);
		overviewSorting.setSortingIndex(sortingIndex);

		// if the App-Developer does not have configured a SplashScreen we start the synchronization now
    	if(!InstantiationHelper.getAppConfiguration(getApplicationContext()).useSplashScreen()) {
    		InstantiationHelper.getElementManager(getApplicationContext()).init();
    	}
    }
    
}
