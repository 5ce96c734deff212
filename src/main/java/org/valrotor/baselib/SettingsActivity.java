/*
 * Runs a settings screen where the user picks a language and an overview sorting order, sees the
 * purchasable extra products, and sends the choices back to the screen that opened it. onCreate
 * builds the language and sorting radio groups, then fills the product list with the base product.
 * When in-app billing is enabled, it also starts the billing helper, whose setup callback queries
 * the inventory. The inventory, purchase and consume callbacks all update the shared
 * billingProducts map, the purchases map and the activatePurchases flag, then refresh the adapter.
 * Leaving by Back or by the Start button runs prepareBundle, which saves the new sorting and
 * language and marks each change as a boolean extra.
 */
package org.valrotor.baselib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParserException;
import org.valrotor.baselib.adapter.ProductListAdapter;
import org.valrotor.baselib.conf.AppConfiguration;
import org.valrotor.baselib.db.IElementsManager;
import org.valrotor.baselib.db.SharedPrefManager;
import org.valrotor.baselib.entities.IOverviewSorting;
import org.valrotor.baselib.entities.Product;
import org.valrotor.baselib.logging.AppLogger;
import org.valrotor.baselib.utils.InstantiationHelper;
import org.valrotor.inappbilling.DeveloperPayloadGenerator;
import org.valrotor.inappbilling.IabHelper;
import org.valrotor.inappbilling.IabResult;
import org.valrotor.inappbilling.Inventory;
import org.valrotor.inappbilling.Purchase;
import org.valrotor.inappbilling.SkuDetails;

public class SettingsActivity extends Activity
{

	/**
	 * Extra key that storeNewLanguage sets to true in the result bundle when it saves a language
	 * different from the stored one.
	 */
	public static final String LANGUAGE_UPDATED = "language.updated";
	private ProductListAdapter billingProductsAdapter = null;
	/**
	 * Products keyed by SKU in a TreeMap, so iterating values() follows sorted key order;
	 * onItemClick turns a clicked row index back into a product by indexing a list built from
	 * values().
	 */
	private Map< String, Product > billingProducts = null;
	/**
	 * Request code passed to launchPurchaseFlow; the purchase result comes back through
	 * onActivityResult, which hands it to mHelper.
	 */
	private static final int RC_REQUEST = 10001;
	private IabHelper mHelper = null;
	/**
	 * Set when a purchase, a consumption or an inventory database update changed the stored
	 * products; prepareBundle then adds "activate.purchases" to the bundle.
	 */
	private boolean activatePurchases = false;
	private IElementsManager manager = null;
	private AppConfiguration config = null;
	/**
	 * Starts as the stored current language and becomes the text of the last checked language
	 * button; storeNewLanguage uses it as a key into the language map.
	 */
	private String lastSelectedLanguage = null;
	/**
	 * Sorting index when the screen opened, the baseline storeNewSorting compares against; it is
	 * assigned only when alternative sorting is used, otherwise it stays 0.
	 */
	private int lastOverviewSortingIndex;

