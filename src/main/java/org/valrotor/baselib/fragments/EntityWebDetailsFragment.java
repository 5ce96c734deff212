/*
 * Renders one element as HTML in a WebView, with an optional row of quick-navigation buttons that
 * jump to numbered anchors in that page. The host activity passes the element key in the
 * arguments; once the activity exists, init looks up the views, the element manager and the app
 * configuration through the activity. init then builds the buttons for the currently selected
 * overview item and loads the element. The activity later asks needsToBeUpdated whether a new key
 * needs a fresh fragment.
 */
package org.valrotor.baselib.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import org.valrotor.baselib.R;
import org.valrotor.baselib.conf.AppConfiguration;
import org.valrotor.baselib.db.IElementsManager;
import org.valrotor.baselib.entities.Element;
import org.valrotor.baselib.utils.InstantiationHelper;
import org.valrotor.baselib.utils.StringHelper;

public class EntityWebDetailsFragment extends Fragment implements IEntityDetailsFragment {
    private String currentKey = null;
    /**
     * Overview item read from the manager in init; it picks which quick-nav layout, if any, is
     * inflated. -1 until then.
     */
    private int selectedOverviewItem = -1;

    private WebView webView = null;
    private ViewGroup layoutContainer = null;
    private IElementsManager manager = null;
    private AppConfiguration appConfig = null;

    /**
     * Takes the arguments bundle, which must carry the element key under
     * IEntityListFragment.EXTRA_KEY for init to read.
     */
    public static EntityWebDetailsFragment newInstance(Bundle b) {
    	EntityWebDetailsFragment details = new EntityWebDetailsFragment();
        details.setArguments(b);
        return details;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init runs here rather than in onCreateView because it finds the web view and button row
        // through getActivity().findViewById.
        init();
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // The order below matters: manager must be set before the overview item is read, and the
        // web view, config and overview item before the buttons are built. The key must be set
        // before populate.
        webView = (WebView) getActivity().findViewById(R.id.webview);
        layoutContainer = (ViewGroup)getActivity().findViewById(R.id.quick_nav_item_row);
        manager = InstantiationHelper.getElementManager(getActivity().getApplicationContext());
        appConfig = InstantiationHelper.getAppConfiguration(getActivity().getApplicationContext());
        currentKey = getArguments().getString(IEntityListFragment.EXTRA_KEY);
        selectedOverviewItem = manager.getSelectedOverviewItem();
        webView.getSettings().setJavaScriptEnabled(true);
        initQuickNavButtons();
        populate();
    } 

    private void initQuickNavButtons() {
        SparseIntArray quickNavButtonDefinition = appConfig.getQuickNavButtons();
        if (quickNavButtonDefinition != null) {
            // SparseIntArray.get returns 0 for a missing key, so an overview item with no
            // configured layout yields 0.
            Integer quickNavLayout = quickNavButtonDefinition.get(selectedOverviewItem);
            if (quickNavLayout != 0) {
                inflate(quickNavLayout, layoutContainer);
                //the root of the inflated layout is the first child of the container
                ViewGroup quickNavContainer = (ViewGroup)layoutContainer.getChildAt(0);
                for(int i = 0; i < quickNavContainer.getChildCount(); i++) {
                    View navButton = quickNavContainer.getChildAt(i);
                    // Anchors are numbered from 1 in child order, so the third button jumps to
                    // "#3".
                    navButton.setOnClickListener(new OnQuickNavButtonClicked(webView, i + 1));
                }
            }
        } 
    }
    
    /**
     * Attaches the inflated layout to the given container, so its root becomes a child of it.
     */
    private void inflate(int resid, ViewGroup layout) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        inflater.inflate(resid, layout, true);
    }
    
    /**
     * Loads the requested element and provides the UI for it.
     */
    protected void populate() {
        Element element = manager.getElementForKey(currentKey);
        if (element != null) {
            // The analytics label joins value 0 and value 1 of the element, e.g. "A" and "B" give
            // "A_B".
            InstantiationHelper.getGoogleAnalyticsHelper(getActivity().getApplicationContext()).captureEvent("Details Screen", "Populate Element", element.getValue(0) + "_" + element.getValue(1));
        }
        // valueOrder holds element value indexes: entries 0 and 1 feed the HTML header and entry 2
        // the body.
        int[] valueOrder = manager.getValueOrderOfElement();
        populateElement(element, valueOrder);
    }

    /**
     * Prepares and populates the UI Elements with the actual values
     * */
    private void populateElement(Element element, int[] valueOrder) {
        if (element != null) {
            String value = element.getValue(valueOrder[2]);
            // With valueOrder {2, 0, 1}, values 2 and 0 go to addHtmlHeader as its first two
            // arguments and value 1 as the body. The asset base URL lets relative paths in that
            // HTML resolve to the app's assets.
            webView.loadDataWithBaseURL("file:///android_asset/", StringHelper.addHtmlHeader(element.getValue(valueOrder[0]), element.getValue(valueOrder[1]), value), "text/html", "UTF-8", null);
        }     	
    }

    @Override
    public boolean needsToBeUpdated(String key) {
        // True whenever the given key differs from the one shown here, so the caller knows to show
        // another element.
        return !currentKey.equals(key);
    }
    
    private class OnQuickNavButtonClicked implements View.OnClickListener {
        private WebView webView;
        private int anchorId = -1;
        
        public OnQuickNavButtonClicked(WebView webView, int anchorId) {
            this.webView = webView;
            this.anchorId = anchorId;
        }

        @Override
        public void onClick(View view) {
            view.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.navbutton_click_animation));
            // Runs JavaScript in the page that sets location.href to this anchor, for example
            // "#2", scrolling the page to it.
            webView.loadUrl("javascript:location.href=\"#" + anchorId + "\";");
        }
        
    }

}
