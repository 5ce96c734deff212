package org.valrotor.baselib.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a fixed overview layout: a title above a subtitle.
 */
public class OverviewRowItem extends LinearLayout {

	private final TextView title;
	private final TextView subtitle;
	private final Drawable background;

	public OverviewRowItem(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Taken before any highlight changes the background, so resetBackgroundColor can put back
		// the one from the layout attributes.
		background = getBackground();
		title = new TextView(context);
		subtitle = new TextView(context);
		addView(title);
		addView(subtitle);
	}

	public void setTitle(final String text) {
		title.setText(text);
	}

	public void setSubtitle(final String text) {
		subtitle.setText(text);
		// Made visible again because a reused row may have had the subtitle hidden by
		// disableSubtitle.
		subtitle.setVisibility(View.VISIBLE);
	}

	public void disableSubtitle() {
		// GONE rather than INVISIBLE, so the hidden subtitle takes no space.
		subtitle.setVisibility(View.GONE);
	}

	/**
	 * Restores the background the row had before it was highlighted.
	 */
	public void resetBackgroundColor() {
		setBackgroundDrawable(background);
	}
}
