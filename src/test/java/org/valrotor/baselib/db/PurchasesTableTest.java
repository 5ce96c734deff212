/*
 * Tests how the app's datasource manager stores purchases. updateProduct stores a purchase and
 * returns true, a second call with the same purchase returns false, and after deleteProduct
 * removes it the purchase can be stored again.
 */
package org.valrotor.baselib.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.valrotor.baselib.utils.InstantiationHelper;
import org.valrotor.impfen.AppFlow;
import org.valrotor.inappbilling.Purchase;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTableTest {

	@Before
	public void setUp() throws Exception {
		AppFlow.newProcess();
	}

	@Test
	public void aPurchaseIsStoredOnceUntilItIsDeleted() {
		AbstractDatasourceManager datasource = InstantiationHelper.getDatasourceManager(RuntimeEnvironment.getApplication());
		Purchase purchase = new Purchase("order-1", "reise_paket", 0L, 0, "payload", "token");

		assertTrue(datasource.updateProduct(purchase));
		assertFalse(datasource.updateProduct(purchase));
		// Deletion takes the product id ("reise_paket"), not the order id.
		datasource.deleteProduct("reise_paket");
		assertTrue(datasource.updateProduct(purchase));
	}
}
