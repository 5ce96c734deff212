package org.valrotor.impfen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.valrotor.baselib.SplashScreenActivity;

/**
 * Splash screen shown on app start.
 *
 */
public class InSplashScreenActivity extends SplashScreenActivity 
{
	private static final String IMPFEN_2014_PRODUCT_DETAILS = "market://details?id=org.valrotor.inoculate";
	private static final String IMPFEN_2014_PRODUCT_WEBPAGE = "https://play.google.com/store/apps/details?id=org.valrotor.inoculate";

	// opens the store page of the advertised app
	private View.OnClickListener advOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A market: URI opens only if an app can handle that scheme; without one the store's
			// web page opens instead.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(IMPFEN_2014_PRODUCT_DETAILS));
			try {
				startActivity(browserIntent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(IMPFEN_2014_PRODUCT_WEBPAGE)));
			}
		}
	};
	
	@Override
	protected void initSplashScreen() 
	{
		// The base class must set up the screen first, because the views looked up below have to
		// exist already.
		super.initSplashScreen();
		
		TextView advText = (TextView) findViewById(R.id.impfen_app_adv_text);
		// The text and the icon share one listener, so both open the same store page.
		advText.setOnClickListener(advOnClickListener);
		
		ImageView advImage = (ImageView) findViewById(R.id.impfen_app_icon);
		advImage.setOnClickListener(advOnClickListener);
	}
}
