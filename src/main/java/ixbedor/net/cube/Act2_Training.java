/*
 * Runs the training selection screen. A level spinner and two category radio groups narrow the
 * shared exercise stack to a filtered list, which fills the children of one radio group with a
 * date, a short name and a colour for each result. Settings and stacks are read from the app's
 * files directory on create and resume. They are written back on pause and after confirmations,
 * but only if the last read succeeded. Picking an exercise opens one of two dialogs. Timed
 * exercises show computed loads and start Act3_Timer; untimed ones ask whether the exercise was
 * done and mark it finished.
 */
package ixbedor.net.cube;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ixbedor.net.cube.functions.DateFunctions;
import ixbedor.net.cube.functions.Headline;
import ixbedor.net.cube.functions.OtherFunctions;
import ixbedor.net.cube.handlers.FileHandler;
import ixbedor.net.cube.handlers.MenuHandler;
import ixbedor.net.cube.stacks.CubeValues;
import ixbedor.net.cube.stacks.CvStack;
import ixbedor.net.cube.stacks.ExStack;
import ixbedor.net.cube.stacks.ExValues;
import ixbedor.net.cube.stacks.ItStack;
import ixbedor.net.cube.stacks.ItValues;
import ixbedor.net.cube.stacks.PbStack;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Acts as the click listener for the navigation and help buttons and as the selection listener for
 * the level spinner; onRadioButtonClicked is public and takes a View, the shape a layout onClick
 * attribute needs.
 */
