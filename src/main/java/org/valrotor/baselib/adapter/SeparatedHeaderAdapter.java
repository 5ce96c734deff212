package org.valrotor.baselib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valrotor.baselib.R;
import org.valrotor.baselib.utils.IdentifierManager;

/**
 * Adapter designed to put the first line of a section as header of the whole 
 * section, used to separate the entries into sections within a sectioned list view.
 * <p>
 * If you want to add your own values inside the header rows, you can modify the header_seaction_row.xml
 * adding more TextViews or ImageViews. In order to make the added values display their
 * content, then use the {@link #additionalHeaderElements} and {@link HeaderElementMap#addViewMapping(String, Object)}
 * method.
 * Inside <code>addViewMapping</code> method you can use the ID as it is declared in the xml file, followed by
 * <code>_</code> and the position number starting with 0.
 * <p>
 * Example:
 * <br><code>additionalHeaderElements.addViewMapping("overview_section_header_date" + "_" + position, dateTime);
 * </code>
 */
public class SeparatedHeaderAdapter extends BaseAdapter {

	public final static String CLASS_ALIAS = "SeparatedHeaderAdapter";
	
	private List<String> mHeaderSectionsList = null;
	protected final Context mContext;
	protected final HeaderElementMap additionalHeaderElements;

	/**
	 * Maps key values to a given class type or content.
	 * <br>Use this to pass your own key and value to an object (content of the view)
	 * inside the declared <em>{@link #getView(int, View, ViewGroup)}</em>.
	 */
	public class HeaderElementMap {
		private Map<String, Object> headerViewMapping = null;
		
		public HeaderElementMap() {
			headerViewMapping = new HashMap<String,Object>();
		}
		
		public void addViewMapping(String key, Object viewContent) {
			headerViewMapping.put(key, viewContent);
		}
		
		public Object getViewContent(String key) {
			return headerViewMapping.get(key);
		}
		
	}
	
	public SeparatedHeaderAdapter(Context context) {
		mContext = context;
		mHeaderSectionsList = new ArrayList<String>();
		additionalHeaderElements = new HeaderElementMap();
	}

	public void add(String section) {
		mHeaderSectionsList.add(section);
	}

	@Override
	public int getCount() {
		return mHeaderSectionsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHeaderSectionsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SeparatedHeaderAdapter.SeparatedHeaderViewHolder viewHolder;

		// check to see if we have not already filled the view
		if (convertView == null) {

			// copy layout
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li = (LayoutInflater)mContext.getSystemService(inflater);
			// The row is inflated without a parent, so it is not attached and its root layout
			// params are not applied.
			convertView = li.inflate(getHeaderSectionRowLayout(), null);
			
			//Fill the viewHolder with the default views in the header section (sections, first entry)
			Map<String, Integer> idMap = IdentifierManager.getInstance().getIdsForNames("id", "overview_section_header");
			
			viewHolder = new SeparatedHeaderViewHolder();
			for(String key: idMap.keySet()) {
				viewHolder.viewMap.put(key, convertView.findViewById(idMap.get(key)));
			}
			// The holder is stored as the tag, so recycled rows skip the id lookups.
			convertView.setTag(viewHolder);
		} else {
			// view already created, get the viewHolder
			viewHolder = (SeparatedHeaderAdapter.SeparatedHeaderViewHolder) convertView.getTag();
		}

		//Fill the data into each view.
		Map<String,View> viewMap = viewHolder.viewMap;
		for(String key: viewMap.keySet()) {
			// Only the text view receives the section heading. Every other view gets its content
			// from additionalHeaderElements.
			if("overview_section_header_text".equals(key)) {
				String sectionHeading = mHeaderSectionsList.get(position);
				((TextView) viewMap.get(key)).setText(sectionHeading);
			} else {
				// Dynamically add content to the given view
				fillView(viewMap.get(key), key, position);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Called inside {@link #getView(int, View, ViewGroup)} to set the content registered in
	 * {@link #additionalHeaderElements} inside a given view.
	 * 
	 * @param currentView current View in the child XML-file
	 * @param key of the view to set in the children XML-file.
	 * @param position position of the element, used for more detailed insertion of data
	 */
	private void fillView(View currentView, String key, int position) {
		// The lookup key is the view id name plus "_" plus position, for example
		// "overview_section_header_date_3". A missing entry leaves the view unchanged.
		Object additionalHeaderContent = additionalHeaderElements.getViewContent(key+"_"+position);
		if( additionalHeaderContent != null ) {
			// if it is a text
			if( currentView instanceof TextView ) {
				// A TextView only accepts a String and an ImageView only accepts an Integer
				// resource id. Any other type throws IllegalArgumentException.
				if( additionalHeaderContent instanceof String ) {
					((TextView) currentView).setText((String)additionalHeaderContent);
				} else throw new IllegalArgumentException(additionalHeaderContent + " must be type of String");
			} else if( currentView instanceof ImageView ) {
				if( additionalHeaderContent instanceof Integer ) {
					((ImageView) currentView).setImageResource((Integer)additionalHeaderContent);
				} else throw new IllegalArgumentException(additionalHeaderContent + " must be type of Integer");
			}
		}
	}
	
	/**
	 * This private static class provides a ViewHolder: a collection of views in an 
	 * adapter layout. Used to optimize listView performance while scrolling through
	 * similar rows of data.
	 *   
	 */
	private static class SeparatedHeaderViewHolder {
		/**
		 * The keys are view id names mapped to the views found in the inflated row.
		 */
		public Map<String,View> viewMap = new HashMap<String,View>();
	}
	
	/**
	 * Override this method in order to provide your own header-layout
	 * @return int layout resource id
	 */
	protected int getHeaderSectionRowLayout() {
		return R.layout.header_seaction_row;
	}

}
