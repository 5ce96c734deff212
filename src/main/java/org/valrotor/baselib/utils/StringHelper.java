package org.valrotor.baselib.utils;

import java.util.ArrayList;
import java.util.List;

import org.valrotor.baselib.adapter.AdapterElement;

public class StringHelper {
	
	/**
	 * Switches the first letter of given {@link String} to capital letter.
	 * @param string the string
	 * @return the converted string
	 */
	public static String capitalizeFirstLetter(final String string) {
		// A null input throws at the substring call, because "".equals(null) is false. An empty
		// string is returned unchanged.
		String result = string;

		if (!"".equals(result)) {
			// Only the first char is upper-cased and the rest is kept as given, for example "hello
			// World" becomes "Hello World".
			final String firstLetter = string.substring(0, 1).toUpperCase();
			result = firstLetter + string.substring(1);
		}

		return result;
	}
	
	/**
	 * Extracts the first letter of a string and converts it to upper case.
	 * @param string
	 * @return
	 */
	public static String getFirstLetter(final String string) {
		// There is no empty-string guard here, unlike capitalizeFirstLetter: "" throws
		// StringIndexOutOfBoundsException and null throws NullPointerException.
		return string.substring(0, 1).toUpperCase();
	}

	/**
	 * Converts a list of strings to a {@link List} of {@link AdapterElement} objects.
	 * @param listToConvert the list to convert
	 * @return the list made up of {@link AdapterElement} objects
	 */
	public static List<AdapterElement> convertToAdapterElementList(final List<String> listToConvert) {
		final List<AdapterElement> convertedList = new ArrayList<AdapterElement>();
		AdapterElement el;
		
		for (String listItem : listToConvert) {
			el = new AdapterElement(listItem);
			// The identification is the same text as the display value, so duplicate strings give
			// elements with identical identifications.
			el.setIdentification(listItem);
			
			convertedList.add(el);
		}
		
		return convertedList;
	}

	/**
	 * Wraps the given <code>htmlContent</code> in an HTML page with the necessary header tags.
	 * @param title the article title to display above the main text
	 * @param subtitle the subtitle
	 * @param htmlContent the html content to display
	 * @return the complete HTML source to print
	 */
	public static String addHtmlHeader(final String title, final String subtitle, final String htmlContent) {
		final StringBuilder htmlSource = new StringBuilder();
		
		// The charset is declared in a meta tag so a WebView reading the string decodes non-ASCII
		// content as UTF-8.
		htmlSource.append("<html><head><meta http-equiv=\"Content-type\" content=\"text/html;charset=UTF-8\"/>");
		htmlSource.append("<style type=\"text/css\">");

		// Font face
		htmlSource.append("@font-face {font-family: roboto-light;src: url('file:///android_asset/fonts/Roboto-Light.ttf');}");
		// Preformatted text
		htmlSource.append("pre{background-color:#EEE;font-family:\"Courier New\", Courier, mono;border:1px dashed #333;color:#000;white-space:pre-wrap;margin:10px 10px 10px 0;padding:5px}");
		// Body
		htmlSource.append("html,body{font:13px \"Helvetica Neue\", Arial, Helvetica, Geneva, sans-serif;margin:0;padding:0}");
		htmlSource.append("body{font-size:13px!important;font-family:\"Helvetica Neue\", Arial, Helvetica, Geneva, sans-serif;color:#333;height:100%;padding:5px 10px 5px 15px}");
		// Headings
		htmlSource.append("h1{font-family:Helvetica-Bold \"Helvetica Neue\", Arial, Helvetica, Geneva, sans-serif;font-size:1.3em;margin:20px 0 10px}");
		htmlSource.append("h2{font-family:Helvetica-Bold \"Helvetica Neue\", Arial, Helvetica, Geneva, sans-serif;font-weight:700;font-size:1em;color:#333;margin:20px 0 3px}");
		htmlSource.append("h3{font-size:1.4em;font-weight:lighter;color:#333;margin:10px 0 20px 5px;padding:10px 0 0}");
		// Fonts
		htmlSource.append("b{font-weight:700}");
		// Images and tables
		htmlSource.append("img{margin-right:16px;}");
		htmlSource.append("table{width:100%}");
		// Titles
		htmlSource.append(".title{font-size: 23px;font-family: \"roboto-light\", Verdana, sans-serif;display:block;text-align:center;margin-bottom:5px;margin-top:15px;}");
		htmlSource.append(".subtitle{font-size:14px;font-family: \"roboto-light\", Verdana, sans-serif;display:block;text-align:center;margin-bottom:40px;}");
		
		htmlSource.append("</style>");
		htmlSource.append("</head><body>");
		// Title and subtitle are concatenated into the markup without escaping, so any HTML in
		// them is rendered, not shown as text.
		htmlSource.append("<span class=\"title\">"+title+"</span><span class=\"subtitle\">"+subtitle+"</span>");
		htmlSource.append(htmlContent);
		htmlSource.append("</body></html>");
	
		return htmlSource.toString();
	}

}
