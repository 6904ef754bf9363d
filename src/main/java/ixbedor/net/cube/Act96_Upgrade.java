/*
 * Screen that sells an in-app upgrade through Google Play Billing and shows a banner ad until that
 * upgrade is owned. onCreate sets the layout and headline, loads settings into the shared stacks,
 * wires the menu buttons, then starts ad initialization and the billing connection. Billing runs
 * as a chain of asynchronous callbacks: connection setup, then queryPurchases, then
 * checkForOwnedItems marks owned SKUs, then queryOneTimeProducts fills skuDetails for SKUs not yet
 * owned, which the upgrade button uses to launch the purchase flow. A finished purchase arrives in
 * onPurchasesUpdated and is acknowledged; on success setProVersion sets the shared proVersion flag
 * in Act1_Chalkbag, saves it, drops the ad and rewrites the headline.
 */
package ixbedor.net.cube;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewManager;
import android.widget.Button;
import android.widget.TextView;

import ixbedor.net.cube.functions.Headline;
import ixbedor.net.cube.handlers.FileHandler;
import ixbedor.net.cube.handlers.MenuHandler;
import ixbedor.net.cube.stacks.CvStack;
import ixbedor.net.cube.stacks.ExStack;
import ixbedor.net.cube.stacks.ItStack;
import ixbedor.net.cube.stacks.PbStack;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is registered as the billing client's PurchasesUpdatedListener in initialize, so
 * purchase results come back to onPurchasesUpdated; the dialog click handler does nothing.
 */
