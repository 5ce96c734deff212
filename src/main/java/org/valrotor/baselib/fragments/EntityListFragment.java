/*
 * Shows the entity list as an Android ListFragment and fills it from an elements manager whose
 * bridge index steps through the levels of a drill-down. onActivityCreated calls init, which looks
 * up views and helpers and reads a search query or key from the activity's intent. It then either
 * applies the settings flags through fillListSpecial or calls fillList. fillList builds a
 * sectioned adapter (one section per initial letter) or a single adapter, plus an alphabet
 * shortcut list. A row click moves down a level and refills, or opens details;
 * isOnBackPressAllowed moves back up a level before the activity may handle back.
 */
package org.valrotor.baselib.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.valrotor.baselib.EntityListActivity;
import org.valrotor.baselib.IEntityListActivity;
import org.valrotor.baselib.R;
import org.valrotor.baselib.adapter.AdapterElement;
import org.valrotor.baselib.adapter.IOverviewListAdapter;
import org.valrotor.baselib.adapter.SeparatedListAdapter;
import org.valrotor.baselib.conf.AppConfiguration;
import org.valrotor.baselib.db.IElementsManager;
import org.valrotor.baselib.logging.AppLogger;
import org.valrotor.baselib.utils.IdentifierManager;
import org.valrotor.baselib.utils.InstantiationHelper;
import org.valrotor.baselib.utils.IntentHelper;

public class EntityListFragment extends ListFragment implements IEntityListFragment
{

	/**
	 * Optional alphabet shortcut list; it stays null when the activity layout lacks it, so
	 * setListeners and fillList check for null.
	 */
	private ListView llv_list2 						= null;
	/**
	 * Non-null only after an ACTION_SEARCH intent; fillList then makes the manager search before
	 * it reads entries.
	 */
	protected String searchQuery                    = null;
	protected boolean isSearched                    = false;
	
	/**
	 * The activity's android.R.id.empty view; getSearchQuery and setListeners dereference it, so
	 * getElements must run before both.
	 */
	protected TextView noValuesFound                = null;	
	protected ImageView back						= null;
    
	/**
	 * True when the details container exists and is visible; showDetails uses it to choose between
	 * replacing a fragment and starting an activity.
	 */
	protected boolean dualPanel = false;
    /**
     * The "key" extra of a non-search intent; fillList uses it only in a debug log.
     */
    private String key = null;
    
    
    private AppConfiguration appConfig 			= null;
    protected IElementsManager manager			= null;
    /**
     * Adapter from the latest fillList; onListItemClickAction reads the clicked element from it by
     * position.
     */
    private BaseAdapter adapter					= null;
    
