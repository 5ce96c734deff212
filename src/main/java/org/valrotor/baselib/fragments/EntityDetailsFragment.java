/*
 * Displays one Element, chosen by the "key" argument, in a layout whose value, heading and nav-bar
 * views are found by id-name prefix. After the activity is created, init runs a fixed sequence:
 * create the maps, fill them from IdentifierManager, write the element's values into the views,
 * attach scroll listeners, assign drawables, then show the nav-bar items. Text values pass through
 * BBCConverter and Html.fromHtml. Each RelativeLayout slot gets one generated TextView per
 * TextFork. Tapping a nav-bar item scrolls the content to the heading or value view with the same
 * key.
 */
package org.valrotor.baselib.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.valrotor.baselib.R;
import org.valrotor.baselib.entities.Element;
import org.valrotor.baselib.entities.TextFork;
import org.valrotor.baselib.helper.TextForkHelper;
import org.valrotor.baselib.logging.AppLogger;
import org.valrotor.baselib.utils.BBCConverter;
import org.valrotor.baselib.utils.IdentifierManager;
import org.valrotor.baselib.utils.InstantiationHelper;
import org.valrotor.baselib.widget.TypefacedTextView;

/**
 * The {@link Fragment} for illustrating an {@link Element}.
 */
public class EntityDetailsFragment extends Fragment implements IEntityDetailsFragment{

	/**
	 * The scroll view found through the activity; nav-bar clicks scroll it.
	 */
	private View detailsContentView = null;
	
