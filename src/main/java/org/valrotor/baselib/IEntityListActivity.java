package org.valrotor.baselib;

/**
 * An activity that hosts an entity list and knows where its details are shown.
 */
public interface IEntityListActivity {

	/**
	 * Activity class that shows the details of an entry from the list.
	 */
	public Class<?> getDetailsActivityClass();

}