    /**
	 * @see android.support.v4.app.Fragment#onCreateView .
	 */
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_overview_list, container, false);
	}	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		init();
		
		// Single choice mode keeps the tapped row marked while its details show beside the list.
		if( dualPanel )
		{
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
		
		super.onActivityCreated(savedInstanceState);
	}
	
	
	/**
	 * Order matters: getElements must precede setListeners and getSearchQuery, which use
	 * noValuesFound, and searchQuery must be set before fillList searches on it. fillListSpecial
	 * returns true only when it already refilled, so the list is filled once.
	 */
	protected void init()
	{
		// once again not the fragment is tested but the details container
		View detailsFrame = getActivity().findViewById(R.id.fragmentDetailsPlaceholder);
		dualPanel = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE;

		appConfig = InstantiationHelper.getAppConfiguration(getActivity().getApplicationContext());
		manager = InstantiationHelper.getElementManager(getActivity().getApplicationContext());
		
		back = (ImageView) getActivity().findViewById(R.id.llv_back);
		Intent intent = getActivity().getIntent();
		
		getElements();
		setListeners();
	
		searchQuery = getSearchQuery( intent );
                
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
			// Only results for the settings request carry the sorting, purchase and language flags
			// read by fillListSpecial.
			if( requestCode == EntityListActivity.REQUEST_SETTINGS )
        	{	
				fillListSpecial(data);
        	}
        }
        		
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * Reads three boolean extras and lets each true flag update the manager, then refills once
	 * after all are applied. With both sorting and purchases set, updateSorting runs twice but
	 * fillList runs only once. A null intent or missing extras returns false without touching the
	 * list.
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
	
	@Override
	public void onListItemClick( ListView l, View v, int position, long id )
	{
		super.onListItemClick(l, v, position, id);
		onListItemClickAction(v, position);
	}
	
    /**
     * The configured all-elements string plus "_ " marks the all-elements row. That row sets the
     * maximum bridge index, makes this key current and refills. Any other row moves one level down
     * and refills when the manager has a next bridge for its key; otherwise the key goes into a
     * bundle and details open.
     */
    protected void onListItemClickAction( View v, int position )
    {
    	String allElementsKey = appConfig.getAllElementsString() + "_ ";
    	// The cast requires every item the adapter returns for a clicked position to be an
    	// AdapterElement.
    	AdapterElement el = (AdapterElement) adapter.getItem(position);
    	String selectedKey = el.getIdentification();
    	boolean showDetails = false;
    	
    	// handle all elements button
    	if( !allElementsKey.equals( selectedKey ) )
    	{
	    	boolean hasNextBridge = manager.hasNextBridge( selectedKey );
	    	
	    	if( hasNextBridge )
	    	{
	    		manager.increaseBridgeIndex();
	    		manager.updateCurrentKey( selectedKey );
	    	}
	    	else
	    	{
	    		showDetails = true;	    		
	    	}
    	}
    	else
    	{
    		manager.setMaxBridgeIndex();
    		manager.updateCurrentKey( allElementsKey );
    	}
    	
    	if( showDetails )
    	{
    		Bundle b = new Bundle();
    		
        	b.putString( "key", selectedKey );		    	
    		showDetails( position, b);
    	}
    	else
    	{    		
    		fillList();
    	}
    }
	
	/**
	 * Expects a LinearLayout row whose first child is a LinearLayout holding two TextViews, and
	 * joins their texts with "_". For example, "Berlin" and "DE" give "Berlin_DE".
	 */
	protected String getKeyFromListRow(View v)
	{
		LinearLayout tmpLayout = (LinearLayout) ((LinearLayout) v).getChildAt(0);
		String keyPart1 = (String) ((TextView) tmpLayout.getChildAt(0)).getText();
		String keyPart2 = (String) ((TextView) tmpLayout.getChildAt(1)).getText();
		
		return keyPart1 + "_" + keyPart2;
	}
	
    /**
     * Row view ids from the app configuration; fillList hands them to every adapter through
     * setDestViews.
     */
    protected int[] getListRows()
    {
    	return InstantiationHelper.getAppConfiguration(getActivity().getApplicationContext()).getOverviewListRowIds();
    }
    
    /**
     * For ACTION_SEARCH, returns the query, marks the fragment as searched and puts the query into
     * the empty text. For example, "Nothing for [W]" with "tea" becomes "Nothing for tea". Any
     * other action returns null and stores the "key" extra when extras exist.
     */
    protected String getSearchQuery( Intent intent )
    {
        String query = null;
    	
    	 
         if( Intent.ACTION_SEARCH.equals(intent.getAction()) )
         {
         	query = intent.getStringExtra(SearchManager.QUERY);
         	
         	 // replace no results found text
             String tmp = getText( R.string.list_empty_search).toString().replace("[W]", query);
             noValuesFound.setText(tmp);                
             
              AppLogger.logDebug("Search query: " + query);
         	
         	isSearched = true;
         }
         else
     	{
     		AppLogger.logDebug("Intent: " + intent.getAction());
     		
     		if( intent.getExtras() != null && !intent.getExtras().isEmpty() )
     		{
     			this.key = intent.getExtras().getString("key");
     		}
     	}    	
     	
    	return query;
    }
    
    /**
     * fillList reaches the shortcut list only through this method, so a subclass can supply a
     * different one.
     */
    protected ListView getShortcutListView()
    {
    	return llv_list2;
    }
    
   
    
    private void setListeners()
    {
             
        noValuesFound.setOnClickListener(bNoValuesFoundClickListener);
        
        if( llv_list2 != null )
        {
        	llv_list2.setOnItemClickListener(llvList2ItemClickListener);
        }
    }

    private void getElements()
    {
    	noValuesFound	= (TextView) getActivity().findViewById(android.R.id.empty);
    	try
        {
            llv_list2	= (ListView) getActivity().findViewById(R.id.llv_list2);
        }
        catch( Error e)
        {
            // the shortcut list is optional
        }
    }
    
    /**
     * Tapping the empty view opens an email with the app name put into the subject's {0}. The body
     * is a fixed text without a search, and the search query put into {0} of the body template
     * with one.
     */
    private final View.OnClickListener bNoValuesFoundClickListener = new View.OnClickListener() 
    {
        @Override
        public void onClick(View v) 
        {
        	String text;
        	
        	if( searchQuery == null )
        	{
        		text = "Keine Werte in der Liste!";
        	}
        	else
                {
        		text = getActivity().getString(R.string.VNF_email_text).replace("{0}", searchQuery);
        	}
        	
        	IntentHelper.sendEmail( getActivity(),
        							getActivity().getString(R.string.VNF_email_subject).replace("{0}", getString(R.string.app_name)),
        							text);
        }
    };
    
    /**
     * The shortcut adapter is built from initialLetterList, so the tapped position is the index of
     * an initial. The manager maps it to a row position of the main list, which setSelection
     * scrolls to.
     */
    private final AdapterView.OnItemClickListener llvList2ItemClickListener = new AdapterView.OnItemClickListener()
    {

		@Override
		public void onItemClick( AdapterView<?> parent, View view, int position, long id )
		{			
			int scrollPosition = InstantiationHelper.getElementManager(getActivity().getApplicationContext()).getPositionForInitial( position );
			
			InstantiationHelper.getGoogleAnalyticsHelper(getActivity().getApplicationContext()).captureButtonPressed("OverviewList: Alphabet List (" + scrollPosition + ")");
			AppLogger.logDebug("SCROLL_POSITION: " + scrollPosition);
			setSelection(scrollPosition);
		}
		
    };
    
    /**
     * Always searches first when a query exists, so the entries and initials read afterwards
     * reflect the search.
     */
    protected void fillList()
    {    	
    	boolean hasBeenAdded = false;
    	
    	if( this.searchQuery != null )
        {
            manager.search( this.searchQuery );
        }
    	
    	IdentifierManager.getInstance().initIds( (getActivity().getPackageName() + ".R") );
    	
    	List<String> initialLetterList = manager.getInitialLetterList();
    	
    	// In sectioned mode, only initials with entries get a section. hasBeenAdded still becomes
    	// true as soon as there is any initial, so an adapter with no sections can be set.
    	if( appConfig.useSeparatedListAdapter() )
    	{
    		adapter = new SeparatedListAdapter( getActivity().getApplicationContext() );
    		
	    	for( String initial : initialLetterList )
	    	{
	    		List<AdapterElement> list = manager.getEntriesForInitial( initial );
	    		
	    		if( list != null && !list.isEmpty() )
	    		{
	    			IOverviewListAdapter sectionAdapter = InstantiationHelper.instantiateListAdapter( getActivity().getApplicationContext() );
	    			sectionAdapter.setData(list);
	    			sectionAdapter.setDestViews(this.getListRows());
	    			
	    			((SeparatedListAdapter)adapter).addSection(initial, (Adapter)sectionAdapter);
	    		}
	    		else
	    		{
	    			AppLogger.logDebug("No list found for key: " + key);
	    		}
	    		
	    		hasBeenAdded = true;
	    	}
    	} 
    	else
    	{
    		// In single mode, an empty or null entry list leaves hasBeenAdded false and the list
    		// is cleared below.
    		List<AdapterElement> list = manager.getAllEntries();
    		
    		if( list != null && !list.isEmpty() )
    		{
    			adapter = (BaseAdapter) InstantiationHelper.instantiateListAdapter( getActivity().getApplicationContext() );
    			((IOverviewListAdapter)adapter).setData(list);
    			((IOverviewListAdapter)adapter).setDestViews(this.getListRows());	
    			
    			hasBeenAdded = true;
    		}
    	}
    	
    	if( hasBeenAdded )
    	{
    		setListAdapter(adapter);
    	}
    	else
    	{
    		// Nothing was added: the list shows its empty view, not the rows of a former fill.
    		setListAdapter(null);
    	}
    	
    	// The shortcut list appears only with two or more initials. For example, ["A","B"] shows
    	// it, while ["A"] or an empty list removes its adapter.
    	if( getShortcutListView() != null && initialLetterList.size() > 1 )
		{
    		// shortcut list
        	ArrayAdapter<String> alphabet = new ArrayAdapter<String>(getActivity(), R.layout.alphabet_list_item, R.id.llv_al_text1, initialLetterList);
        	getShortcutListView().setAdapter(alphabet);  		
		}
		else if( getShortcutListView() != null )
		{
			// prevent shortcut list from showing up if there is only one key
			getShortcutListView().setAdapter(null);
		}
    }
    
    /**
     * With a single pane, starts the parent's details activity with the bundle. With two panes,
     * replaces the details fragment only when none exists or needsToBeUpdated reports a different
     * key, and hides the list separator view.
     */
    protected void showDetails( int position, Bundle b)
    {
    	if( !dualPanel ) 
		{
    		IEntityListActivity parentActivity = (IEntityListActivity) getActivity();

    		Intent intent = new Intent( getActivity(), parentActivity.getDetailsActivityClass() );
    		intent.putExtras( b );
    		startActivity( intent);
		} 
		else
		{
			IEntityDetailsFragment details = (IEntityDetailsFragment) getFragmentManager().findFragmentById(R.id.fragmentDetailsPlaceholder);
			
			if( details == null || details.needsToBeUpdated( b.getString("key") ) ) 
			{
				details = InstantiationHelper.instantiateEntityDetailsFragment(b, getActivity().getApplicationContext());
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.fragmentDetailsPlaceholder, (Fragment)details);
				
				getActivity().findViewById(R.id.llv_listview_separator).setVisibility(View.GONE);
				
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			} 
		}
    }
	
	public boolean searched()
    {
        return isSearched;   
    }

	/**
	 * Returns false and refills at the upper level when the manager could step its bridge index
	 * back. It returns true only at the top level, where the activity handles back itself.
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
