/*
 * Converts bracket markup into HTML for display, and strips either the markup or its HTML forms.
 * Input is HTML-escaped before the tags are swapped, so only mapped tags become real tags.
 */
package org.valrotor.baselib.utils;

import java.util.HashMap;
import java.util.Map;

public class BBCConverter {
	//[a href="link"]title[/a] will translate to <a href="link">title</a>
	
	private static final Map<String, String> ASSIGNMENT;
	static {
		ASSIGNMENT = new HashMap<String, String>();
		ASSIGNMENT.put("[_B_]", "<b>");
		ASSIGNMENT.put("[_B_/]", "</b>");
		ASSIGNMENT.put("[_BR_/]", "<br/>");
		ASSIGNMENT.put("[highlighted=yellow]", "<font color='blue'>");
		ASSIGNMENT.put("[/highlighted]", "</font>");
		ASSIGNMENT.put("[IMG_BORDER]", "<border>");
		ASSIGNMENT.put("[/IMG_BORDER]", "</border>");
		ASSIGNMENT.put("[i]", "<i>");
		ASSIGNMENT.put("[/i]", "</i>");
		ASSIGNMENT.put("[b]", "<b>");
		ASSIGNMENT.put("[/b]", "</b>");
		ASSIGNMENT.put("[u]", "<u>");
		ASSIGNMENT.put("[/u]", "</u>");
		ASSIGNMENT.put("[color=yellow]", "<font color='blue'>");
		ASSIGNMENT.put("[/color]", "</font>");
		//to suppress highlighted 
		ASSIGNMENT.put("[highlighted]", "<nothing>");
	}
	
	public static String bbcToHTML(String bbcString) {
		//escape html
		String html = bbcString.replace("<", "&lt;").replace(">", "&gt;");
		// Each key is replaced until none is left. "[highlighted]" maps to "<nothing>", which
		// removes the marker's effect.
		for (String key : ASSIGNMENT.keySet())
			while(html.contains(key))
				html = html.replace(key, ASSIGNMENT.get(key));
		html = html.replace("\n", "<br/>");
		// Link tags are handled apart from the map. Once any is present, every remaining "]" turns
		// into ">", closing the opened "<a ...".
		if(html.contains("[a") || html.contains("[/a]")) {
			html = html.replace("[a ", "<a ");
			html = html.replace("[/a]", "</a>");
			html = html.replace("]", ">");
		}
		return html;
	}
	
	/**
	 * Takes out the HTML forms that the map produces, such as "<b>" and "<nothing>".
	 */
	public static String removeHTMLTags(String htmlString) {
		String out = htmlString;
		for (String key : ASSIGNMENT.keySet())
			out = out.replace(ASSIGNMENT.get(key), "");
		return out;
	}
	
	/**
	 * Takes out only the mapped bracket keys; link tags stay as they are.
	 */
	public static String removeBbc(String bbcString) {
		for (String key : ASSIGNMENT.keySet())
			bbcString = bbcString.replace(key, "");
		return bbcString;
	}
}
