/*
 * Shows overview entries as OverviewRowItem views inflated into the activity's llv_layout2
 * container instead of a ListView, one row per manager entry. init reads a search query, wires the
 * back button, then applies settings flags or calls fillList. fillList builds an adapter that
 * click handling reads items from, lets subclasses inflate the layout for the current bridge index
 * through inflateViewFor, and binds entry i to row i. Clicks move down a level and then start the
 * activity returned by getNextActivity or refill in place, or they open details. onResume clears
 * the highlight of the last clicked row.
 */
package org.valrotor.baselib.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.valrotor.baselib.EntityListActivity;
import org.valrotor.baselib.R;
import org.valrotor.baselib.adapter.AdapterElement;
import org.valrotor.baselib.adapter.IOverviewListAdapter;
import org.valrotor.baselib.db.IElementsManager;
import org.valrotor.baselib.items.OverviewRowItem;
import org.valrotor.baselib.logging.AppLogger;
import org.valrotor.baselib.utils.InstantiationHelper;

public class EntityOverviewFragment extends Fragment implements IEntityListFragment
{
	/**
	 * Entries of the latest fillList; entry i is bound to rows.get(i).
	 */
	private List<AdapterElement> list;
	protected String searchQuery                    = null;
	protected boolean isSearched                    = false;

	protected ViewGroup layout_2					= null;

	protected ImageView settings					= null;
	protected ImageView back						= null;
	protected ImageView search						= null;

	protected boolean dualPanel = false;

	private IElementsManager manager				= null;
	private BaseAdapter adapter						= null;

	/**
	 * Row views in layout order, rebuilt by inflate; the inflated layout must hold at least as
	 * many rows as there are entries.
	 */
	private List<OverviewRowItem> rows				= null;

	/**
	 * Set after a click whose row is still present; onResume then resets that row's background.
	 */
	private boolean entryClicked					= false;
	
	/**
	 * -1 until the first click; onResume indexes rows with it and the manager stores it as the
	 * selected overview item.
	 */
	protected int lastSelectedPosition              = -1;
	
	private boolean overview						= true;

	/**
	 * @see android.support.v4.app.Fragment#onCreateView .
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The fragment's own view is an empty layout; the rows go into the activity's llv_layout2
		// container.
		return inflater.inflate(R.layout.fragment_empty, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		init();

		super.onActivityCreated(savedInstanceState);
	}

	protected void init()
	{
		// rows must exist before fillList, which runs at the end of init and binds into it.
		rows = new ArrayList<OverviewRowItem>();
		
		// ONCE AGAIN: not the fragment is tested but the details container
		View detailsFrame = getActivity().findViewById(R.id.fragmentDetailsPlaceholder);
		dualPanel = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE;

		manager = InstantiationHelper.getElementManager(getActivity().getApplicationContext());

		settings = (ImageView) getActivity().findViewById(R.id.llv_info);
		search = (ImageView) getActivity().findViewById(R.id.llv_search);
		back = (ImageView) getActivity().findViewById(R.id.llv_back);
		layout_2 = (ViewGroup) getActivity().findViewById(R.id.llv_layout2);
		Intent intent = getActivity().getIntent();

		searchQuery = getSearchQuery( intent );
		
		// The back image forwards to the activity's back handling.
		back.setOnClickListener(onBackButtonPressed);

		if( !fillListSpecial(getActivity().getIntent()) )
		{
			fillList();
		}
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if( resultCode == Activity.RESULT_OK )
		{
			if( requestCode == EntityListActivity.REQUEST_SETTINGS )
			{
				fillListSpecial(data);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Same flag handling as the list fragment: each true flag updates the manager, and a single
	 * refill follows. It returns true only when that refill happened.
	 */
	private boolean fillListSpecial( Intent data )
	{
		boolean result = false;
		boolean fillList = false;

		if( data != null && data.getExtras() != null )
		{
			if( data.getExtras().getBoolean("overview.sorting.changed") )
			{
				Toast.makeText(getActivity().getApplicationContext(), getText(R.string.toast_overview_SortingUpdated), Toast.LENGTH_SHORT).show();
				InstantiationHelper.getGoogleAnalyticsHelper(getActivity().getApplicationContext()).captureEvent("Overview List", "onActivityResult", "Change sorting of overview list");
				manager.updateSorting();
				fillList = true;
			}

			if( data.getExtras().getBoolean("activate.purchases") )
			{
				Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast_overview_ActivatePurchases), Toast.LENGTH_SHORT).show();
				InstantiationHelper.getGoogleAnalyticsHelper(getActivity().getApplicationContext()).captureEvent("Overview List", "onActivityResult", "Activate new purchases");
				manager.updateSorting();
				fillList = true;
			}

