/*
 * Checks that the overview list adapter updates the subtitle when a row view is reused for another
 * entry. The first entry's subtitle is a single space after the underscore, and the second entry
 * has a real subtitle.
 */
package org.valrotor.baselib.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.valrotor.baselib.R;
import org.valrotor.baselib.utils.InstantiationHelper;
import org.valrotor.baselib.utils.StringHelper;
import org.valrotor.impfen.AppFlow;

@RunWith(RobolectricTestRunner.class)
public class ElementListAdapterTest {

	@Test
	public void aRecycledRowShowsTheSubtitleOfItsNewEntry() throws Exception {
		AppFlow.newProcess();
		Context context = RuntimeEnvironment.getApplication();
		IOverviewListAdapter adapter = InstantiationHelper.instantiateListAdapter(context);
		adapter.setData(StringHelper.convertToAdapterElementList(List.of("Röteln_ ", "Masern_Hochansteckende Viruserkrankung")));
		adapter.setDestViews(InstantiationHelper.getAppConfiguration(context).getOverviewListRowIds());
		FrameLayout parent = new FrameLayout(context);

		// Row 0's blank subtitle is expected to be hidden. Its view is then passed back as
		// convertView for row 1, so a subtitle still hidden from row 0 would fail the second
		// assertion.
		View row = ((Adapter) adapter).getView(0, null, parent);
		assertEquals(View.GONE, row.findViewById(R.id.overview_list_row2).getVisibility());
		row = ((Adapter) adapter).getView(1, row, parent);
		assertEquals(View.VISIBLE, row.findViewById(R.id.overview_list_row2).getVisibility());
	}
}
