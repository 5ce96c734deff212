/*
 * Stand-in for the analytics SDK: completes each hit with the tracker's fields and drops it.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private final Map<String, String> fields = new HashMap<String, String>();

	Tracker(String trackingId) {
		fields.put("&tid", trackingId);
	}

	public void set(String key, String value) {
		fields.put(key, value);
	}

	/**
	 * Returns the hit as it would have been sent.
	 */
	public Map<String, String> send(Map<String, String> params) {
		final Map<String, String> hit = new HashMap<String, String>(fields);
		hit.putAll(params);
		return hit;
	}
}
