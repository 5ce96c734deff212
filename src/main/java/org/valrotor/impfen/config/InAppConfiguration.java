/*
 * Overrides the base configuration so that getDetailsFragment returns the shared
 * EntityDetailsFragment class.
 */
package org.valrotor.impfen.config;

import org.valrotor.baselib.conf.AppConfiguration;
import org.valrotor.baselib.fragments.EntityDetailsFragment;

public class InAppConfiguration extends AppConfiguration {

	@Override
	public Class<?> getDetailsFragment() {
		return EntityDetailsFragment.class;
	}
}