			if( data.getExtras().getBoolean("language.updated") )
			{
				manager.updateCurrentKey(null);
				fillList = true;
			}

			if( fillList )
			{
				fillList();
			}

			result = fillList;
		}

		return result;
	}	

	/**
	 * Only rows with a next bridge go a level down. The new position and key are stored, and the
	 * updateLayout hook runs before the next step.
	 */
	protected void onListItemClickAction( View v, int position )
	{
		AdapterElement el = (AdapterElement) adapter.getItem(position);
		String selectedKey = el.getIdentification();
		boolean showDetails = false;
		
		lastSelectedPosition = position;
		
		boolean hasNextBridge = manager.hasNextBridge( selectedKey );
		
		if( hasNextBridge )
		{
			 manager.increaseBridgeIndex();
			 manager.setSelectedOverviewItem( lastSelectedPosition );
			 manager.updateCurrentKey( selectedKey );
			 updateLayout();
		}
		else
		{
			showDetails = true;
		}

		if( showDetails )
		{
			Bundle b = new Bundle();

			b.putString( "key", selectedKey );
			showDetails( position, b);
		}
		else
		{
			// The index passed is the level just entered, because increaseBridgeIndex has already
			// run. A non-null class starts that activity with the key, and null refills in place.
			Class<?> nextActivity = getNextActivity(manager.getCurrentBridgeIndex());
		
			if( nextActivity != null )
			{
				Intent intent = new Intent( getActivity(), nextActivity );
				intent.putExtra("key", selectedKey);
				manager.setSelectedOverviewItem( lastSelectedPosition );
				startActivity( intent );
 			}
			else
			{
				fillList();
			}						
		}
	}
	
	/**
	 * By default every level refills in place; subclasses can return an activity class for a given
	 * bridge index.
	 */
	protected Class<?> getNextActivity(int currentBridgeIndex)
	{
		return null;
	}

	protected void updateLayout()
	{
		// nothing to do here
	}

	/**
	 * Same row format as in the list fragment: two TextViews inside the row's first LinearLayout,
	 * joined with "_".
	 */
	protected String getKeyFromListRow(View v)
	{
		LinearLayout tmpLayout = (LinearLayout) ((LinearLayout) v).getChildAt(0);
		String keyPart1 = (String) ((TextView) tmpLayout.getChildAt(0)).getText();
		String keyPart2 = (String) ((TextView) tmpLayout.getChildAt(1)).getText();

		return keyPart1 + "_" + keyPart2;
	}

	protected int[] getListRows()
	{
		return InstantiationHelper.getAppConfiguration(getActivity().getApplicationContext()).getOverviewListRowIds();
	}

	/**
	 * Unlike the list fragment, a search here does not change any empty text; only the query and
	 * the searched flag are set.
	 */
	protected String getSearchQuery( Intent intent )
	{
		String query = null;


		if( Intent.ACTION_SEARCH.equals(intent.getAction()) )
		{
			query = intent.getStringExtra(SearchManager.QUERY);

			AppLogger.logDebug("Search query: " + query);

			isSearched = true;
		}
		else
		{
			AppLogger.logDebug("Intent: " + intent.getAction());

			if( intent.getExtras() != null && !intent.getExtras().isEmpty() )
			{
				intent.getExtras().getString("key");
			}
		}

		return query;
	}
	
	/**
	 * Rows display the entries directly; the adapter serves only onListItemClickAction's getItem
	 * lookup.
	 */
	protected void fillList()
	{    	
		if( this.searchQuery != null )
		{
			manager.search( this.searchQuery );
		}
		
		final int bridgeIndex = manager.getCurrentBridgeIndex();

		// When this list is empty, the adapter keeps its previous value because it is replaced
		// only for a non-empty list.
		this.list = manager.getAllEntries();

		if( list != null && !list.isEmpty() )
		{
			adapter = (BaseAdapter) InstantiationHelper.instantiateListAdapter( getActivity().getApplicationContext() );
			((IOverviewListAdapter)adapter).setData( list );
			((IOverviewListAdapter)adapter).setDestViews( this.getListRows() );	
		}
		
		// Must run before binding, since inflate clears and rebuilds rows for the current level.
		inflateViewFor( bridgeIndex );
		
		// The manager may return no list at all; the freshly inflated rows then stay empty.
		if( list == null )
		{
			return;
		}

		int row = 0;

		for( AdapterElement el : list )
		{
			// position takes the old counter value, so rows.get(row - 1) is the same row. For
			// example, the first entry gets position 0 and row 1, and binds to rows.get(0).
			final int position = row++;
			
			// "Title_Sub" yields title and subtitle. "Title" or "Title_" yield one part, because
			// split drops trailing empty strings, so the subtitle is disabled.
			String[] titles = el.getRowString().split("_");
			final OverviewRowItem rowItem = rows.get( row - 1 );
			
			rowItem.setTitle( titles[0] );
							
			if( titles.length > 1 && !"".equals(titles[1]) )
			{
				rowItem.setSubtitle( titles[1] );
			}
			else
			{
				rowItem.disableSubtitle();
			}
			
			// we change the color for visual feedback
			rowItem.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// The grey highlight set on click is cleared in onResume while the row is
					// still shown.
					rowItem.setBackgroundColor(Color.rgb(220, 220, 220));
					onListItemClickAction(view, position);
					
					// A level refilled in place has dropped this row, so there is nothing to reset.
					entryClicked = rows.contains(rowItem);
				}
			});
		}
	}
	
	protected void inflateViewFor( int bridgeIndex )
	{
	}
	
	/**
	 * Runs when returning from a started activity and removes the grey highlight from the row that
	 * was tapped.
	 */
	@Override
	public void onResume()
	{
		 super.onResume();
		  
		 if( entryClicked )
		 {
			 rows.get( lastSelectedPosition ).resetBackgroundColor();		 
			 entryClicked = false;
		 }
	}
	
	/**
	 * Clears the container and rows, then inflates the layout into layout_2. The layout's first
	 * child must be a ViewGroup whose direct children are all OverviewRowItem, and their order
	 * sets the row indices. Row references kept from earlier fills are no longer in rows
	 * afterwards.
	 */
	protected void inflate( int id )
	{
		layout_2.removeAllViews();
		rows.clear();

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate( id, layout_2 , true);

		ViewGroup layoutContainer = (ViewGroup) layout_2.getChildAt(0);

		for( int i = 0; i < layoutContainer.getChildCount(); i++ )
		{
			OverviewRowItem rowItem = (OverviewRowItem) layoutContainer.getChildAt(i);

			rows.add( rowItem );
		}


	}

	/**
	 * The parent must be an EntityListActivity, and any existing details fragment must be an
	 * EntityDetailsFragment for the casts to succeed. The started intent also carries the list
	 * activity class under "EntityListActivity". Unlike the list fragment, the separator view is
	 * left as it is.
	 */
	protected void showDetails( int position, Bundle b)
	{
		if( !dualPanel ) 
		{
			EntityListActivity parentActivity = (EntityListActivity) getActivity();

			Intent intent = new Intent( getActivity(), parentActivity.getDetailsActivityClass() );
			intent.putExtras( b );
			intent.putExtra( "EntityListActivity", parentActivity.getListActivityClass() );
			startActivity( intent);
		} 
		else
		{
			IEntityDetailsFragment details = (EntityDetailsFragment) getFragmentManager().findFragmentById(R.id.fragmentDetailsPlaceholder);

			if( details == null || details.needsToBeUpdated( b.getString("key") ) ) 
			{
				details = InstantiationHelper.instantiateEntityDetailsFragment(b, getActivity().getApplicationContext());
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.fragmentDetailsPlaceholder, (Fragment)details);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			} 
		}
	}

	public boolean searched()
	{
		return isSearched;   
	}

	private final View.OnClickListener onBackButtonPressed = new View.OnClickListener()
	{
		@Override
		public void onClick( View view )
		{
			getActivity().onBackPressed();
		}
	};

	/**
	 * Returns false and refills at the upper level when the manager could step its bridge index
	 * back; otherwise the activity handles back.
	 */
	@Override
	public boolean isOnBackPressAllowed()
	{
		boolean allowed = true;

		if( manager.decreaseBridgeIndex() )
    	{
    		allowed = false;
    		fillList();   		
    	}
		
		return allowed;
	}
	
	
}