	/**
	 * Verified owned purchases by SKU, filled by mapPurchasesToProducts; onItemClick needs the
	 * Purchase object to consume an installed product.
	 */
	private Map< String, Purchase > purchases = new HashMap< String, Purchase >();

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_settings );

		InstantiationHelper.getGoogleAnalyticsHelper( getApplicationContext() )
				.captureScreen( "Settings Screen" );

		// The Start button stays visible only when the intent extra "lastScreenLicenceActivity" is
		// true; a missing intent or missing extras count as false.
		boolean lastScreenTermsOfUse = false;
		if ( ( getIntent() != null ) && ( getIntent().getExtras() != null ) )
		{
			lastScreenTermsOfUse = getIntent().getExtras().getBoolean(
					"lastScreenLicenceActivity", false );
		}

		manager = InstantiationHelper
				.getElementManager( getApplicationContext() );
		config = InstantiationHelper
				.getAppConfiguration( getApplicationContext() );

		// config must be assigned before this call, because activateLanguagesView reads the
		// language map from it.
		activateLanguagesView();
		activateSortingView();

		updateBillingProducts();

		if ( !lastScreenTermsOfUse )
		{
			// Hide 'Start' Button
			( ( Button ) findViewById( R.id.sv_bv_Start ) )
					.setVisibility( View.GONE );
		}
	}

	/**
	 * Called only on the billing branch of updateBillingProducts, so the email fields are filled
	 * only when in-app billing is enabled; the notice string is rendered as HTML.
	 */
	private void initAccountEmail()
	{
		( ( TextView ) findViewById( R.id.settings_emailAddress ) )
				.setText( DeveloperPayloadGenerator
						.getInstance( getApplicationContext() )
						.getUsersAccountEmail() );

		( ( TextView ) findViewById( R.id.settings_tv_emailAddressUserNotice ) )
				.setText( Html
						.fromHtml( getString( R.string.settings_emailAddressUserNotice ) ) );
	}

	public void openReferences( View view )
	{
		Intent intent = new Intent( this, ReferencesActivity.class );
		startActivity( intent );
	}

	/**
	 * Back also returns RESULT_OK with the prepared bundle, so settings are saved and reported
	 * however the screen is left; prepareBundle runs before super.onBackPressed finishes the
	 * activity.
	 */
	public void onBackPressed()
	{
		Bundle bundle = prepareBundle();

		Intent mIntent = new Intent();
		mIntent.putExtras( bundle );
		setResult( RESULT_OK, mIntent );

		super.onBackPressed();
	}

	protected void onDestroy()
	{
		super.onDestroy();

		if ( InstantiationHelper
				.getInAppBillingConfiguration( getApplicationContext() )
				.useInAppBilling() )
		{
			AppLogger.logDebug( "Destroying helper" );
			if ( mHelper != null )
			{
				mHelper.dispose();
			}
			mHelper = null;
		}
	}

	/**
	 * Always shows the base products first; the billing part only starts an asynchronous setup,
	 * and the list is filled with store products later by mGotInventoryListener.
	 */
	private void updateBillingProducts()
	{
		ListView lv = ( ListView ) findViewById( R.id.help_lv_extraProducts );

		billingProducts = retrieveBaseProducts();
		billingProductsAdapter = new ProductListAdapter( this, billingProducts );
		lv.setAdapter( billingProductsAdapter );
		lv.setOnItemClickListener( new ProductsPurchaseItemClickListener() );

		if ( InstantiationHelper
				.getInAppBillingConfiguration( this ).useInAppBilling() )
		{
			String base64EncodedPublicKey = InstantiationHelper
					.getAppConfiguration( this ).getBase64EncodedPublicKey();

			Toast.makeText(
					getApplicationContext(),
					getString( R.string.toast_settings_InAppBillingCheckPurchases ),
					Toast.LENGTH_SHORT ).show();
			initAccountEmail();

			AppLogger.logDebug( "Creating IAB helper" );
			mHelper = new IabHelper( this, base64EncodedPublicKey );

			// enable debug logging (for a production application, you should
			// set
			// this to false).
			mHelper.enableDebugLogging( true );

			AppLogger.logDebug( "Starting setup" );
			mHelper.startSetup( new IabHelper.OnIabSetupFinishedListener()
			{
				public void onIabSetupFinished( IabResult result )
				{

					AppLogger.logDebug( "Setup finished." );
					// A failed setup is only logged, except response code 3, which also shows an
					// alert; no inventory query follows a failure.
					if ( result.isFailure() )
					{
						complain( "Problem setting up in-app billing: "
								+ result );
						// response code 3: billing unavailable
						if ( result.getResponse() == 3 )
						{

							alert( getString( R.string.alert_settings_InAppBillingBillingUnavailable ) );
						}
					}
					else
					{
						// IAB is fully set up. Now, let's get an
						// inventory of
						// stuff we own.

						List< String > skuDetails = InstantiationHelper
								.getInAppBillingConfiguration(
										getApplicationContext() )
								.getSkuDetails();
						AppLogger
								.logDebug( "Setup successful. Querying inventory: "
										+ skuDetails );
						// Queries the configured SKUs; the result arrives in
						// mGotInventoryListener, which refreshes the product list.
						mHelper.queryInventoryAsync( true, skuDetails,
								mGotInventoryListener );
					}
				}
			} );
		}
	}

	/**
	 * Returns a sorted map holding only the installed base product under key "001base"; being
	 * protected, a subclass may override it to supply other starting products.
	 */
	protected Map< String, Product > retrieveBaseProducts()
	{
		Map< String, Product > products = new TreeMap< String, Product >();
		products.put( "001base", Product.getInstalledProduct() );
		return products;
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	{
		// Available SKU details are mapped before purchases on purpose: mapPurchasesToProducts
		// fetches products from billingProducts by SKU, and those entries for store SKUs exist
		// only after mapSkuDetailsToProducts has added them.
		public void onQueryInventoryFinished( IabResult result,
				Inventory inv )
		{
			AppLogger.logDebug( "Query inventory finsihed" );

			if ( result.isFailure() )
			{
				complain( "Failed to query inventory: " + result );
			}
			else
			{

				AppLogger.logDebug( "Query inventory was sucessful" );
				AppLogger.logDebug( "Amount of owned purchases: "
						+ inv.getAllPurchases().size() );
				AppLogger.logDebug( "Amount of available purchases: "
						+ inv.getAllAvailablePurchases().size() );

				mapSkuDetailsToProducts( inv.getAllAvailablePurchases() );
				mapPurchasesToProducts( inv.getAllPurchases() );

				billingProductsAdapter.updateProducts( billingProducts );
				billingProductsAdapter.notifyDataSetChanged();
			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		// A purchase counts only if the result succeeded and its developer payload verifies
		// against the configured public key; only then is it stored in the database, its product
		// marked installed and the transaction reported to analytics.
		public void onIabPurchaseFinished( IabResult result,
				Purchase purchase )
		{
			AppLogger.logDebug( "Purchase finished: " + result
					+ ", purchase: " + purchase );
			if ( result.isFailure() )
			{
				complain( "Error purchasing: " + result );

			}
			else if ( !DeveloperPayloadGenerator
					.getInstance( getApplicationContext() )
					.verifyDeveloperPayload(
							purchase,
							InstantiationHelper
									.getAppConfiguration(
											getApplicationContext() )
									.getBase64EncodedPublicKey() ) )
			{
				complain( "Error purchasing. Authenticity verification failed." );
			}
			else
			{
				AppLogger.logDebug( "Purchase successful." );
				AppLogger.logDebug( "Updating purchases in database" );
				InstantiationHelper.getDatasourceManager(
						getApplicationContext() ).insertProduct( purchase );

				// The SKU is the id of a product clicked in this list, so its entry comes from
				// this same map.
				Product p = billingProducts.get( purchase.getSku() );
				p.setInstalled( true );

				InstantiationHelper.getGoogleAnalyticsHelper(
						getApplicationContext() )
						.captureTransaction( purchase, p );

				billingProductsAdapter.notifyDataSetChanged();

				activatePurchases = true;

			}
		}
	};

	// Consume purchases
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
	{
		// On a successful consumption, the product's database row is deleted and activatePurchases
		// is set, so the caller learns the purchases changed; a failure is only logged.
		public void onConsumeFinished( Purchase purchase,
				IabResult result )
		{
			AppLogger.logDebug( "Consumption finished. Purchase: "
					+ purchase + ", result: " + result );

			if ( result.isSuccess() )
			{
				// successfully consumed, so remove the product from the
				// database and mark it as not installed
				AppLogger.logDebug( "Consumption successful. Provisioning." );

				InstantiationHelper.getDatasourceManager(
						getApplicationContext() ).deleteProduct(
						purchase.getSku() );
				activatePurchases = true;

				( billingProducts.get( purchase.getSku() ) )
						.setInstalled( false );
				billingProductsAdapter.notifyDataSetChanged();
			}
			else
			{
				complain( "Error while consuming: " + result );
			}
			AppLogger.logDebug( "End consumption flow." );
		}
	};

	/**
	 * Results that the billing helper accepts are handled there, including the purchase flow's
	 * RC_REQUEST; anything else falls through to the default Activity handling.
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode,
			Intent data )
	{
		AppLogger.logDebug( "onActivityResult(" + requestCode + ","
				+ resultCode + "," + data );

		// Pass on the activity result to the helper for handling
		if ( !mHelper.handleActivityResult( requestCode, resultCode, data ) )
		{
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult( requestCode, resultCode, data );
		}
		else
		{
			AppLogger.logDebug( "onActivityResult handled by IABUtil." );
		}
	}

	/**
	 * Adds a Product for each available SKU listed in the configuration, replacing any entry with
	 * the same key. The title loses the suffix " (" + inAppTitleAdjustmentString + ")"; for
	 * example, with the resource "Name", "Extra Pack (Name)" becomes "Extra Pack".
	 */
	private void mapSkuDetailsToProducts( List< SkuDetails > availablePurchases )
	{
		for ( SkuDetails availablePurchase : availablePurchases )
		{

			if ( InstantiationHelper
					.getInAppBillingConfiguration( getApplicationContext() )
					.getSkuDetails().contains( availablePurchase.getSku() ) )
			{

				Product p = new Product();
				p.setId( availablePurchase.getSku() );
				p.setPrice( availablePurchase.getPrice() );
				p.setDescription( availablePurchase.getDescription() );

				String title = availablePurchase
						.getTitle().replace(
								" ("
										+ getString( R.string.inAppTitleAdjustmentString )
										+ ")", "" );

				p.setTitle( title );
				billingProducts.put( p.getId(), p );
			}
		}
	}

	/**
	 * For each configured purchase whose payload verifies, copies the order data onto the matching
	 * product, marks it installed and remembers the Purchase. updateProduct is called for each
	 * such purchase until one call returns true; later purchases skip the database update, and
	 * activatePurchases is set only if some call returned true.
	 */
	private void mapPurchasesToProducts( List< Purchase > allPurchases )
	{
		boolean addedProducts = false;

		for ( Purchase purchase : allPurchases )
		{

			if ( InstantiationHelper
					.getInAppBillingConfiguration( getApplicationContext() )
					.getSkuDetails().contains( purchase.getSku() ) )
			{

				if ( DeveloperPayloadGenerator
						.getInstance( getApplicationContext() )
						.verifyDeveloperPayload(
								purchase,
								InstantiationHelper
										.getAppConfiguration(
												getApplicationContext() )
										.getBase64EncodedPublicKey() ) )
				{

					Product p = billingProducts.get( purchase.getSku() );

					p.setInstalled( true );

					p.setOrderId( purchase.getOrderId() );
					p.setPurchaseState( purchase.getPurchaseState() );
					p.setPurchaseTime( purchase.getPurchaseTime() );
					p.setPurchaseToken( purchase.getToken() );
					p.setDeveloperPayload( purchase.getDeveloperPayload() );
					purchases.put( purchase.getSku(), purchase );

					if ( !addedProducts )
					{
						addedProducts = InstantiationHelper.getDatasourceManager(
								getApplicationContext() )
								.updateProduct( purchase );
					}
				}
			}
		}
		if ( addedProducts )
		{
			activatePurchases = true;
		}
	}

	/**
	 * Only logs the message; the user sees nothing unless a caller also shows an alert.
	 */
	void complain( String message )
	{
		AppLogger.logError( "**** Error: " + message );
	}

	/**
	 * Shows a simple dialog whose single OK button has no listener, so tapping it just dismisses
	 * the dialog.
	 */
	void alert( String message )
	{
		AlertDialog.Builder bld = new AlertDialog.Builder( this );
		bld.setMessage( message );
		bld.setNeutralButton( "OK", null );

		AppLogger.logDebug( "Showing alert dialog: " + message );
		bld.create().show();
	}

	/**
	 * Hides the language section when the configuration has no language map. Otherwise it adds one
	 * radio button per entry, with the entry's key as its text, checked when its value equals the
	 * stored language.
	 */
	private void activateLanguagesView()
	{
		Map<String, String> languages = config.getDifferentLanguages();
		lastSelectedLanguage = SharedPrefManager
				.getCurrentLanguage( getApplicationContext() );

		if ( languages == null )
		{
			LinearLayout layout = ( LinearLayout ) findViewById( R.id.settings_languages );
			layout.setVisibility( View.GONE );
		}
		else
		{
			// Button ids are randomInt + position, with randomInt in 0..9999.
			int randomInt = new Random().nextInt( 10000 );
			String currentLanguage = SharedPrefManager
					.getCurrentLanguage( getApplicationContext() );

			XmlResourceParser parser = getResources().getXml(
					R.color.settings_sortings_rb );
			ColorStateList colorList = getColorStateList( parser );
			// The parser is closed once the color list has been read from it, and it is not used
			// again.
			parser.close();

			int length = languages.size();
			RadioButton[] rb = new RadioButton[ length ];
			RadioGroup rg = ( RadioGroup ) findViewById( R.id.settings_rb_languages );
			int i = 0;
			for(String key : languages.keySet())
			{
				rb[ i ] = new RadioButton( getApplicationContext() );
				rb[ i ].setId( randomInt + i );
				rb[ i ].setChecked(languages.get(key).equals(currentLanguage));
				rb[ i ].setTextColor( colorList );
				rb[ i ].setText( key );
				rb[ i ].setOnClickListener( new View.OnClickListener()
				{
					public void onClick( View view )
					{
						RadioButton rb = ( RadioButton ) view;
						boolean checked = rb.isChecked();

						if ( checked )
						{
							lastSelectedLanguage = (rb.getText()).toString();
						}

					}
				} );
				// i is incremented before addView, so the button just built is at i - 1.
				i++;
				rg.addView( rb[ i - 1 ] );
			}
		}
	}

	/**
	 * When alternative sorting is used, adds one radio button per sort item with id randomInt + i,
	 * so the click listener can recover the index. For example, with randomInt 4321 the third
	 * button gets id 4323, and 4323 - 4321 gives index 2. Otherwise it hides the sorting section.
	 */
	private void activateSortingView()
	{
		IOverviewSorting sorting = InstantiationHelper
				.getOverviewSorting( getApplicationContext() );

		if ( sorting.useAlternativeSorting() )
		{
			int randomInt = new Random().nextInt( 10000 );

			XmlResourceParser parser = getResources().getXml(
					R.color.settings_sortings_rb );
			ColorStateList colorList = getColorStateList( parser );
			parser.close();

			String[] sortingItems = sorting.getSortItems();
			int length = sortingItems.length;
			RadioButton[] rb = new RadioButton[ length ];
			RadioGroup rg = ( RadioGroup ) findViewById( R.id.settings_rb_sorting );
			int i = 0;

			for ( i = 0; i < length; i++ )
			{
				rb[ i ] = new RadioButton( getApplicationContext() );
				rb[ i ].setId( randomInt + i );
				// The initial check uses getSortingIndexForSettings, while the change baseline
				// saved below comes from getSortingIndex.
				rb[ i ].setChecked( sorting.getSortingIndexForSettings() == i );
				rb[ i ].setOnClickListener( new OverviewListSortingItemClickListener(
						sorting, randomInt ) );
				rb[ i ].setTextColor( colorList );
				rb[ i ].setText( sortingItems[ i ] );
				rg.addView( rb[ i ] );
			}

			lastOverviewSortingIndex = sorting.getSortingIndex();
		}
		else
		{
			LinearLayout layout = ( LinearLayout ) findViewById( R.id.settings_sorting );
			layout.setVisibility( View.GONE );
		}
	}

	/**
	 * Returns null when the color XML cannot be parsed or read; the error is logged and not
	 * rethrown.
	 */
	private ColorStateList getColorStateList(
			XmlResourceParser parser )
	{
		try
		{
			return ColorStateList.createFromXml( getResources(), parser );
		}
		catch ( XmlPullParserException e )
		{
			AppLogger.logError( "updateSorting:", e );
		}
		catch ( IOException e )
		{
			AppLogger.logError( "updateSorting:", e );
		}

		return null;
	}

	/**
	 * Writes the clicked index straight into the shared sorting object; nothing is saved to
	 * preferences until storeNewSorting runs.
	 */
	public class OverviewListSortingItemClickListener implements
			View.OnClickListener
	{
		private IOverviewSorting sorting = null;
		private int randomInt;

		public OverviewListSortingItemClickListener(
				IOverviewSorting sorting, int randomInt )
		{
			this.sorting = sorting;
			this.randomInt = randomInt;
		}

		public void onClick( View view )
		{
			boolean checked = ( ( RadioButton ) view ).isChecked();
			int id = view.getId();

			// Undoes the id offset set in activateSortingView; this works only because every
			// button in the group shares the same randomInt.
			int index = id - randomInt;
			if ( checked )
			{
				AppLogger.logDebug( "Updating sorting index to: " + index );
				sorting.setSortingIndex( index );
			}
		}
	};

	/**
	 * Always writes the current sorting index to preferences. Only when it differs from the value
	 * at screen open does it call sorting.updated, send an analytics event and flag
	 * "overview.sorting.changed".
	 */
	private void storeNewSorting( Bundle bundle )
	{
		IOverviewSorting sorting = InstantiationHelper
				.getOverviewSorting( getApplicationContext() );
		SharedPrefManager.setOverviewSortingIndex( this,
				sorting.getSortingIndex() );

		if ( lastOverviewSortingIndex != sorting.getSortingIndex() )
		{
			sorting.updated();
			InstantiationHelper.getGoogleAnalyticsHelper( getApplicationContext() )
					.captureEvent(
							"Settings",
							"Change Sorting",
							"Sorting index: "
									+ sorting.getSortingIndex() );

			if(bundle != null)
			{
				bundle.putBoolean( "overview.sorting.changed",
						true );
			}
		}
	}

	/**
	 * Resolves the selected button text through the language map. It saves and flags a change only
	 * when that lookup gives a value that differs from the current language; prepareBundle calls
	 * this only when the map is non-null.
	 */
	private void storeNewLanguage( Bundle bundle )
	{
		Map<String, String> languages = config.getDifferentLanguages();
		String currentLanguage = SharedPrefManager
				.getCurrentLanguage( getApplicationContext() );
		String selectedLanguage = languages.get(lastSelectedLanguage);
		// no language picked in this screen: keep the current one
		if ( selectedLanguage != null && !currentLanguage.equals(selectedLanguage))
		{
			SharedPrefManager.setCurrentLanguage( this, selectedLanguage );

			if(bundle != null)
			{
				bundle.putBoolean( LANGUAGE_UPDATED,
						true );
			}
		}
	}
	
	/**
	 * Handler for the Start button: it passes the same bundle that Back returns as extras to the
	 * configured overview activity, then finishes so this screen leaves the back stack.
	 */
	public void startOverviewListActivity( View view )
	{
		Bundle bundle = prepareBundle();

		Intent intent = new Intent(
				this,
				InstantiationHelper.getAppConfiguration(
						getApplicationContext() )
						.getOverviewListActivity() );
		intent.putExtras( bundle );
		startActivity( intent );
		finish();
	}

	/**
	 * Building the bundle has side effects, because the store methods write preferences. Both exit
	 * paths therefore save the settings and report the changes in one step.
	 */
	private Bundle prepareBundle()
	{
		Bundle bundle = new Bundle();

		storeNewSorting( bundle );
		if(config.getDifferentLanguages() != null)
		{
			storeNewLanguage( bundle );
		}
		
		if ( activatePurchases )
		{
			bundle.putBoolean( "activate.purchases", true );
		}

		return bundle;
	}

	public class ProductsPurchaseItemClickListener implements
			AdapterView.OnItemClickListener
	{
		public void onItemClick( AdapterView< ? > adapterView, View view,
				int rowIndex, long rowId )
		{
			// The list is rebuilt from the map on each click, so a product added by the inventory
			// callback is included, and rowIndex indexes it in sorted key order.
			List< Product > currentProducts = new ArrayList< Product >(
					billingProducts.values() );

			Product p = currentProducts.get( rowIndex );

			// An installed product is consumed using its stored Purchase. Any other product starts
			// the purchase flow with a generated payload, which mPurchaseFinishedListener later
			// verifies.
			if ( p.isInstalled() )
			{
				mHelper.consumeAsync( purchases.get( p.getId() ),
						mConsumeFinishedListener );
			}
			else
			{
				AppLogger.logDebug( "Buy product: " + p.toString() );
				InstantiationHelper.getGoogleAnalyticsHelper( getApplicationContext() )
						.captureButtonPressed(
								"Purchase Product: " + p.getTitle() );

				String payload = DeveloperPayloadGenerator.getInstance(
						getApplicationContext() ).generateDeveloperPayload(
						p.getId(),
						InstantiationHelper
								.getAppConfiguration(
										getApplicationContext() )
								.getBase64EncodedPublicKey() );

				mHelper.launchPurchaseFlow( SettingsActivity.this,
						p.getId(), RC_REQUEST, mPurchaseFinishedListener,
						payload );
			}
		}
	}
}
