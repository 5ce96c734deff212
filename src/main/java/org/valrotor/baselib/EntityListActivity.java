package org.valrotor.baselib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import org.valrotor.baselib.fragments.IEntityListFragment;
import org.valrotor.baselib.utils.InstantiationHelper;

/**
 * Overview list screen: hosts the configured list fragment, offers search and settings in its
 * menu and is the app's searchable activity.
 */
public class EntityListActivity extends FragmentActivity implements IEntityListActivity {

	/**
	 * Request code under which the list fragment reads the result flags of the settings.
	 */
	public static final int REQUEST_SETTINGS = 20002;

	/**
	 * Set in onCreate. The menu and back handling below rely on it being there.
	 */
	private IEntityListFragment listFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overview_list);

		// The intent's extras go on to the fragment, which reads the search and result flags.
		listFragment = InstantiationHelper.instantiateEntityListFragment(getIntent().getExtras(), getApplicationContext());
		getSupportFragmentManager().beginTransaction().add(R.id.titlesFragment, (Fragment) listFragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.view_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_list_search) {
			// Opens the search. This activity is the app's searchable activity, so the query is
			// delivered back here.
			return onSearchRequested();
		} else if (item.getItemId() == R.id.menu_list_info) {
			// Started through the fragment, so the settings' result reaches its onActivityResult.
			((Fragment) listFragment).startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_SETTINGS);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back leaves the screen only when the list fragment allows it. Otherwise the press is
		// consumed and nothing happens.
		if (listFragment.isOnBackPressAllowed()) {
			super.onBackPressed();
		}
	}

	@Override
	public Class<?> getDetailsActivityClass() {
		// Comes from the app configuration, so each app on this library can supply its own details
		// screen.
		return InstantiationHelper.getAppConfiguration(getApplicationContext()).getDetailsActivity();
	}

	/**
	 * Same lookup as the details class, for the configured overview list activity.
	 */
	public Class<?> getListActivityClass() {
		return InstantiationHelper.getAppConfiguration(getApplicationContext()).getOverviewListActivity();
	}
}
