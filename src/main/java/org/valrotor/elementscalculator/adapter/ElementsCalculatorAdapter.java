package org.valrotor.elementscalculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.valrotor.elementscalculator.R;
import org.valrotor.elementscalculator.element.CalculatorElement;
import org.valrotor.elementscalculator.value.CalculatorValue;

/**
 * Adapter that handles the display of calculator entries and their current values in the calculator display table.
 * 
 * @see org.valrotor.elementscalculator.ElementsCalculatorManager
 */
public class ElementsCalculatorAdapter extends BaseAdapter {

	public static final String CLASS_ALIAS = "ElementsCalculatorAdapter";

	private static final String INITIALVALUE_SEPARATOR = "; ";

	protected List<CalculatorElement> mDataList = null;
	protected Context mContext = null;

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public ElementsCalculatorAdapter(final Context context) {
		mContext = context;
	}

	/**
	 * Sets the data list.
	 * @param dataList
	 */
	public void setDataList(final List<CalculatorElement> dataList) {
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		// setDataList must be called before the list is shown, or this throws a
		// NullPointerException.
		return mDataList.size();
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		CalculatorElementViewHolder viewHolder;

		if(convertView == null){
			final LayoutInflater li = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.elements_calculator_list_row, null);
			viewHolder = new CalculatorElementViewHolder();

			// initialize view components
			initViewHolder(convertView, viewHolder);

			convertView.setTag(viewHolder);
		} else {
			// Recycled rows carry their holder in the view tag, set when the row was inflated.
			viewHolder = (CalculatorElementViewHolder) convertView.getTag();
		}

		final CalculatorElement currentElement = mDataList.get(position); 
		
		// title
		viewHolder.title.setText(currentElement.getTitle());
		
		// subtitle
		String subtitle = currentElement.getSubtitle();
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.title.getLayoutParams();
		if (subtitle != null) {
			viewHolder.subtitle.setText(subtitle);
			// a recycled row may come from an element without subtitle
			viewHolder.subtitle.setVisibility(View.VISIBLE);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			
		} else {
			viewHolder.subtitle.setVisibility(View.GONE);
			
			// With no subtitle, the title is centred vertically in the RelativeLayout so the row
			// doesn't look top-heavy.
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		}
		
		// values, cleared first so that a recycled row shows none of its former element's
		List<CalculatorValue> valueList = currentElement.getCurrentValueList();
		for (TextView textView : viewHolder.values) {
			textView.setText("");
		}
		// The loop stops at the shorter of the two lists, so extra values beyond the available
		// TextViews are not shown.
		for (int i = 0; (i < viewHolder.values.size()) && (!valueList.isEmpty()) && (i < valueList.size()); i++) {
			TextView textView = null;
			
			// A single value always goes to the last TextView, for example slot 2 of 3, as the
			// ViewHolder documentation describes.
			if (valueList.size() == 1) {
				textView = viewHolder.values.get(viewHolder.values.size() - 1);
				
			} else {
				textView = viewHolder.values.get(i);
			}
			
			textView.setText(valueList.get(i).toString());
		}
		
		// initial value(s)
		valueList = currentElement.getInitialValueList();
		StringBuilder composedString = new StringBuilder();
		for (int i = 0; (!valueList.isEmpty()) && (i < valueList.size()); i++) {
			// The separator is appended only between items: values a, b, c give "a; b; c" with no
			// trailing "; ".
			composedString.append(composeInitialValueString(valueList.get(i), (i + 1 < valueList.size())));
		}
		final String initialValuesText = composedString.toString();
		if (!"".equals(initialValuesText)) {
			viewHolder.initialValues.setText(initialValuesText);
			viewHolder.initialValues.setVisibility(View.VISIBLE);
		} else {
			viewHolder.initialValues.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Composes a string representation of the given <code>initialValue</code>.
	 * @param initialValue the initial value to process
	 * @param appendSeparator appends a separator string if set to <code>true</code>
	 * @return the composed initial value string
	 */
	protected String composeInitialValueString(final CalculatorValue initialValue, final boolean appendSeparator) {
		final StringBuilder b = new StringBuilder();
		
		b.append(initialValue.toString());
		
		if (appendSeparator) {
			b.append(INITIALVALUE_SEPARATOR);
		}
		
		return b.toString();
	}
	
	/**
	 * Initializes the viewholder object for improved performance in large lists.
	 * @param convertView
	 * @param viewHolder
	 */
	protected void initViewHolder(final View convertView, final CalculatorElementViewHolder viewHolder) {
		viewHolder.title = ((TextView)convertView.findViewById(R.id.elements_calculator_row_item_title));
		
		viewHolder.subtitle = ((TextView)convertView.findViewById(R.id.elements_calculator_row_item_subtitle));
		
		viewHolder.values.add((TextView)convertView.findViewById(R.id.elements_calculator_row_item_value));
		
		viewHolder.initialValues = ((TextView)convertView.findViewById(R.id.elements_calculator_row_item_initialvalues));
	}
	
	/**
	 * Viewholder object for improving the adapter performance.
	 * 
	 */
	public static class CalculatorElementViewHolder {
		public TextView title;
		public TextView subtitle;
		
		/**
		 * List, because an element can have multiple values.
		 * If there is only one value displayed, the last TextView in the list is used.
		 */
		public List<TextView> values = new ArrayList<TextView>();
		
		public TextView initialValues;
	}

}
