package org.valrotor.baselib.adapter;

/**
 * This class represents an {@link AdapterElement} for the entryList,
 * consisting of a complete entry-string.
 * <br>
 * It is sortable by its entry-string.
 *
 */
public class AdapterElement implements Comparable<AdapterElement> {
	private String rowString = null;
	private String identification = null;

	/**
	 * The identification is optional and set separately. It plays no part in ordering or toString.
	 */
	public AdapterElement(String rowString) {
		this.rowString = rowString;
	}	
	
	public String getRowString() {
		return this.rowString;
	}
	
	public void setIdentification(String identification) {
		this.identification = identification;
	}
	
	public String getIdentification() {
		return this.identification;
	}
	
	@Override
	public int compareTo(AdapterElement other) {
		// Ordering follows String.compareTo on the row string, which is case-sensitive. Both row
		// strings must be non-null.
		return this.rowString.compareTo(other.getRowString());
	}
	
	@Override
	public String toString() {
		return this.rowString;
	}
}