public class Act96_Upgrade extends Activity
        implements DialogInterface.OnClickListener, View.OnClickListener, PurchasesUpdatedListener {

	static final String TAG = "act96: ";

	private int currentLayout =														// current layout id
			R.layout.act96_upgrade;

	/**
	 * Static, so it is created once per class load and shared by every instance of this screen;
	 * readSettings fills it in onCreate.
	 */
	private static CvStack cvStack =														// set stack object for current
			new CvStack();															// chalkbag

	/**
	 * These three refer to the same stack objects as Act1_Chalkbag's static fields, so settings
	 * read here land in the objects Act1_Chalkbag uses; the reference is captured once, when this
	 * class is initialized.
	 */
	private static ExStack exStack =													// and for the ex stack
			Act1_Chalkbag.exStack;

	private static ItStack itStack =													// and for the items stack
			Act1_Chalkbag.itStack;

	private static PbStack pbStack =													// and for the protocol item stack
			Act1_Chalkbag.pbStack;

	/**
	 * Index 0 is the SKU that checkForOwnedItems and handlePurchase treat as the pro upgrade.
	 */
	private static final String[] mySKUs = { "premium4" };								// your product Identifiers
	private static final int noOfSkus = mySKUs.length;									// number of products
	/**
	 * Parallel to mySKUs by index; this class only ever sets entries to true, and being static
	 * they stay set while the class is loaded, across new instances of the screen.
	 */
	private static boolean[] mySKUsOwned = new boolean[noOfSkus];						// true, if sku is already purchased.
	private final boolean doAcknowledgeForRelease = true;								// acknowledge purchase

	private BillingClient billingClient;												// The Google Play Billing library
	/**
	 * Stays null until onSkuDetailsResponse runs; while null the upgrade button launches nothing.
	 */
	private SkuDetails[] skuDetails = null;												// SKU details
	private boolean serviceConnected = false;                                           // is true, if billing is connected

	/**
	 * Builds the client with this activity as purchase listener and pending purchases enabled,
	 * then connects asynchronously; everything after setup happens in the callbacks below.
	 */
	public void initialize() {                                          				// Setup a new BillingClient.
		billingClient = BillingClient.newBuilder(this)
				.enablePendingPurchases()
				.setListener(this).build();
		FileHandler.logEntry("initialize;billingClient;" + billingClient);
		billingClient.startConnection(new BillingClientStateListener() {
			/**
			 * Called to notify that connection to Google Play has been established.
			 * @param billingResult Result of finishing the setup
			 */
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				// Set on any setup result, including non-OK codes.
				serviceConnected = true;

				int responseCode   = billingResult.getResponseCode   ();
				String debugMessage = billingResult.getDebugMessage();
				FileHandler.logEntry("onBillingSetupFinished" +
						";responseCode;" + responseCode +
						";debugMessage;" + debugMessage);
				// Only on OK does the query chain start; otherwise no purchases or SKU details are
				// fetched, skuDetails stays null and the upgrade button does nothing.
				if (responseCode == BillingResponseCode.OK) {
					FileHandler.logEntry("BillingResponseCode.OK");
					// The billing client is ready, query purchases.
					queryPurchases();
				}
			}
			/**
			 * Called to notify that the connection to the billing service was lost
			 */
			@Override
			public void onBillingServiceDisconnected() {
				serviceConnected = false;
                FileHandler.logEntry("onBillingServiceDisconnected");
			}
		});
	}

	private void queryPurchases() {
		if (!billingClient.isReady()) {
			FileHandler.logEntry("queryPurchases: BillingClient is not ready");
		}
		billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
				new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse   (BillingResult billingResult,
                                                            List<Purchase> list) {
                        int responseCode   = billingResult.getResponseCode   ();
                        String debugMessage = billingResult.getDebugMessage();
                        FileHandler.logEntry("onQueryPurchasesResponse" +
								";responseCode;" + responseCode +
								";debugMessage;" + debugMessage);
                        if (list == null) {
                            FileHandler.logEntry("No existing in app purchases found.");
                        }
                        else {
                            FileHandler.logEntry("Existing purchases;" + list);
                        }
                        // Order matters: ownership must be recorded before queryOneTimeProducts,
                        // which skips owned SKUs; a null list marks nothing, so every SKU is then
                        // queried.
                        checkForOwnedItems(list);
                        queryOneTimeProducts();
                    }
                });
	}

	private void checkForOwnedItems(List<Purchase> list) {
		if (list != null) {
			for (Purchase purchase : list) {
				// Only the first SKU of each purchase is examined.
				String sku = purchase.getSkus().get(0);
				// Marks the SKU owned whatever the purchase state, so a pending purchase of
				// "premium4" sets mySKUsOwned[0] without calling setProVersion below.
				for (int p = 0; p < noOfSkus; p++) {
					String s = mySKUs[p];
					if (s.equals(sku)) {
						mySKUsOwned[p] = true;
						break;
					}
				}
				// Pro mode needs both the upgrade SKU and state PURCHASED; a pending purchase
				// leaves the flag unchanged.
				if (sku.equals(mySKUs[0])
						&& purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
					// pro version purchased
					setProVersion();
				}
			}
		}
	}

	/**
	 * Asks Play for details of SKUs not yet owned; with the single SKU here, if it is already
	 * owned the list is empty, no query is sent and skuDetails stays null.
	 */
	private void queryOneTimeProducts() {
		List<String> skuList = new ArrayList<>();
		for (int p=0; p<noOfSkus; p++) {
			String s = mySKUs[p];
			if (!mySKUsOwned[p]) skuList.add(s);
		}
		if (skuList.size() > 0) {
			SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
			builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
			billingClient.querySkuDetailsAsync(builder.build(),														// get sku details
					new SkuDetailsResponseListener() {
						/**
						 * Called to notify that an attempt to query Google Play for SKU details has finished.
						 *
						 * @param billingResult The final result of the SKU details query operation.
						 * @param skuList List of retrieved SKU details.
						 */
						@Override
						public void onSkuDetailsResponse(BillingResult billingResult,
														 List<SkuDetails>   skuList) {
							int    responseCode = billingResult.getResponseCode   ();
							String debugMessage = billingResult.getDebugMessage();
							FileHandler.logEntry("onSkuDetailsResponse" +
									";responseCode;" + responseCode +
									";debugMessage;" + debugMessage);
							if (skuList == null) {
								FileHandler.logEntry("No SKU found from query");
							} else {
								// toArray sizes the array to the list, so an empty list yields a
								// zero-length array and the upgrade loop launches nothing.
								skuDetails = skuList.toArray(new SkuDetails[0]);								// get array of skus
								FileHandler.logEntry("skuList;" + skuList);
							}
						}
					});
		}
	}

	/**
	 * The guard makes repeated calls, from the purchase query and from an acknowledgement, do the
	 * save, ad removal and headline update only once.
	 */
	private void setProVersion() {
		if (!Act1_Chalkbag.proVersion) {
			Act1_Chalkbag.proVersion = true;
			saveData();
			updateBannerAd();
			// The flag was set just above, so the conditional here always picks " Pro ".
			new Headline()
					.waitForHeadline(findViewById(R.id.headline),
							getString(R.string.full_name) + (Act1_Chalkbag.proVersion? " Pro " : " Lite ") + getVersionName(),
							getResources());
		}
	}

	/**
	 * Reads this app's own package info; if the package is not found the headline gets an empty
	 * version string.
	 */
	private String getVersionName() {
		String versionName;
		try {
			PackageInfo packageInfo = getPackageManager().
					getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "";
		}
		return versionName;
	}

	/**
	 * Ad loading waits for MobileAds initialization to finish, then defers to updateBannerAd.
	 */
	private void setBannerAd() {
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				updateBannerAd();
			}
		});
	}

	/**
	 * Called after ad initialization and from setProVersion; the view work is posted to the UI
	 * thread. Once the ad view is removed from its parent, findViewById no longer finds it, so
	 * later calls skip the block.
	 */
	private void updateBannerAd() {
		runOnUiThread ( new Runnable () {					                            // new runnable, get thread and run
            public void run () {
                AdView adView = findViewById(R.id.adView);
                if (adView != null) {
					if (!Act1_Chalkbag.proVersion) {
						AdRequest adRequest = new AdRequest.Builder().build();
						adView.loadAd(adRequest);
					}
					else {
						((ViewManager) adView.getParent()).removeView(adView);
						// These fields are assigned in onCreate before ads or billing start, so
						// they are set when this runs.
						TextUpgrade.setText(R.string.a96_01_01_b);
						KeyUpgrade.setText(R.string.a96_02_01_b);
					}
                }
            }
        });
	}

	private Button activity1Button;
	private Button activity2Button;
	private Button activity3Button;
	private Button activity4Button;
	private Button activity96Button;
	private Button activity97Button;
	private Button activity98Button;
	private Button activity99Button;

    private FileHandler fhand;

	/**
	 * Button that starts the purchase flow, and its label text, both relabelled once pro mode is
	 * active.
	 */
	private Button KeyUpgrade;
	private TextView TextUpgrade;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(currentLayout);													// set layout
        FileHandler.logEntry("onCreate");

        // Headline shows "Pro" or "Lite" from the flag as it stands when the screen is created.
        new Headline()
                .waitForHeadline(findViewById(R.id.headline),
                        getString(R.string.full_name) + (Act1_Chalkbag.proVersion ? " Pro " : " Lite ") + getVersionName(),
                        getResources());

        fhand = new FileHandler(this);                                                            						// init file handler
		try {
			// Any failure while reading settings is only printed; the screen still builds.
			fhand.readSettings(getFilesDir().getAbsolutePath(), cvStack, exStack, itStack, pbStack);		// read settings
		}
		catch (Exception e) {
			e.printStackTrace();
		}

        activity1Button = findViewById(R.id.button1);                              // set button click
        activity1Button.setOnClickListener(this);

        activity2Button = findViewById(R.id.button2);                              // set button click
        activity2Button.setOnClickListener(this);

		activity3Button = findViewById(R.id.button3);									// set button click
        activity3Button.setOnClickListener(this);

        activity4Button = findViewById(R.id.button4);								// set button click
        activity4Button.setOnClickListener(this);

		activity96Button = findViewById(R.id.button96);							// set button click
        activity96Button.setOnClickListener(this);

        activity97Button = findViewById(R.id.button97);								// set button click
        activity97Button.setOnClickListener(this);

        activity98Button = findViewById(R.id.button98);								// set button click
        activity98Button.setOnClickListener(this);

        activity99Button = findViewById(R.id.button99);								// set button click
        activity99Button.setOnClickListener(this);

		KeyUpgrade = findViewById(R.id.KeyUpgrade);
		KeyUpgrade.setOnClickListener(this);

		TextUpgrade = findViewById(R.id.TextUpgrade);

		// Focuses the menu tab for this screen, identified by 96.
		MenuHandler.setTabFocus(getWindowManager().getDefaultDisplay(),							// menue tab handler
				findViewById(R.id.hsv_96),
				findViewById(R.id.button96),
				96);

        // Ads and billing start last because their callbacks use KeyUpgrade and TextUpgrade, which
        // must already be found.
        setBannerAd();
        initialize();
    }

	@Override
    protected void onResume() {
        super.onResume();
		FileHandler.logEntry("onResume");
    }

    /**
     * Launches one billing flow per fetched SKU detail; with one SKU that is at most one flow, and
     * none while skuDetails is null.
     */
    private void UpgradeAppButtonClicked() {
		FileHandler.logEntry("act96: Upgrade button clicked, launching purchase flow for upgrade.");
		if (skuDetails != null) {
			for (int i = 0; i < skuDetails.length; i++) {
				BillingFlowParams billingFlowParams = BillingFlowParams
						.newBuilder().setSkuDetails(skuDetails[i]).build();
				billingClient.launchBillingFlow(this, billingFlowParams);   // Launch the billing flow
			}
		}
	}

    /**
     * Handling purchases
     * Receives the purchase events of the BillingClient.
     *
     * @param billingResult Result of the purchase
     * @param list List of purchases
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int responseCode    = billingResult.getResponseCode   ();
        String debugMessage = billingResult.getDebugMessage();
        FileHandler.logEntry("onPurchasesUpdated" +
                ";responseCode;" + responseCode +
                ";debugMessage;" + debugMessage);
        if (list != null) {
			for (Purchase purchase : list) {
				FileHandler.logEntry("onPurchasesUpdated" +
						";responseCode;purchase;" + purchase);
				// Only an OK result hands purchases on; any other code, such as a cancelled
				// purchase, is just logged.
				if (responseCode == BillingResponseCode.OK) {						// BillingResult.getResponseCode()
					handlePurchase(purchase);
				}
			}
		}
    }

    /**
     * Only a PURCHASED, not yet acknowledged purchase is acknowledged, and pro mode is set only
     * after Play confirms the acknowledgement with OK; an already acknowledged purchase does
     * nothing here.
     */
    private void handlePurchase(Purchase purchase) {
        int purchaseState = purchase.getPurchaseState();
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {											// acknowledge the purchase
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse
                                    (BillingResult billingResult) {
                                int responseCode = billingResult.getResponseCode();
                                String debugMessage = billingResult.getDebugMessage();
                                FileHandler.logEntry("onAcknowledgePurchaseResponse(1)" +
                                        ";responseCode;" + responseCode +
                                        ";debugMessage;" + debugMessage);
                                if (responseCode == BillingResponseCode.OK) {
                                    // Uses the method's purchase parameter captured by the
                                    // listener; as in checkForOwnedItems only its first SKU is
                                    // compared.
                                    String sku = purchase.getSkus().get(0);
                                    if (sku.equals(mySKUs[0])) {
                                        setProVersion();
                                    }
                                }
                            }
                        }
                );
            }
        }
	}

	/**
     * Add callback to buttons
     * @param view The view object that was clicked
     */
    @Override
    public void onClick(View view) {
        FileHandler.logEntry("onClick, v = " + view);
        // Buttons are matched by reference; each check is independent and at most one matches a
        // given view.
        if (view == activity1Button) {                                                      // retrieve clicked button
            startActivity(new Intent(Act96_Upgrade.this, Act1_Chalkbag.class));             // and start corresponding activity
        }

        if (view == activity2Button) {                                                      // retrieve clicked button
            startActivity(new Intent(Act96_Upgrade.this, Act2_Training.class));             // and start corresponding activity
        }

        if (view == activity3Button) {                                                      // retrieve clicked button
            startActivity(new Intent(Act96_Upgrade.this, Act3_Timer.class));                // and start corresponding activity
        }

		if (view == activity4Button) {                                                      // retrieve clicked button
			startActivity(new Intent(Act96_Upgrade.this, Act4_Protocol.class));             // and start corresponding activity
		}

		if (view == activity96Button) {                                                      // retrieve clicked button
			// The button for this screen starts a fresh instance of it.
			startActivity(new Intent(Act96_Upgrade.this, Act96_Upgrade.class));             // and start corresponding activity
		}

        if (view == activity97Button) {                                                      // retrieve clicked button
            startActivity(new Intent(Act96_Upgrade.this, Act97_Info.class));                // and start corresponding activity
        }

        if (view == activity98Button) {                                                      // retrieve clicked button
            startActivity(new Intent(Act96_Upgrade.this, Act98_Privacy.class));             // and start corresponding activity
        }

		if (view == activity99Button) {                                                      // retrieve clicked button
			startActivity(new Intent(Act96_Upgrade.this, Act99_Help.class));                // and start corresponding activity
		}

		if (view == KeyUpgrade) {                                                  // retrieve clicked button
			UpgradeAppButtonClicked();                                          // and start corresponding upgrade process
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dialog button clicks are ignored.
		return;
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
		FileHandler.logEntry("onDestroy");
    }

	/**
	 * Save data
	 */
	void saveData() {
		// Writes the first-call and pro flags to the private "CUBE_DATA" preferences under keys
		// "fc" and "pv".
		SharedPreferences sp = getSharedPreferences("CUBE_DATA", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putBoolean("fc", Act1_Chalkbag.firstCall);
		editor.putBoolean("pv", Act1_Chalkbag.proVersion);

		// apply queues the write in the background, and commit then writes the same values
		// synchronously.
		editor.apply();
		editor.commit();
		FileHandler.logEntry("act96:  Saved data: fc = " +
				Act1_Chalkbag.firstCall + ", pv = " + Act1_Chalkbag.proVersion);
	}
}
