/*
 * Opens a raw resource by its id and parses it with JDOM's SAXBuilder into a Document, logging
 * parse or read errors instead of throwing them.
 */
package org.valrotor.baselib.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.jdom2.Document;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.valrotor.baselib.logging.AppLogger;

/**
 * Provides some functions used for XML parsing.
 * 
 */
public class XMLHelper {

	/**
	 * Retrieves the desired XML document.
	 * @param id
	 * @param context
	 * @return
	 */
	public static Document retrieveDocument(final int id, final Context context) {
		Document doc = null;
		final InputStream is = context.getResources().openRawResource(id);

		if (is != null) {
			try {
				doc = new SAXBuilder().build(is);
			} catch (JDOMException e) {
				AppLogger.logError("Could not build JDOM tree: " + e.getMessage());
			} catch (IOException e) {
				AppLogger.logError("IOException: " + e.getMessage());
			} finally {
				// Runs in finally so the stream is closed whether the build succeeded or failed.
				try {
					is.close();
				} catch (IOException e) {
					AppLogger.logError("IOException: " + e.getMessage());
				}
			}
		}
		
		// Stays null when building failed, so callers must check for null.
		return doc;
	}
	
}
