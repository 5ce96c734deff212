/*
 * Default in-app billing settings: billing is off and the SKU list is null rather than empty.
 */
package org.valrotor.baselib.conf;

import java.util.List;

public class InAppBillingConfiguration {

	public static final String ACTIVATE_PURCHASES = "activate.purchases";
	public static final String CLASS_ALIAS = "InAppBillingConfiguration";

	public boolean useInAppBilling() {
		return false;
	}

	public List<String> getSkuDetails() {
		return null;
	}
}
