/*
 * Stand-in for the analytics SDK: hands out trackers whose hits are sent nowhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
	/** Nothing is logged, so the verbosity is not kept. */
	private final Logger logger = level -> {
	};

	public static GoogleAnalytics getInstance(Context context) {
		// The context argument is unused here, unlike in the SDK.
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		Tracker tracker = trackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker(trackingId);
			trackers.put(trackingId, tracker);
		}
		return tracker;
	}

	/**
	 * No hit is ever dispatched, so every run is a dry run.
	 */
	public void setDryRun(boolean dryRun) {
	}

	public Logger getLogger() {
		return logger;
	}
}