public class Act2_Training extends Activity
							implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
	/**
	 * Layout resource inflated by setContentView in onCreate; every findViewById in this class
	 * looks up ids inside it.
	 */
	private int currentLayout = R.layout.act2_training;

	/**
	 * Static flags outlive a single instance and are set to false at the end of the first onCreate
	 * and onResume.
	 */
	private static boolean firstCreate = true;
	private static boolean firstResume = true;

	private FileHandler fhand;
	/**
	 * Gates every file write: doWriteSettings stores data only when the most recent doReadSettings
	 * finished without an exception, so stacks that failed to load are never written over the
	 * stored files.
	 */
	private boolean readDataSuccess = false;

	private Button activity1Button, activity2Button, activity3Button, activity4Button;
	private Button activity96Button, activity97Button, activity98Button, activity99Button;
	private ImageButton buttonHelp_1;

	private Spinner spinner1;

	/**
	 * The three stacks below are static; exStack and the public itStack and pbStack pick up
	 * whatever Act1_Chalkbag's fields hold when this class is initialised, so both activities work
	 * on the same objects.
	 */
	private static CvStack cvStack = new CvStack();
	private static ExStack exStack = Act1_Chalkbag.exStack;
	/**
	 * Filtered view of exStack, rebuilt by showSelector4; onRadioButtonClicked indexes it by radio
	 * position, so it must match the list currently on screen.
	 */
	private static ExStack exStack2 = new ExStack();

	public static ItStack itStack = Act1_Chalkbag.itStack;
	public static PbStack pbStack = Act1_Chalkbag.pbStack;

	/**
	 * Level index read from fhand.training[0]; it selects the spinner item and the Sportler
	 * filter, and showExerciseSelection uses it to index a three-entry label array, so it must
	 * stay within 0 to 2 there.
	 */
	private static int classification;

	private static DateFunctions df = new DateFunctions();
	private static OtherFunctions of = new OtherFunctions();

	/**
	 * Main category choice (1, 2 or 3) and subcategory choice (1 or 2); being static, they survive
	 * when a new instance of this activity is started, for example from activity2Button.
	 */
	private static int selector2 = 1;
	private static int selector3 = 1;

	/**
	 * Latest entry of itStack; startTimer reads its strength values, and beforeWrite puts it back
	 * into itStack before each write.
	 */
	private static ItValues itValues = null;

	// -------------------------------------------------------------------------
	// Read settings.

	private void afterRead()
	{
		// Copies the persisted level into the static field and caches the newest itStack entry;
		// this runs only after a read that did not throw.
		classification = fhand.training[0];
		itValues = itStack.getLastEntry();
	}

	//--------------------------------------------------------------------------

	private void doReadSettings()
	{
		try
		{
			// Fills the four stacks from files under the app's private files directory; any
			// exception leaves readDataSuccess false and skips afterRead, so classification and
			// itValues keep their previous values.
			fhand.readSettings (getFilesDir().getAbsolutePath(), cvStack, exStack, itStack, pbStack);

			readDataSuccess = true;
			afterRead();
		}

		catch (Exception e)
		{
			readDataSuccess = false;
			e.printStackTrace();
		}
	}

	//--------------------------------------------------------------------------

	private void beforeWrite()
	{
		fhand.training [0] = classification;

		itStack.replace (itValues);
	}

	//--------------------------------------------------------------------------

	private void doWriteSettings()
	{
		try
		{
			// beforeWrite always copies classification and itValues into fhand and itStack, even
			// when the following file write is skipped.
			beforeWrite();

			if (readDataSuccess)
			{
				fhand.writeSettings (getFilesDir().getAbsolutePath(), cvStack, exStack, itStack, pbStack);
			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean onCreateOptionsMenu (Menu menu)
	{
		// Returning false keeps the options menu from being shown on this screen.
		return (false);
	}

	// -------------------------------------------------------------------------

	private void showSelectionTree()
	{
		showSelector2();
		showSelector3();
		showSelector4();
		showHelpButton();
	}

	// -------------------------------------------------------------------------

	private void showSelector2()
	{
		int orientation, orientationRadioGroup, sel;
		RadioGroup radioGroup;
		RadioButton radioButton;

		// Portrait stacks the radio buttons vertically, and any other orientation lays them out
		// horizontally; showSelector3 applies the same rule.
		orientation = getResources().getConfiguration().orientation;
		orientationRadioGroup = (orientation == Configuration.ORIENTATION_PORTRAIT) ?
									RadioGroup.VERTICAL : RadioGroup.HORIZONTAL;

		radioGroup = findViewById (R.id.a01_selector_2);
		radioGroup.setOrientation (orientationRadioGroup);

		sel = selector2;

		// Maps selector2 to its radio button; an out-of-range value falls back to the first
		// button, the same as 1.
		switch (sel)
		{
			case 1  : radioButton = findViewById (R.id.a01_sel_2a);
					  break;

			case 2	: radioButton = findViewById (R.id.a01_sel_2b);
					  break;

			case 3	: radioButton = findViewById (R.id.a01_sel_2c);
					  break;

			default : radioButton = findViewById (R.id.a01_sel_2a);
					  break;
		}

		radioButton.setChecked (true);
	}

	// -------------------------------------------------------------------------

	private void showSelector3()
	{
		int orientation, orientationRadioGroup;
		TextView textView;
		RadioGroup radioGroup;
		RadioButton radioButton_3a, radioButton_3b;

		orientation = getResources().getConfiguration().orientation;
		orientationRadioGroup = (orientation == Configuration.ORIENTATION_PORTRAIT) ?
									RadioGroup.VERTICAL : RadioGroup.HORIZONTAL;

		radioGroup = findViewById (R.id.a01_selector_3);
		radioGroup.setOrientation (orientationRadioGroup);

		textView     = findViewById (R.id.selector_3_button);
		radioButton_3a = findViewById (R.id.a01_sel_3a);
		radioButton_3b = findViewById (R.id.a01_sel_3b);

		// Relabels the subcategory heading and its two buttons for the chosen main category, so
		// the texts always match the SubCategory pair that showSelector4 filters on.
		switch (selector2)
		{
			case 1  : textView.setText (getText (R.string.a02_09_kraft));
					  radioButton_3a.setText (getText (R.string.a02_06_muscleincrease));
					  radioButton_3b.setText (getText (R.string.a02_06_intracoord));
					  break;

			case 2  : textView.setText (getText (R.string.a02_09_ausdauer));
					  radioButton_3a.setText (getText (R.string.a01_sc_aerob));
					  radioButton_3b.setText (getText (R.string.a01_sc_anaerob));
					  break;

			case 3  : textView.setText (getText (R.string.a02_09_technik));
					  radioButton_3a.setText (getText (R.string.a04_ex_25_b));
					  radioButton_3b.setText (getText (R.string.a04_ex_26_b));
					  break;

			default : textView.setText (getText (R.string.a02_09_kraft));
					  radioButton_3a.setText (getText (R.string.a02_06_muscleincrease));
					  radioButton_3b.setText (getText (R.string.a02_06_intracoord));
					  break;
		}

		// Any selector3 value other than 2 checks the first button, which matches showSelector4,
		// where every value other than 1 picks the second subcategory.
		if (selector3 != 2)
		{
			radioButton_3a.setChecked (true);
		}
		else
		{
			radioButton_3b.setChecked (true);
		}
	}

	// -------------------------------------------------------------------------

	private void showSelector4()
	{
		ExValues.Sportler titleSportler = ExValues.Sportler.Common;
		ExValues.SubCategory subCategory = null;
		ExValues.MainCategory mainCategory = null;

		// Levels 0, 1 and 2 map to Beginner, Advanced and Profi; any other value keeps the Common
		// default.
		if (classification == 0) titleSportler = ExValues.Sportler.Beginner;
		else if (classification == 1) titleSportler = ExValues.Sportler.Advanced;
		else if (classification == 2) titleSportler = ExValues.Sportler.Profi;

		// Each main category pairs with two subcategories: selector3 == 1 takes the first and
		// anything else the second. If selector2 is not 1 to 3, both categories stay null when
		// passed to the filter.
		if (selector2 == 1)
		{
			mainCategory = ExValues.MainCategory.Kraft;
			subCategory = selector3 == 1 ? ExValues.SubCategory.Muskelaufbau : ExValues.SubCategory.IntraKoord;
		}
		if (selector2 == 2)
		{
			mainCategory = ExValues.MainCategory.Ausdauer;
			subCategory = selector3 == 1 ? ExValues.SubCategory.Aerob : ExValues.SubCategory.Anaerob;
		}
		if (selector2 == 3)
		{
			mainCategory = ExValues.MainCategory.Technik;
			subCategory = selector3 == 1 ? ExValues.SubCategory.Bewegungslehre : ExValues.SubCategory.Beweglichkeit;
		}

		// Stores the filtered stack in the field as well as displaying it, because
		// onRadioButtonClicked later looks entries up by their position in this same stack.
		exStack2 = exStack.getFilteredEntries (titleSportler, mainCategory, subCategory);

		showExerciseSelection (exStack2);
	}

	//--------------------------------------------------------------------------

	private void showExerciseSelection (ExStack exStack)
	{
		String textSelection;
		RadioGroup radioGroup;

		String list[] =
		{
			getString(R.string.a01_sp_beginner),
			getString(R.string.a01_sp_advanced),
			getString(R.string.a01_sp_profi)
		};

		// The label picked here is replaced in both branches below, but the array access still
		// needs classification to be 0 to 2.
		textSelection = list [classification];
		radioGroup    = findViewById (R.id.selector_4);

		// Hides every child first, so buttons left from an earlier, longer list do not stay
		// visible.
		for (int i = 0; i < radioGroup.getChildCount(); i++)
		{
			RadioButton radioButton = (RadioButton) radioGroup.getChildAt (i);

			radioButton.setVisibility (View.GONE);
		}

		// With an empty filter result, only the first child is shown and it carries the
		// no-exercise text; the click handler then finds an empty exStack2 and neither dialog
		// opens.
		if (exStack.getSize() == 0)
		{
			textSelection = getString (R.string.a04_no_exercise);

			RadioButton radioButton = (RadioButton) radioGroup.getChildAt (0);

			radioButton.setText (textSelection);
			radioButton.setVisibility (View.VISIBLE);
		}
		else
		{
			for (int i = 0; i < radioGroup.getChildCount(); i++)
			{
				RadioButton radioButton = (RadioButton) radioGroup.getChildAt (i);

				// Fills buttons in order up to the smaller of the child count and the stack size;
				// entries beyond the number of children are not displayed.
				if (i < exStack.getSize())
				{
					ExValues exValues = exStack.getEntryDirect (i);
					// A dateStamp of 0 means the exercise has no recorded date and shows a dashed
					// placeholder; otherwise the day count is formatted by DateFunctions.
					String textDate = exValues.dateStamp == 0 ? "--.--.----" : df.days2string (exValues.dateStamp);

					textSelection = textDate + ": " + exValues.shortName;

					radioButton.setText (textSelection);

					// doneResult 0, 1 and 2 colour the label opaque white, red and green; any
					// other value keeps the button's current colour.
					if (exValues.doneResult == 0) radioButton.setTextColor (0xffffffff);
					if (exValues.doneResult == 1) radioButton.setTextColor (0xffff0000);
					if (exValues.doneResult == 2) radioButton.setTextColor (0xff00ff00);

					radioButton.setVisibility (View.VISIBLE);
				}
			}
		}
	}

	//--------------------------------------------------------------------------

	private void setBits1 (CubeValues cubeValues, ExValues exValues)
	{
		if (exValues.mainCategory == ExValues.MainCategory.Kraft)
		{
			if (exValues.subCategory == ExValues.SubCategory.IntraKoord)
			{
				// Treats enum ordinals as bit flags: the current ordinal is ORed with the flag's
				// ordinal and the result indexes values(). For example, if they were 1 and 2, the
				// constant at position 3 would be chosen. The enum order must therefore cover
				// every OR combination.
				int i = cubeValues.kraft.ordinal() | CubeValues.Kraft.IntraMuskKoord.ordinal();
				cubeValues.kraft = CubeValues.Kraft.values() [i];

				// Each category and subcategory branch increments a different pbStack counter (1
				// to 7). Intra-coordination chooses 2 or 3 depending on whether the exercise uses
				// the timer.
				if (exValues.withTimer) pbStack.incrementCurrent (2);
				else					pbStack.incrementCurrent (3);
			}
			else
			{
				int i = cubeValues.kraft.ordinal() | CubeValues.Kraft.Muskelaufbau.ordinal();
				cubeValues.kraft = CubeValues.Kraft.values() [i];

				pbStack.incrementCurrent (1);
			}
		}

		if (exValues.mainCategory == ExValues.MainCategory.Ausdauer)
		{
			if (exValues.subCategory == ExValues.SubCategory.Aerob)
			{
				int i = cubeValues.ausdauer.ordinal() | CubeValues.Ausdauer.Aerob.ordinal();
				cubeValues.ausdauer = CubeValues.Ausdauer.values() [i];

				pbStack.incrementCurrent (4);
			}
			else
			{
				int i = cubeValues.ausdauer.ordinal() | CubeValues.Ausdauer.Anaerob.ordinal();
				cubeValues.ausdauer = CubeValues.Ausdauer.values() [i];

				pbStack.incrementCurrent (5);
			}
		}

		if (exValues.mainCategory == ExValues.MainCategory.Technik)
		{
			if (exValues.subCategory == ExValues.SubCategory.Bewegungslehre)
			{
				int i = cubeValues.technik.ordinal() | CubeValues.Technik.Bewegungslehre.ordinal();
				cubeValues.technik = CubeValues.Technik.values() [i];

				pbStack.incrementCurrent (6);
			}
			else
			{
				int i = cubeValues.technik.ordinal() | CubeValues.Technik.Beweglichkeit.ordinal();
				cubeValues.technik = CubeValues.Technik.values() [i];

				pbStack.incrementCurrent (7);
			}
		}
	}

	//--------------------------------------------------------------------------

	private void setBits2 (ExValues exValues)
	{
		// Modifies the last valid cube entry through setBits1 and writes it back with replace at
		// position 0.
		CubeValues cubeValues = cvStack.getLastValidEntry();

		setBits1 (cubeValues, exValues);

		cvStack.replace (cubeValues, 0);
	}

	// -------------------------------------------------------------------------

	private void checkSuccess (final int exIndex, final Button btn)
	{
		// An index of -1 means no exercise was resolved, and no dialog is built.
		if (exIndex != -1)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder (this);

		   	// exIndex refers to the full exStack, not to the filtered exStack2; it is the index
		   	// field of the entry the user picked.
		   	ExValues values = exStack.getEntryDirect (exIndex);
	   		String descr    = values.description;
	   		String yesText;
	   		String noText;

	   		yesText = getString (R.string.doneYes);
	   		noText  = getString (R.string.doneAbort);

	   		// The exercise description comes first, followed by a blank line and the confirmation
	   		// question.
	   		descr += "\n\n" + getString (R.string.doneCheck);

			builder.setMessage (descr);
			builder.setCancelable (true);

			builder.setPositiveButton (yesText, new DialogInterface.OnClickListener()
			{
				public void onClick (final DialogInterface di, int id)
				{
					di.cancel();

					ExValues exValues = exStack.getEntryDirect (exIndex);

					if (exValues != null)
					{
						// Confirming sets the green "done" result and today's day count, stores
						// the entry back, and updates cube values and counters through setBits2.
						exValues.doneResult = 2;
						exValues.dateStamp  = df.getCurrentDays();

						exStack.replace (exIndex, exValues);

						setBits2 (exValues);

						String textDate = df.days2string (exValues.dateStamp);
						String textSelection = textDate + ": " + exValues.shortName;

						// Rewrites the tapped button in place, with the same "date: shortName"
						// format and green colour as showExerciseSelection, so the list looks
						// updated without a rebuild.
						btn.setText (textSelection);
						btn.setTextColor (0xff00ff00);
					}

					// Writes the settings whether or not the entry was found; the negative branch
					// below does the same.
					doWriteSettings();
				}
			});

			builder.setNegativeButton (noText, new DialogInterface.OnClickListener()
			{
				public void onClick (final DialogInterface di, int id)
				{
					di.cancel();

					exStack.getEntryDirect (exIndex);

					doWriteSettings();
				}
			});

	        final AlertDialog alert = builder.create();
	        if (!isFinishing()) alert.show();

	        // The buttons are styled after show(), because AlertDialog creates its buttons only
	        // when the dialog is shown.
	        Button btnNo = alert.getButton (DialogInterface.BUTTON_NEGATIVE);
	        btnNo.setBackgroundResource(R.drawable.buttonno);
	        btnNo.setTextAppearance(this, R.style.ModeKey);
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) btnNo.setAllCaps (false);

	        Button btnYes = alert.getButton (DialogInterface.BUTTON_POSITIVE);
	        btnYes.setBackgroundResource(R.drawable.buttonyes);
	        btnYes.setTextAppearance(this, R.style.ModeKey);
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) btnYes.setAllCaps (false);
		}
	}

	// -------------------------------------------------------------------------

	private void msleep (long time)
	{
		// Blocks the calling thread for the given number of milliseconds; an interruption is
		// printed and the method returns early.
		try                           { Thread.sleep (time); }
		catch (InterruptedException e){ e.printStackTrace(); }
	}

	// -------------------------------------------------------------------------

	private void startTimer (final int exIndex)
	{
		String caseTexts[] =
		{
			getString (R.string.a02_case_0),
			getString (R.string.a02_case_1),
			getString (R.string.a02_case_2)
		};

		if (exIndex != -1)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder (this);

	   		String yesText = getString (R.string.startYes);
			String noText = getString (R.string.startNo);

			String message, text;
			int icolor, color;

			ExValues values = exStack.getEntryDirect (exIndex);

			// The first message line and the dialog colour depend on doneResult: 1 uses the red
			// text and colour, 2 the green ones with its date, and anything else a grey line
			// without a date.
			if (values.doneResult == 1)
			{
				text    = getString (R.string.a01_sel_4a) + " " + df.days2string (values.dateStamp) + "\n\n";
				message = text;
				icolor  = getResources().getColor (R.color.red3);
			}
			else
			if (values.doneResult == 2)
			{
				text    = getString (R.string.a01_sel_4b) + " " + df.days2string (values.dateStamp) + "\n\n";
				message = text;
				icolor  = getResources().getColor (R.color.green3);
			}
			else
			{
				text    = getString (R.string.a01_sel_4c) + "\n\n";
				message = text;
				icolor  = getResources().getColor (R.color.grey3);
			}

			// Forces the alpha byte to opaque, so the colour behaves as a solid tint when it is
			// used as the filter's additive term below.
			color = 0xff000000 | icolor;

			// Reloads the newest itStack entry so the loads are computed from the latest strength
			// values rather than from the entry cached at read time.
			itValues = itStack.getLastEntry();

			// Each load is a percentage of one of three stored maximum strengths; with a maximum
			// of 42.37 and percentMaxStr 80, the result is 33.896.
			float restSup1 = itValues.maxStrength [0] * values.percentMaxStr / 100f;
			float restSup2 = itValues.maxStrength [1] * values.percentMaxStr / 100f;
			float restSup3 = itValues.maxStrength [2] * values.percentMaxStr / 100f;

			// Weights are rounded to one decimal place.
			text     = getString (R.string.a01_content) + "\n\n";
			message += text;
			text     = getString (R.string.a03_00_01) + ": " + values.percentMaxStr + "%\n";
			message += text;
			// Rounds to one decimal by scaling, adding 0.5 and truncating: 33.896 becomes 338.96,
			// then 339.46, then 339, then 33.9, before OtherFunctions formats it with the weight
			// value and the three case texts.
			text     = "- " + getString (R.string.a02_leiste) + ":\n" + of.getExercise ((int) (restSup1 * 10f + 0.5f) / 10f, itValues.weightValue, caseTexts) + "\n";
			message += text;
			text     = "- " + getString (R.string.a02_zange) + ":\n" + of.getExercise ((int) (restSup2 * 10f + 0.5f) / 10f, itValues.weightValue, caseTexts) + "\n";
			message += text;
			text     = "- " + getString (R.string.a02_sloper) + ":\n" + of.getExercise ((int) (restSup3 * 10f + 0.5f) / 10f, itValues.weightValue, caseTexts) + "\n\n";
			message += text;
			text     = getString (R.string.a03_02_01) + ": " + values.exerExercise + " sec\n";
			message += text;
			text     = getString (R.string.a03_03_01) + ": " + values.exerRelax + " sec\n";
			message += text;
			text     = getString (R.string.a03_04_01) + ": " + values.exerRepetition + "\n";
			message += text;

	   		message += "\n\n" + getString (R.string.startCheck);

			builder.setMessage (message);
			builder.setCancelable (true);

			builder.setPositiveButton (yesText, new DialogInterface.OnClickListener()
			{
				public void onClick (final DialogInterface di, int id)
				{
					di.cancel();

					ExValues exValues = exStack.getEntryDirect (exIndex);

					if (exValues != null)
					{
						// Cube bits and pbStack counters are updated when the timer is started.
						// setTimerValues then stores the timer fields and writes the settings
						// before Act3_Timer is launched.
						setBits2 (exValues);
						setTimerValues (exValues);

						Intent openTraining = new Intent (Act2_Training.this, Act3_Timer.class);

						Bundle mBundle = new Bundle();
						// Passes the full-stack index under the key "index" to the timer activity.
						mBundle.putInt ("index", exIndex);

						openTraining.putExtras (mBundle);
		 				startActivity (openTraining);
					}
				}
			});

			builder.setNegativeButton (noText, new DialogInterface.OnClickListener()
			{
				public void onClick (final DialogInterface di, int id)
				{
					di.cancel();

					exStack.getEntryDirect (exIndex);
				}
			});

	        final AlertDialog alert = builder.create();
	        if (!isFinishing()) alert.show();

	        View  v = alert.getWindow().getDecorView();

	        Drawable drawable = v.getBackground();

	        // LightingColorFilter multiplies the RGB by the multiplier's zero RGB and then adds
	        // color, so the dialog background becomes a flat fill of the status colour.
	        drawable.setColorFilter (new LightingColorFilter (0xff000000, color));

	        Button btnNo = alert.getButton (DialogInterface.BUTTON_NEGATIVE);
	        btnNo.setBackgroundResource(R.drawable.buttonno);
	        btnNo.setTextAppearance(this, R.style.ModeKey);
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) btnNo.setAllCaps (false);

	        Button btnYes = alert.getButton (DialogInterface.BUTTON_POSITIVE);
	        btnYes.setBackgroundResource(R.drawable.buttonyes);
	        btnYes.setTextAppearance(this, R.style.ModeKey);
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) btnYes.setAllCaps (false);
		}
	}

	// -------------------------------------------------------------------------

	private void setTimerValues (ExValues exValues)
	{
		// Copies the seven timer parameters into fhand.timer in a fixed slot order, with the
		// arms-separately flag stored as 1 or 0.
		fhand.timer [0] = exValues.exerPrepare;
		fhand.timer [1] = exValues.exerExercise;
		fhand.timer [2] = exValues.exerRelax;
		fhand.timer [3] = exValues.exerRepetition;
		fhand.timer [4] = exValues.exerTabata;
		fhand.timer [5] = exValues.trainArmsSep ? 1 : 0;
		fhand.timer [6] = exValues.exerSwitch;

		doWriteSettings();
	}

	//--------------------------------------------------------------------------

	private String getVersionName()
	{
		String name;
		PackageInfo pinfo;

		// Returns an empty string if the package lookup fails, so the headline still shows the
		// name and edition.
		name = "";

		try
		{
			pinfo = getPackageManager().getPackageInfo (getPackageName(), 0);

			name = pinfo.versionName;
		}

		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return (name);
	}

	//--------------------------------------------------------------------------
	//--------------------------------------------------------------------------
	//--------------------------------------------------------------------------

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		TextView headline;

		super.onCreate (savedInstanceState);

		setContentView (currentLayout);

		// Ads are decided once MobileAds has initialised: the Lite edition loads a banner into
		// adView, and the Pro edition removes that view from its parent; a layout without adView
		// is left alone.
		MobileAds.initialize (this, new OnInitializationCompleteListener()
		{
			@Override
			public void onInitializationComplete (InitializationStatus status)
			{
				AdView mAdView = findViewById (R.id.adView);
				if (mAdView != null)
				{
					if (!Act1_Chalkbag.proVersion)
					{
						AdRequest adRequest = new AdRequest.Builder().build();
						mAdView.loadAd (adRequest);
					}
					else
					{
						ViewManager parent = (ViewManager) mAdView.getParent();
						parent.removeView (mAdView);
					}
				}
			}
		});

		headline = findViewById (R.id.headline);
		Headline headline_ = new Headline();
		String versionName = getString (R.string.full_name);
		// The headline reads as the full app name, then " Pro " or " Lite ", then the installed
		// version name.
		versionName +=  Act1_Chalkbag.proVersion ? " Pro " : " Lite ";
		versionName +=  getVersionName();
		headline_.waitForHeadline (headline, versionName, getResources());
		
		fhand = new FileHandler (this);

		// Settings are read before the spinner is set up, because the spinner's initial selection
		// comes from the classification loaded here.
		doReadSettings();

		activity1Button  = findViewById (R.id.button1);
		activity1Button.setOnClickListener (this);

		activity2Button  = findViewById (R.id.button2);
		activity2Button.setOnClickListener (this);
		
		activity3Button  = findViewById (R.id.button3);
		activity3Button.setOnClickListener (this);

		activity4Button  = findViewById (R.id.button4);
		activity4Button.setOnClickListener (this);

		activity96Button = findViewById (R.id.button96);
		activity96Button.setOnClickListener (this);

		activity97Button = findViewById (R.id.button97);
		activity97Button.setOnClickListener (this);

		activity98Button = findViewById (R.id.button98);
		activity98Button.setOnClickListener (this);

		activity99Button = findViewById (R.id.button99);
		activity99Button.setOnClickListener (this);

		ArrayAdapter<CharSequence> adapter;

		spinner1 = findViewById (R.id.spinner_1);

		adapter = ArrayAdapter.createFromResource (this, R.array.spinner_classification,
		    					                                   R.layout.spinner_format_white_bold);
		adapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter (adapter);

		// Keep the stored classification within the range of the spinner.

		classification = Math.max (classification, 0);
		// Clamps the stored level into the adapter's range; for example, a stored 5 with three
		// spinner items becomes 2, and -1 becomes 0.
		classification = Math.min (classification, adapter.getCount() - 1);

		// The selection is set before the listener is attached, and showCurrentPage below draws
		// the page explicitly.
		spinner1.setSelection (classification);
		spinner1.setOnItemSelectedListener (this);

		HorizontalScrollView hsv = findViewById (R.id.hsv_2);
		MenuHandler.setTabFocus (this.getWindowManager().getDefaultDisplay(), hsv, activity2Button, 2);
		
		// Draws the page once with the loaded state; this also creates the help button reference
		// that onClick compares against.
		showCurrentPage();

		firstCreate = false;
	}

	// -------------------------------------------------------------------------
	// Menu Handling.

	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		item.getItemId();

		return super.onOptionsItemSelected (item);
	}

	// -------------------------------------------------------------------------
	// Life Cycle methods.

	@Override
	protected void onResume()
	{
		super.onResume();

		FileHandler.logEntry ("onResume");

		// Reloads from files on every resume, so changes saved by other activities show up in the
		// shared stacks.
		doReadSettings();
		firstResume = false;
	}

	//--------------------------------------------------------------------------

	@Override
	protected void onPause()
	{
		super.onPause();

		FileHandler.logEntry ("onPause");

		// Saves on every pause; the write is skipped if the last read failed.
		doWriteSettings();
	}

	//--------------------------------------------------------------------------

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		FileHandler.logEntry ("onDestroy");
	}

	//--------------------------------------------------------------------------

	@Override
	public void onStart()
	{
		super.onStart();

		FileHandler.logEntry ("onStart");
	}

	//--------------------------------------------------------------------------

	@Override
	public void onStop()
	{
		super.onStop();

		FileHandler.logEntry ("onStop");
	}

	// -------------------------------------------------------------------------
	// Select handlers.

	@Override
	public void onItemSelected (AdapterView<?> parent, View v, int position, long id)
	{
		FileHandler.logEntry ("onItemSelected"); 

		// Without braces, the if covers only the assignment; showCurrentPage runs for every
		// selection event.
		if (parent == spinner1)

			classification = position;

		showCurrentPage();
	}

	public void onNothingSelected (AdapterView<?> parent)
	{
		FileHandler.logEntry ("onNothingSelected"); 
	}

	// -------------------------------------------------------------------------
	// Click handler.

	public void onClick (View v)
	{
		FileHandler.logEntry ("onClick: v = " + v); 

		// The checks are independent ifs that compare view identity; each navigation button starts
		// its activity with a plain intent.
		if (v == activity1Button)
		{
			Intent openMain = new Intent (Act2_Training.this, Act1_Chalkbag.class);
			startActivity (openMain);
		}

		if (v == activity2Button)
		{
			// Starts a new instance of this same screen, and the static selectors carry the
			// current choices over to it.
			Intent openTraining = new Intent (Act2_Training.this, Act2_Training.class);
			startActivity (openTraining);
		}

		if (v == activity3Button)
		{
			Intent openTimer = new Intent (Act2_Training.this, Act3_Timer.class);
			startActivity (openTimer);
		}

		if (v == activity4Button)
		{
			Intent openProtocol = new Intent (Act2_Training.this, Act4_Protocol.class);
			startActivity (openProtocol);
		}

		if (v == activity96Button)
		{
			Intent openUpgrade = new Intent (Act2_Training.this, Act96_Upgrade.class);
			startActivity (openUpgrade);
		}
		
		if (v == activity97Button)
		{
			Intent openAbout = new Intent (Act2_Training.this, Act97_Info.class);
			startActivity (openAbout);
		}

		if (v == activity98Button)
		{
			Intent openPrivacy = new Intent (Act2_Training.this, Act98_Privacy.class);
			startActivity (openPrivacy);
		}

		if (v == activity99Button)
		{
			Intent openHelp = new Intent (Act2_Training.this, Act99_Help.class);
			startActivity (openHelp);
		}

		// buttonHelp_1 is assigned in showHelpButton, so it can only match once a page has been
		// drawn.
		if (v == buttonHelp_1) showHelpText (getString (R.string.helpContext_2a));
	}

	// -------------------------------------------------------------------------

	public void onRadioButtonClicked (View v)
	{
		RadioButton radioButton;
		// Radio buttons report a click both when checked and when unchecked; only a checked button
		// changes state or selects an exercise.
		boolean checked = ((RadioButton) v).isChecked();
		int sel;
		boolean withTimer = false;
		boolean withCheck = false;
		int exIndex = -1;

		switch (v.getId())
		{
			case R.id.a01_sel_2a :
				if (checked)
				{
					selector2 = 1;
					showCurrentPage();
				}
				// The category buttons redraw the page and set sel to -1, so they never open an
				// exercise dialog.
				sel = -1;
				break;

			case R.id.a01_sel_2b :
				if (checked)
				{
					selector2 = 2;
					showCurrentPage();
				}
				sel = -1;
				break;

			case R.id.a01_sel_2c :
				if (checked)
				{
					selector2 = 3;
					showCurrentPage();
				}
				sel = -1;
				break;

			case R.id.a01_sel_3a :
				if (checked)
				{
					selector3 = 1;
					showCurrentPage();
				}
				sel = -1;
				break;

			case R.id.a01_sel_3b :
				if (checked)
				{
					selector3 = 2;
					showCurrentPage();
				}
				sel = -1;
				break;

			// The five exercise buttons map to positions 0 to 4 in the selector_4 group and in
			// exStack2.
			case R.id.a01_sel_4a :
				if (checked) sel = 0;
				else sel = -1;
				break;

			case R.id.a01_sel_4b :
				if (checked) sel = 1;
				else sel = -1;
				break;

			case R.id.a01_sel_4c :
				if (checked) sel = 2;
				else sel = -1;
				break;

			case R.id.a01_sel_4d :
				if (checked) sel = 3;
				else sel = -1;
				break;

			case R.id.a01_sel_4e :
				if (checked) sel = 4;
				else sel = -1;
				break;

			default :	// Other buttons are ignored.
				sel = -1;
				break;
		}

		if (sel >= 0)
		{
			RadioGroup radioGroup = findViewById (R.id.selector_4);
			radioButton = (RadioButton) radioGroup.getChildAt (sel);

			// Position sel in the filtered stack corresponds to the radio child at the same
			// position, because showExerciseSelection filled both in the same order.
			ExValues exValues = exStack2.getEntryDirect (sel);

			// An empty filtered stack leaves both flags false and exIndex at -1, so the code falls
			// through to the 500 ms pause and no dialog opens.
			if (exStack2.getSize() != 0)
			{
				// Each entry's index field leads back into the full exStack, which both dialogs
				// read from.
				exIndex = exValues.index;
 				withTimer = exValues.withTimer;
				withCheck = !exValues.withTimer;
 			}

 			// Timed exercises open the load and start dialog; untimed ones open the completion
 			// check, passing the tapped button so its label can be updated.
 			if (withTimer)
			{
				startTimer (exIndex);
			}
			else
			if (withCheck)
			{
				checkSuccess (exIndex, radioButton);
			}
			else msleep (500);
		}
	}

	// -------------------------------------------------------------------------

	private void showCurrentPage()
	{
		// Every change of level, category or subcategory redraws the whole selection tree, which
		// also rebuilds exStack2.
		showSelectionTree();
	}

	// -------------------------------------------------------------------------

	private void showHelpButton()
	{
		buttonHelp_1 = findViewById (R.id.buttonHelp_1);
		buttonHelp_1.setOnClickListener (this);
	}

	// -------------------------------------------------------------------------

	private void showHelpText (final String helpText)
	{
		android.app.AlertDialog.Builder dlg = new android.app.AlertDialog.Builder (this);

		dlg.setMessage (helpText);
		dlg.setCancelable (true);

		// A single confirm button just dismisses the help dialog; it is styled after show() for
		// the same reason as the other dialogs.
		dlg.setPositiveButton (getString (R.string.a01_02_01_e), new DialogInterface.OnClickListener()
		{
			public void onClick (final DialogInterface di, int id)
			{
				di.cancel();
			}
		});

        final android.app.AlertDialog alert = dlg.create();
        if (!isFinishing()) alert.show();

		Button btn = alert.getButton (DialogInterface.BUTTON_POSITIVE);
		btn.setBackgroundResource(R.drawable.buttonrelax);
		btn.setTextAppearance(this, R.style.ModeKey);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) btn.setAllCaps (false);
	}
}
