/*
 * Checks that a developer payload made from a product and a key verifies only against that same
 * pair. The generator's cached instance is cleared before the test, so it is built anew from the
 * application context.
 */
package org.valrotor.inappbilling;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.valrotor.impfen.AppFlow;

@RunWith(RobolectricTestRunner.class)
public class DeveloperPayloadGeneratorTest {

	@Before
	public void setUp() throws Exception {
		AppFlow.newProcess();
	}

	@Test
	public void aPayloadVerifiesOnlyForTheSameProductAndKey() {
		DeveloperPayloadGenerator generator = DeveloperPayloadGenerator.getInstance(RuntimeEnvironment.getApplication());
		String payload = generator.generateDeveloperPayload("reise_paket", "schluessel");
		// The key changes the payload, so the same product with another key gives another string.
		assertNotEquals(payload, generator.generateDeveloperPayload("reise_paket", "anderer"));

		// The purchase overload takes the product and payload from the Purchase and must give the
		// same answer as checking the pair directly.
		assertTrue(generator.verifyDeveloperPayload(new Purchase("order-1", "reise_paket", 0L, 0, payload, "token"), "schluessel"));
		// Changing only the product or only the key makes verification fail.
		assertFalse(generator.verifyDeveloperPayload("kinder_paket", payload, "schluessel"));
		assertFalse(generator.verifyDeveloperPayload("reise_paket", payload, "anderer"));
	}
}
