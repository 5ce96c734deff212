/*
 * Stand-in for the in-app billing helper: the owned and the offered products of the store.
 */
package org.valrotor.inappbilling;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

	private final List<Purchase> purchases = new ArrayList<Purchase>();
	private final List<SkuDetails> available = new ArrayList<SkuDetails>();

	public List<Purchase> getAllPurchases() {
		return purchases;
	}

	public List<SkuDetails> getAllAvailablePurchases() {
		return available;
	}
}
