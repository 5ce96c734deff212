package org.valrotor.baselib.entities;

/**
 * This class is a simple container for a part of an element's text
 * together with a highlight flag.
 */
public class TextFork {
	
	private String textPart;
	
	
	private boolean highlight = false;


	/**
	 * @return the textPart
	 */
	public String getTextPart() {
		return textPart;
	}


	/**
	 * @param textPart the textPart to set
	 */
	public void setTextPart(String textPart) {
		this.textPart = textPart;
	}


	/**
	 * @return the highlight
	 */
	public boolean isHighlight() {
		return highlight;
	}


	/**
	 * @param highlight the highlight to set
	 */
	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}


	@Override
	public String toString() {
		// Appends a marker with the highlight flag, so the output is for logging rather than
		// display.
		return textPart + "<EOF highlight: '" + highlight + "'>";
	}

}
