package ixbedor.net.cube;

import android.app.Activity;
import android.content.Intent;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Act99_Help:
 *
 * Menue item to show the help text
 */

public class Act99_Help extends Activity
		implements View.OnClickListener {

	private int currentLayout =														// current layout id
			R.layout.act99_help;

	private static CvStack cvStack =													// set stack object for current chalkbag
			new CvStack();

	private FileHandler fhand;															// file handler

	private static ExStack exStack =													// create stack for app checker
			Act1_Chalkbag.exStack;

	private static ItStack itStack =													// and for the items stack
			Act1_Chalkbag.itStack;

	private static PbStack pbStack =													// and for the protocol item stack
			Act1_Chalkbag.pbStack;

	private Button activity1Button;
	private Button activity2Button;
	private Button activity3Button;
	private Button activity4Button;
	private Button activity96Button;
	private Button activity97Button;
	private Button activity98Button;
	private Button activity99Button;

	private TextView activity2Line;
	private TextView activity3Line;
	private TextView activity4Line;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);											// get context
		setContentView(currentLayout);												// set layout
		FileHandler.logEntry("onCreate");

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				AdView adView = findViewById(R.id.adView);
				if (adView != null) {
                    if (!Act1_Chalkbag.proVersion) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                    }
                    else {
                    	((ViewManager)adView.getParent()).removeView(adView);
                    }
				}
			}
		});
		new Headline()
				.waitForHeadline(findViewById(R.id.headline),
						getString(R.string.full_name) + (Act1_Chalkbag.proVersion? " Pro " : " Lite ") + getVersionName(),
						getResources());

        fhand = new FileHandler(this);                                                            	// create file handler
		try {
            fhand.readSettings(getFilesDir().getAbsolutePath(),cvStack, exStack, itStack, pbStack);    // read settings and questions
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		activity1Button = findViewById(R.id.button1);								// set button click
		activity1Button.setOnClickListener(this);

		activity2Button = findViewById(R.id.button2);								// set button click
		activity2Button.setOnClickListener(this);

		activity3Button = findViewById(R.id.button3);								// set button click
		activity3Button.setOnClickListener(this);

		activity4Button = findViewById(R.id.button4);								// set button click
		activity4Button.setOnClickListener(this);

		activity96Button = findViewById(R.id.button96);							// set button click
		activity96Button.setOnClickListener(this);

		activity97Button = findViewById(R.id.button97);							// set button click
		activity97Button.setOnClickListener(this);

		activity98Button = findViewById(R.id.button98);							// set button click
		activity98Button.setOnClickListener(this);

		activity99Button = findViewById(R.id.button99);							// set button click
		activity99Button.setOnClickListener(this);

		activity2Line = findViewById(R.id.bl02);

		activity3Line = findViewById(R.id.bl03);

		activity4Line = findViewById(R.id.bl04);

		setFunctions();																// set function buttons, etc.

		MenuHandler.setTabFocus(getWindowManager().getDefaultDisplay(),					// menue tab handler
				findViewById(R.id.hsv_99),
				findViewById(R.id.button99),
				99);

	}

/**
 * Add callback to buttons
 * @param view button, that was clicked
 */
    @Override
	public void onClick(View view) {
		if (view == activity1Button) {                                                      // retrieve clicked button
			startActivity(new Intent(Act99_Help.this, Act1_Chalkbag.class));                // and start corresponding activity
		}

		if (view == activity2Button) {                                                      // retrieve clicked button
			startActivity(new Intent(Act99_Help.this, Act2_Training.class));                // and start corresponding activity
		}

		if (view == activity3Button) {                                                      // retrieve clicked button
			startActivity(new Intent(Act99_Help.this, Act3_Timer.class));                   // and start corresponding activity
		}

		if (view == activity4Button) {                                                      // retrieve clicked button
			startActivity(new Intent(Act99_Help.this, Act4_Protocol.class));                // and start corresponding activity
		}

		if (view == activity96Button) {                                                      // retrieve clicked button
			startActivity(new Intent(Act99_Help.this, Act96_Upgrade.class));                // and start corresponding activity
		}

		if (view == activity97Button) {                                                      // retrieve clicked button
			startActivity(new Intent(Act99_Help.this, Act97_Info.class));                   	// and start corresponding activity
		}

		if (view == activity98Button) {                                                      // retrieve clicked button
			startActivity(new Intent(Act99_Help.this, Act98_Privacy.class));                // and start corresponding activity
		}

		if (view == activity99Button) {                                                      // retrieve clicked button
			startActivity(new Intent(Act99_Help.this, Act99_Help.class));                   // and start corresponding activity
		}
	}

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

    public void setFunctions() {
	}

}
