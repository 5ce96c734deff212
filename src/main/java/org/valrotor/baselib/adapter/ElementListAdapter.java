package org.valrotor.baselib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.valrotor.baselib.R;
import org.valrotor.baselib.utils.BBCConverter;
import org.valrotor.baselib.utils.IdentifierManager;

/**
 * ElementListAdapter implementation of adapter view for list and list-item view.<br>
 * Designed to be used inside OverviewListActivity to populate the listView view.
 * <p>
 * Takes a list of {@link AdapterElement}s with all the bbc-related text and would render such strings
 * as an overview-list-item.
 * <br>
 * The {@link AdapterElement#getRowString()} will be split in the title and subtitle.
 * <p>
 * List item icon can also be provided via the {@link IdentifierManager}, see
 * {@link #insertImage(int, View, int)}.
 */
public class ElementListAdapter extends BaseAdapter implements IOverviewListAdapter {
		
	/**
	 * setData must be called before the list view asks for the count or items.
	 */
	protected List<AdapterElement> mList;
	protected final Context mContext;

	/**
	 * setDestViews must be called before getView. Index 0 is the title view and index 1 is the
	 * subtitle view.
	 */
	private int mDestViews[];
	
	public ElementListAdapter(Context context) {
		this.mContext = context;
	}
		
	@Override
	public void setData(List<AdapterElement> objects) {
		this.mList = objects;
	}

	@Override
	public void setDestViews(int destViews[]){
		this.mDestViews = destViews;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout itemView;
		/*
		 * The convertView argument is a recycled view.
		 * It will have not value when first called.
		 */
		if (convertView == null) { 
			itemView = new LinearLayout(mContext);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService(inflater);
			// The layout is inflated into a new LinearLayout, so the cast on recycled views below
			// holds.
			vi.inflate(getLayout(), itemView, true);
		} else { // recycle an existing view
			itemView = (LinearLayout) convertView;
		}
		
		//Split the string into title and subtitle
		String [] splitString = getTitleAndSubtitle(position);
		
		//Set each row, ellipsize at end and singleLine
		for(int i=0; i < splitString.length && i < mDestViews.length; i++) {
			TextView textView = (TextView) itemView.findViewById(mDestViews[i]);
			textView.setText(splitString[i]);
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
		}
		
		// hide the subtitle row if there is no subtitle, show it again on a recycled row
		if( (splitString.length == 1 && mDestViews.length == 2)
				|| (splitString.length == 2 && mDestViews.length == 2
						&& (" ".equals(splitString[1]) || "".equals(splitString[1]))) ) {
			TextView textView = (TextView) itemView.findViewById(mDestViews[1]);
			textView.setVisibility(View.GONE);
		} else if( mDestViews.length == 2 ) {
			itemView.findViewById(mDestViews[1]).setVisibility(View.VISIBLE);
		}
		
		return itemView;
	}
	
	/**
	 * Override this method if you implement your own layout-xml for the overview adapter.
	 * @return Layout resource
	 */
	protected int getLayout() {
		return R.layout.overview_list_item;
	}
	
	/**
	 * Inserts the image to the given view.
	 * The drawable name is the title extracted from the {@link AdapterElement#getRowString()}.
	 * <p>
	 * Call this method as implementation inside {@link #getView(int, View, ViewGroup)}.
	 * 
	 * @param resId id of the imageView as defined in the overview_list_item layout
	 * @param view (parent) View to find the image in.
	 * @param position position of the desired image.
	 */
	protected void insertImage(int resId, View view, int position) {
		ImageView imageView = (ImageView) view.findViewById(resId);
		String [] splitString = getTitleAndSubtitle(position);
		// Image name is expected to be defined via the IdentifierManager
		Integer imgResource = IdentifierManager.getInstance().getIdForName("drawable", splitString[0]);
		
		if (imgResource != null) {
			imageView.setImageResource(imgResource);
		}
	}
	
	/**
	 * In case we have only 1 row inserted into the overview_list_item.xml-file
	 * we will center the title vertically.
	 * <br>
	 * Call this method only as implementation inside {@link #getView(int, View, ViewGroup)}.
	 * @param currentView current View to display centered text in.
	 * @param position current position
	 */
	protected void centerIfTitleOnly(View currentView, int position) {
		String [] splitString = getTitleAndSubtitle(position);
		TextView tvTitle = (TextView) currentView.findViewById(R.id.overview_list_row1);
		// The title view's parent must be a RelativeLayout, or this cast fails.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
		if( splitString.length == 1 
				|| (splitString.length == 2 && (" ".equals(splitString[1]) || "".equals(splitString[1]))) ) {
			params.addRule(RelativeLayout.CENTER_VERTICAL);
		} else {
			// a recycled row may still carry the rule of a title-only entry
			params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
		}
	}
	
	/**
	 * Returns title and subtitle extracted from the {@link AdapterElement#getRowString()}.
	 * The bbc-free text is split at every underscore '_'; the first entry
	 * would be title, the second entry would be subtitle.
	 * @param position current position in the list
	 * @return String[] {title, subtitle}
	 */
	protected String [] getTitleAndSubtitle(int position) {
		// Markup is stripped before splitting on '_'. "A_B" gives {"A","B"}, "A_" gives {"A"}
		// because trailing empties are dropped, and "_B" gives {"","B"}.
		String [] splitString = BBCConverter.removeBbc(mList.get(position).getRowString()).split("_");
		return splitString;
	}

}