	/**
	 * init and populate read the element key from the bundle's "key" entry.
	 */
	public static EntityDetailsFragment newInstance(Bundle b){
		EntityDetailsFragment fragment = new EntityDetailsFragment();
		fragment.setArguments(b);
		return fragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_details, container, false);
	}
	
	
	/**
	 * init looks up views through the activity, so it runs only once the activity has been
	 * created.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		init();
		super.onActivityCreated(savedInstanceState);
	}
	
	
	/**
	 * All maps are TreeMaps keyed by id name, so they iterate in sorted key order.
	 * populateLaborwerte depends on that order to pair each value view with a position in the
	 * order array.
	 */
	private Map<String, View> valueTextViews = null;
	private Map<String,ImageView> navBarImages = null;
	private Map<String,Button> navBarButtons = null;
	
	private Map<String,ImageView> headingImages = null;
	
	/**
	 * Maps drawable names that match "value" to their resource ids. setImages expects each name to
	 * look like target_colour.
	 */
	private Map<String,Integer> nav_images = null;	
	
	private Map<String,TextView> headings = null; 
	private String currentKey = null;

		
	/**
	 * The order of these calls matters. The maps must exist before initIds fills them, and
	 * populate, the listeners, setImages and showButtons all read the filled maps.
	 */
	private void init() {
		this.currentKey = getArguments().getString("key");
		
		initComponents();
		initIds();
		populate();
		setActionListener();
		setImages();
		showButtons();
	}
	

	/**
	 * Each map is created only once, so running init again adds entries to the existing maps
	 * rather than replacing them.
	 */
	private void initComponents() {
		detailsContentView = getActivity().findViewById(R.id.scroll_view);
		if(valueTextViews == null){
			valueTextViews = new TreeMap<String, View>();
		}
			
		if(nav_images == null){
			nav_images = new TreeMap<String, Integer>();
		}
		
		if(headingImages == null){
			headingImages = new TreeMap<String, ImageView>();
		}
		
		if(navBarImages == null){
			navBarImages = new TreeMap<String,ImageView>();
		}
		
		if(navBarButtons == null){
			navBarButtons = new TreeMap<String,Button>();
		}
		
		if(headings == null){
			headings = new TreeMap<String,TextView>();
		}		
	}

	private void initIds() {
		AppLogger.logDebug("Fill ids...");
		// The R class name is built from the activity's package, so the ids are looked up in the
		// app's resources.
		IdentifierManager.getInstance().initIds(getActivity().getPackageName() + ".R");
		
		valueTextViews.putAll(IdentifierManager.getInstance().getViewsForIdNames(getActivity(), "value", View.class));
		
		navBarImages.putAll(IdentifierManager.getInstance()
				.getViewsForIdNames(getActivity(),"navBar_img_",ImageView.class, true));
		
		navBarButtons.putAll(IdentifierManager.getInstance()
				.getViewsForIdNames(getActivity(),"navBar_img_",Button.class, true));		
		
		headingImages.putAll(IdentifierManager.getInstance()
				.getViewsForIdNames(getActivity(),"heading_img_",ImageView.class, true));

		headings.putAll(IdentifierManager.getInstance().getViewsForIdNames(getActivity(), "heading_value", "heading_", TextView.class, true));
		
		nav_images.putAll(IdentifierManager.getInstance().getIdsForNames("drawable", "value"));		
	}
	
	/**
	 * Reads the key again and looks the element up through the element manager; populateLaborwerte
	 * handles a null result.
	 */
	protected void populate(){
		String key =  getArguments().getString("key");
		Element element = 
				InstantiationHelper.getElementManager(getActivity().getApplicationContext())
				.getElementForKey(key);
		
		populateLaborwerte(element);
	}
	

	private void setActionListener() {
		for(String key : navBarImages.keySet()){
			navBarImages.get(key).setOnClickListener(
					new MyOnClickListener(getTextViewForActionListener(key)));
		}
		
		for(String key : navBarButtons.keySet()){
			navBarButtons.get(key).setOnClickListener(
					new MyOnClickListener(getTextViewForActionListener(key)));
		}
	}


	/**
	 * For example, a drawable named "x_black" goes to the heading image keyed "x", and a name like
	 * "x_white" goes to the nav-bar image "x". A name with no matching view is skipped.
	 */
	private void setImages() {
		for(String name : nav_images.keySet()){
			String[] split = name.split("_");
			ImageView targetView = null;
			
			if(split[1].equals("black")){ //Black == Image for heading
				targetView = headingImages.get(split[0]);
			}else if(split[1].contains("white")){ //White == Image for navbar
				targetView = navBarImages.get(split[0]);
			}
			
			if(targetView != null){
				targetView.setImageResource(nav_images.get(name));
			}
		}
	}


	/**
	 * Logs an analytics event made of the element's first two values, then fills the views in the
	 * value order supplied by the element manager.
	 */
	protected void populateLaborwerte(Element element){
		if(element != null){
			InstantiationHelper.getGoogleAnalyticsHelper(getActivity().getApplicationContext())
				.captureEvent("Details Screen", "Populate Element", element.getValue(0)+"_"+element.getValue(1));
		}
		
		populateLaborwerte(
				element, 
				InstantiationHelper.getElementManager(getActivity().getApplicationContext())
					.getValueOrderOfElement());
	}
	
	
	/**
	 * Populates the labor values<br>
	 * 
	 */
	protected void populateLaborwerte(Element element,int[] order) {
		// index walks the order array, advancing once per TextView or RelativeLayout. If the array
		// is shorter than the number of such views, the fill ends in the catch below.
		try{
			int index = 0;
			// Generated ids rise by one per fork across all layouts, and each generated view is
			// placed below the view with id id-1.
			int id = 10; // having 0 as id is not a good idea
			View last = null;
			
			if(element != null){
				
				for(String key : valueTextViews.keySet()){
					View view = valueTextViews.get(key);
					
					if(view instanceof TextView){
						String value = element.getValue(order[index]);
						// When the first ordered value is empty, the element's value 0 is shown in
						// its place.
						if(index == 0 && "".equals(element.getValue(order[index]))){
							value = element.getValue(0);
						}
						((TextView)view).setText(Html.fromHtml(BBCConverter.bbcToHTML(value)));
						index++;
						last = view;
					}else if(view instanceof RelativeLayout){
						// The value is split into TextForks. Highlighted forks get the highlight
						// background, a lighter typeface and dark grey text.
						List<TextFork> forks = TextForkHelper.splitValue(element.getValue(order[index++]));
						
						for(TextFork fork : forks){
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
													RelativeLayout.LayoutParams.FILL_PARENT, 
													RelativeLayout.LayoutParams.WRAP_CONTENT);
							
							
							if(id != 0){
								lp.addRule(RelativeLayout.BELOW, id-1);
							}else{//use the last text view for the first relative
								lp.addRule(RelativeLayout.BELOW, last.getId());
							}
							
							
							TypefacedTextView tv = new TypefacedTextView(getActivity(),"Roboto-Regular.ttf");							
							tv.setText(Html.fromHtml(BBCConverter.bbcToHTML(fork.getTextPart())));
							tv.setMovementMethod(LinkMovementMethod.getInstance());
							tv.setTextColor(Color.BLACK);
							tv.setId(id);
							
							if(fork.isHighlight()){								
								tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.highlighted));
								tv.setTypeface("Roboto-Light.ttf");
								tv.setTextColor(Color.DKGRAY);
							}
							
							tv.setLayoutParams(lp);
														
							((RelativeLayout)view).addView(tv);
							
							// Hands each generated view to the operation rules, together with the
							// headings map and the key of the slot that holds it.
							addGeneratedViewForListener(id, tv, key);
							
							id++;
						}						
					}else if(view instanceof WebView){
						throw new IllegalAccessError("Use "+EntityWebDetailsFragment.class.getName()+" instead of this class");
					}
				}
			}else{
				AppLogger.logError("Could not populate element (=null)!");
				Toast.makeText(getActivity(), "Wert konnte nicht geladen werden, bitte wenden Sie sich an den Hersteller!", Toast.LENGTH_LONG).show();
			}
		}catch(IndexOutOfBoundsException e){
			AppLogger.logError("IndexOutOfBounds occured!", e);			
		}		
	}
	
	/**
	 * Runs last, so nav-bar items become visible only after their images and listeners are set.
	 */
	private void showButtons() {
		for(ImageView iv : navBarImages.values()){
			iv.setVisibility(View.VISIBLE);
		}	
		
		for(Button bv : navBarButtons.values()){
			bv.setVisibility(View.VISIBLE);
		}
	}
	
	protected void addGeneratedViewForListener(final int id, final TextView view, final String parentId) {
		InstantiationHelper.getOperationRules(getActivity().getApplicationContext())
			.addGeneratedViewForListener(headings, id, view, parentId);
	}	
	

	/**
	 * When headings exist, a nav-bar key resolves to the heading with the same key; otherwise it
	 * resolves to the value view with that key.
	 */
	protected View getTextViewForActionListener(String key){
		View returnValue = null;
		if(!headings.isEmpty()){
			returnValue = headings.get(key);
		}else{
			returnValue = valueTextViews.get(key);
		}
		return returnValue;
	}
	
	
	/**
	 * Scrolls the content to the view it was built with; a null target makes the click do nothing.
	 */
	private class MyOnClickListener implements View.OnClickListener{		
		private View currentView = null;
		
		public MyOnClickListener(View currentView) {
			super();
			this.currentView = currentView;
		}

		@Override
		public void onClick(View v) {
			if(this.currentView != null){
				v.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), android.R.anim.fade_in));
				
				InstantiationHelper.getGoogleAnalyticsHelper(getActivity().getApplicationContext()).captureButtonPressed("Details: NavBarButton");				
				
				// For a heading, the top of its parent is used, so the scroll shows the heading's
				// container; otherwise the view's own top is used.
				int top = 0;
				if(!headings.isEmpty()){
					top = ((View)currentView.getParent()).getTop();
				}else{
					top = currentView.getTop();
				}
				AppLogger.logDebug("Scroll to: "+top);
				detailsContentView.scrollTo(0, top);				
			}
		}
	}
	
	
	/* (non-Javadoc)
	 * @see org.valrotor.baselib.fragments.IEntityDetailsFragment#needsToBeUpdated(java.lang.String)
	 */
	@Override
	public boolean needsToBeUpdated(String key){
		// Returns true for any key other than the one shown now, meaning the fragment has to be
		// rebuilt for it.
		return !this.currentKey.equals(key);
	}	

}
