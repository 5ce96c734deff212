/*
 * Stand-in for the analytics SDK: describes an exception for an exception hit.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

	/**
	 * The context and extra packages are ignored here, and the top stack frame is always
	 * described; the SDK's parser uses the packages to choose which frame to report.
	 */
	public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
	}

	public String getDescription(String threadName, Throwable t) {
		final StackTraceElement[] trace = t.getStackTrace();
		final String where = trace.length > 0 ? " (@" + trace[0].getClassName() + ":" + trace[0].getMethodName() + ":"
				+ trace[0].getLineNumber() + ")" : "";
		return t.getClass().getSimpleName() + where + " {" + threadName + "}";
	}
}
