package org.valrotor.baselib.helper;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.google.analytics.tracking.android.Tracker;

import org.valrotor.baselib.entities.Product;
import org.valrotor.inappbilling.Purchase;

/**
 * Analytics wrapper that is disabled unless a subclass overrides useGoogleAnalytics and
 * getTrackerId.
 */
public class GoogleAnalyticsHelper {
	public static final String CLASS_ALIAS = "GoogleAnalyticsHelper";
	
	/**
	 * Dry run keeps hits local; events are built but not dispatched.
	 */
	private static final boolean GA_IS_DRY_RUN = true;
	private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.VERBOSE;
	
	protected boolean useGoogleAnalytics() {
		return false;
	}
	
	protected String getTrackerId() {
		return "";
	}
	
	/**
	 * Static, so the tracker set by any instance is shared by all instances.
	 */
	private static GoogleAnalytics mGa = null;
	private static Tracker mTracker = null;
	
	public GoogleAnalyticsHelper(Context context) {
		if(useGoogleAnalytics()) {
			// Get the GoogleAnalytics singleton. 
			mGa = GoogleAnalytics.getInstance(context);
			// Use the GoogleAnalytics singleton to get a Tracker.
			mTracker = mGa.getTracker(getTrackerId());
			mGa.setDryRun(GA_IS_DRY_RUN);
			mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);
		}
	}
	
	public void captureEvent(String category, String action, String label) {
		// Every capture method is guarded by the same switch; with it off, mTracker may still be
		// null and must not be touched.
		if(useGoogleAnalytics()) {
			mTracker.send(MapBuilder.createEvent(category, action, label, null).build());
		}
	}
	
	public void captureButtonPressed(String buttonName) {
		if(useGoogleAnalytics()) {
			mTracker.send(MapBuilder.createEvent("ui_action", "button_press", buttonName, null).build());
		}
	}
	
	public void captureException(Activity currentActivity, Exception e) {
		if(useGoogleAnalytics()) {
			// Send an exception.
			mTracker.send(MapBuilder.createException(new StandardExceptionParser(currentActivity, null) // Context and optional collection of packages
	                .getDescription(Thread.currentThread().getName(), e), // The context name and the throwable
	                false) // false indicates a non-fatal exception
	                .build());
		}
	}
	
	public void captureTiming(String name, long loadTime) {
		if(useGoogleAnalytics()) {
			// Build and send timing.
			mTracker.send(MapBuilder.createTiming("resources", loadTime, name, null).build());
		}
	}

	public void captureScreen(String name) {
		if(useGoogleAnalytics()) {
			// Set screen name.
			mTracker.set("&cd", name);
			// Send a screen view.
			mTracker.send(MapBuilder.createAppView().build());	
		}
	}
	
	/**
	 * Sends one transaction plus one item, quantity 1, with tax and shipping fixed at 0.
	 */
	public void captureTransaction(Purchase purchase, Product p) {
		if(useGoogleAnalytics()) {
			// Make sure to call this method once per transaction.
			// NOTE: tax and shipping are set to 0.
			mTracker.send(MapBuilder.createTransaction(purchase.getOrderId(), "InApp-Store", extractPrice(p.getPrice()), 0.0, 0.0, extractCurrencyCode(p.getPrice())).build());
			// For each item in the transaction, call this method once for each item.
			mTracker.send(MapBuilder.createItem(purchase.getOrderId(), p.getTitle(), purchase.getSku(), null, extractPrice(p.getPrice()), 1L, extractCurrencyCode(p.getPrice())).build());
		}
	}
	
	/**
	 * Looks only at the first character; any other currency sign yields null.
	 */
	private String extractCurrencyCode(String price) {
		String sign = price.substring(0, 1); 
		if("€".equals(sign)) {
			return "EUR";
		} else if("$".equals(sign)) {
			return "USD";
		} else 
		return null;
	}
	
	/**
	 * Skips the first two characters and turns a decimal comma into a point, e.g. "$ 1,99" gives
	 * 1.99; other formats throw NumberFormatException.
	 */
	private Double extractPrice(String price) {
		String dPrice = price.substring(2).replace(",", ".");
		return Double.valueOf(dPrice);
	}
}
