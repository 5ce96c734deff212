package org.valrotor.baselib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.valrotor.baselib.R;

/**
 * List adapter that shows each section as one header row followed by the rows of that section's
 * adapter, so a section takes its adapter's count plus one position.
 */
public class SeparatedListAdapter extends BaseAdapter {

	private static final int TYPE_SECTION_HEADER = 0;

	/**
	 * Holds one header title per section, at the same index as that section's adapter in sections.
	 */
	private final ArrayAdapter<String> headers;
	private final List<Adapter> sections = new ArrayList<Adapter>();

	public SeparatedListAdapter(final Context context) {
		headers = new ArrayAdapter<String>(context, R.layout.section_list_item, R.id.list_header_title);
	}

	/**
	 * The header and the adapter are added together so both lists keep the same indexes.
	 */
	public void addSection(final String section, final Adapter adapter) {
		headers.add(section);
		sections.add(adapter);
	}

	@Override
	public int getCount() {
		int count = 0;
		for (final Adapter section : sections) {
			count += section.getCount() + 1;
		}
		return count;
	}

	/**
	 * The section name for a header row, otherwise the section adapter's item.
	 */
	@Override
	public Object getItem(final int position) {
		final int[] at = locate(position);
		return at[1] < 0 ? headers.getItem(at[0]) : sections.get(at[0]).getItem(at[1]);
	}

	@Override
	public long getItemId(final int position) {
		// The id is the position itself, so ids shift when a section is added.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One type covers all headers, and each section adds its own types. Every value
		// getItemViewType returns must stay below this count.
		int count = 1;
		for (final Adapter section : sections) {
			count += section.getViewTypeCount();
		}
		return count;
	}

	/**
	 * Header rows share type 0; each section's own types follow after those of the sections
	 * before it.
	 */
	@Override
	public int getItemViewType(final int position) {
		final int[] at = locate(position);
		if (at[1] < 0) {
			return TYPE_SECTION_HEADER;
		}
		// Example: with sections of 1 and 2 types, section 0 uses type 1 and section 1 uses types
		// 2 and 3. The count is 4.
		int type = TYPE_SECTION_HEADER + 1;
		for (int i = 0; i < at[0]; i++) {
			type += sections.get(i).getViewTypeCount();
		}
		return type + sections.get(at[0]).getItemViewType(at[1]);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(final int position) {
		// Header rows cannot be selected.
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final int[] at = locate(position);
		return at[1] < 0 ? headers.getView(at[0], convertView, parent)
				: sections.get(at[0]).getView(at[1], convertView, parent);
	}

	/**
	 * Returns the section index and the row within that section, -1 for its header.
	 */
	private int[] locate(final int position) {
		int offset = position;
		int section = 0;
		// Offset at or below a section's count lies inside it: 0 is its header and 1..count are
		// its rows. Example: with counts 2 and 3, position 3 gives [1, -1] and position 2 gives
		// [0, 1]. The position must be below getCount().
		while (offset > sections.get(section).getCount()) {
			offset -= sections.get(section).getCount() + 1;
			section++;
		}
		return new int[] { section, offset - 1 };
	}
}
