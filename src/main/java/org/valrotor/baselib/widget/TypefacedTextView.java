package org.valrotor.baselib.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * TextView whose font is loaded by file name from the assets' fonts folder.
 */
public class TypefacedTextView extends TextView {

	public TypefacedTextView(final Context context, final String fontFile) {
		super(context);
		setTypeface(fontFile);
	}

	public void setTypeface(final String fontFile) {
		// The name is relative to assets/fonts. If the file is missing, createFromAsset throws.
		setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontFile));
	}
}
