/*
 * Stand-in for the analytics SDK: the logger's verbosity setting.
 */
package com.google.analytics.tracking.android;

public interface Logger {

	enum LogLevel {
		VERBOSE, INFO, WARNING, ERROR
	}

	void setLogLevel(LogLevel level);
}
