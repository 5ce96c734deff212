package org.valrotor.baselib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.valrotor.baselib.utils.InstantiationHelper;

/**
 * Details screen: shows the configured details fragment for the entry named in the intent.
 */
public class EntityDetailsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);

		// The details fragment comes from the app configuration; the intent's extras go on to it,
		// and they name the entry to show.
		final Fragment details = (Fragment) InstantiationHelper.instantiateEntityDetailsFragment(getIntent().getExtras(),
				getApplicationContext());
		getSupportFragmentManager().beginTransaction().add(R.id.fragmentDetailsPlaceholder, details).commit();
	}
}
