/*
 * Holds the data of one product: either the installed base product made by getInstalledProduct, or
 * one whose shop data and purchase details are filled in through setters. Title, description,
 * price and the installed flag can be read back. The purchase fields have setters only and show up
 * only in toString.
 */
package org.valrotor.baselib.entities;

/**
 * A product of the app: the installed base product or one offered for purchase.
 */
public class Product {

	private String id;
	private String title;
	private String description;
	private String price;
	/**
	 * A product made with new starts as not installed until setInstalled(true) is called;
	 * getInstalledProduct does that for the base product.
	 */
	private boolean installed = false;
	private String orderId;
	private int purchaseState;
	private long purchaseTime;
	private String purchaseToken;
	private String developerPayload;

	/**
	 * The base product that comes installed with the app.
	 */
	public static Product getInstalledProduct() {
		// Only the id, the title and the installed flag are set. Description, price, order id,
		// token and payload stay null, and purchase state and time stay 0.
		final Product product = new Product();
		product.setId("001base");
		product.setTitle("Basisversion");
		product.setInstalled(true);
		return product;
	}

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(final String price) {
		this.price = price;
	}

	public boolean isInstalled() {
		return installed;
	}

	public void setInstalled(final boolean installed) {
		this.installed = installed;
	}

	public void setOrderId(final String orderId) {
		this.orderId = orderId;
	}

	public void setPurchaseState(final int purchaseState) {
		this.purchaseState = purchaseState;
	}

	public void setPurchaseTime(final long purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	public void setPurchaseToken(final String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public void setDeveloperPayload(final String developerPayload) {
		this.developerPayload = developerPayload;
	}

	@Override
	public String toString() {
		// Null fields print as "null", so the base product shows "null" for its price. The
		// description is left out.
		return id + " (" + title + ", " + price + ", installed: " + installed + ", order: " + orderId + ", state: "
				+ purchaseState + ", time: " + purchaseTime + ", token: " + purchaseToken + ", payload: " + developerPayload + ")";
	}
}
