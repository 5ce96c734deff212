package org.valrotor.baselib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import org.valrotor.baselib.conf.AppConfiguration;
import org.valrotor.baselib.utils.InstantiationHelper;

public class SplashScreenActivity extends FragmentActivity
{

	public static final String CLASS_ALIAS = "splashScreenActivity";

	private static final String APPDOC_WEBURL = "http://vendor-site.example/";
	/**
	 * The flag is static, so it survives recreation of this activity within the same process. Once
	 * set by onPause, later launches skip the splash screen until onResume or the immediate-start
	 * branch resets it.
	 */
	private static boolean paused = false;
	/**
	 * Set when the delayed start came while the screen was paused, so onResume makes it up.
	 */
	private boolean startSkipped = false;
	private AppConfiguration appConfig = null;

	protected void onPause()
	{
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Back on screen: a delayed start still pending goes ahead, a skipped one starts now.
		paused = false;
		if ( startSkipped )
		{
			startTermsOfUseActivity();
		}
	}

	/**
	 * If a splash screen is configured it shows and initializes the splash
	 * screen and waits as long as it is configured. Afterwards it starts the
	 * Terms-Of-Use screen. Otherwise if there is no splash screen defined it
	 * directly starts the Terms of Use screen
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		init();

		// If a splash screen is present -> start the specified timeout
		if ( appConfig.useSplashScreen() && !paused )
		{
			setContentView( R.layout.activity_splash_screen );
			initSplashScreen();

			new Handler().postDelayed( new Runnable()
			{
				public void run()
				{
					// The delayed start waits while the screen is paused, so leaving the app during
					// the splash does not open the next screen before the user returns.
					if ( !paused )
					{
						startTermsOfUseActivity();
					}
					else
					{
						startSkipped = true;
					}
				}
			}, appConfig.getSplashScreenTimeOut() );

			InstantiationHelper.getElementManager( getApplicationContext() )
					.init();
		}

		// Otherwise, start the first view
		else
		{
			startTermsOfUseActivity();
			// Resetting here lets the next launch show the splash screen again after a paused run
			// skipped it.
			paused = false;
		}
	}

	/**
	 * Initialize the onClick-listener of the logo to open the vendor web page
	 */
	protected void initSplashScreen()
	{
		ImageView appDocLogo = ( ImageView ) findViewById( R.id.splashscreen_icon );
		appDocLogo.setOnClickListener( new View.OnClickListener()
		{
			// On Click on the logo -> redirect to the vendor homepage
			@Override
			public void onClick( View view )
			{
				Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri
						.parse( APPDOC_WEBURL ) );
				startActivity( browserIntent );
			}
		} );
	}

	/**
	 * Initialize the App related classes
	 */
	private void init()
	{
		appConfig = InstantiationHelper
				.getAppConfiguration( getApplicationContext() );
	}

	/**
	 * Start the {@link TermsOfUseActivity} and
	 * finish the SplashScreenActivity
	 */
	private void startTermsOfUseActivity()
	{
		Intent i = new Intent( getApplicationContext(),
				TermsOfUseActivity.class );
		startActivity( i );
		// Finishing removes the splash from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}

}
