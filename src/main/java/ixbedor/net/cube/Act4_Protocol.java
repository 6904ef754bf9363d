/*
 * Runs the protocol screen, which shows one of three panels chosen by a static record selector: a
 * cycle graph drawn by a TimeView, a trend-of-week table whose first two columns are spinners
 * editing the newest two valid entries, and a test panel that can fill or empty the data stacks.
 * Data comes in through doReadSettings, which loads four stacks via FileHandler on create and on
 * every resume and then lets afterRead derive cva, cvb and the checkbox states. Data goes out
 * through doWriteSettings on pause or on a checkbox change, where beforeWrite first copies cva and
 * cvb back into cvStack. The write is skipped unless the last read succeeded. The selector,
 * training mode, cva, cvb and oldDateStamp are static, so they outlive a single instance of this
 * activity.
 */
package ixbedor.net.cube;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ixbedor.net.cube.functions.DateFunctions;
import ixbedor.net.cube.functions.Headline;
import ixbedor.net.cube.functions.OtherFunctions;
import ixbedor.net.cube.handlers.FileHandler;
import ixbedor.net.cube.handlers.MenuHandler;
import ixbedor.net.cube.stacks.CubeValues;
import ixbedor.net.cube.stacks.CvStack;
import ixbedor.net.cube.stacks.ExStack;
import ixbedor.net.cube.stacks.ItStack;
import ixbedor.net.cube.stacks.PbStack;
import ixbedor.net.cube.views.TimeData;
import ixbedor.net.cube.views.TimeView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Serves as the click listener for the navigation, test and reset buttons and as the item listener
 * for the fourteen trend spinners. It tells the sources apart by comparing the passed view with
 * its fields by reference.
 */
public class Act4_Protocol extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so the chosen panel survives when the activity is recreated or started again from
     * its own tab button; CycleOverview is also the fallback in every switch over this value.
     */
    private static RecordSelector recSel = RecordSelector.CycleOverview;
    /**
     * Static day type chosen with the training radio buttons; useTrainingMode turns it into
     * default values in cva.
     */
    private static TrainingMode trainingMode = TrainingMode.Training;

    /**
     * Public static TimeData that showCycleOverview and afterRead refill from cvStack through
     * takeOverStack.
     */
    public static TimeData td = new TimeData();

    /**
     * Both entries are replaced by afterRead and by the test actions, edited in place by the
     * spinners and useTrainingMode, and handed back to cvStack by beforeWrite before each write.
     */
    private static CubeValues cva = new CubeValues ();   // last valid entry/first column of trend table
    private static CubeValues cvb = new CubeValues ();   // second to last valid entry/second column of trend table
    /**
     * Static stack of dated entries; the same instance is passed to tview in onCreate and is read
     * and written through FileHandler.
     */
    private static CvStack cvStack = new CvStack ();
    /**
     * These copy the references that Act1_Chalkbag's static fields hold when this class is
     * initialised, so generating or clearing test data here changes the stacks that class works
     * with.
     */
    private static ExStack exStack = Act1_Chalkbag.exStack;
    private static ItStack itStack = Act1_Chalkbag.itStack;
    private static PbStack pbStack = Act1_Chalkbag.pbStack;
    /**
     * Maps a spinner position to a value: index 0 means 0, and index i from 1 to 15 means 25 +
     * 5·i, so index 1 is 30 and index 15 is 100; index2Value and value2Index convert through it.
     */
    private static final int[] table = {0,30,35,40,45,50,55,60,65,70,75,80,85,90,95,100};

    private Button activity1Button;
    private Button activity2Button;
    private Button activity3Button;
    private Button activity4Button;
    private Button activity96Button;
    private Button activity97Button;
    private Button activity98Button;
    private Button activity99Button;

    private Button testGen;
    private Button testClr;
    private ImageButton buttonHelp_1;
    private ImageButton buttonReset;

    private Spinner spinner1a;
    private Spinner spinner2a;
    private Spinner spinner3a;
    private Spinner spinner4a;
    private Spinner spinner5a;
    private Spinner spinner6a;
    private Spinner spinner7a;
    private Spinner spinner1b;
    private Spinner spinner2b;
    private Spinner spinner3b;
    private Spinner spinner4b;
    private Spinner spinner5b;
    private Spinner spinner6b;
    private Spinner spinner7b;
    private TextView activity2Line;
    private TextView activity3Line;
    private TextView activity4Line;
    private TimeView tview;

    /**
     * Layout set in onCreate; the views looked up by id in this class are expected in it.
     */
    private int currentLayout = R.layout.act4_protocol;

    /**
     * While true, showRecords hides the training row of the trend table and initSpinners disables
     * its two spinners, so the user sets that flag through the training radio buttons instead.
     */
    private boolean withoutLineTraining = true;
    private FileHandler fhand;

    /**
     * Date stamp of the newest entry for which checkNewGoal has already reset the graph. It is
     * static, so a recreated activity does not reset again for the same entry, and it is set to 0
     * when cvStack is cleared.
     */
    private static int oldDateStamp = 0;

    private DateFunctions df = new DateFunctions ();
    /**
     * Both values are copied from FileHandler.training in afterRead; onCreate passes them to
     * tview.setDefaults2 after doReadSettings, so the graph gets the values read at creation.
     */
    private int trainingFocus;
    private int classification;
    /**
     * Four test-panel checkboxes, mirrored in FileHandler.setting; in askUser, box 0 selects
     * cvStack, box 1 exStack, box 2 itStack and box 3 pbStack.
     */
    private CheckBox[] checkbox = new CheckBox[4];

    /**
     * Copies the stored flags into the boxes. The array must be filled first, which is why
     * onCreate looks the boxes up before doReadSettings, whose afterRead calls this method.
     */
    private void initCheckboxes () {
        checkbox [0].setChecked(FileHandler.setting[0]);
        checkbox [1].setChecked(FileHandler.setting[1]);
        checkbox [2].setChecked(FileHandler.setting[2]);
        checkbox [3].setChecked(FileHandler.setting[3]);
    }

    /**
     * Stores the new state of the clicked box in the matching FileHandler.setting slot and
     * persists it at once. The closing initCheckboxes puts all four boxes back in line with the
     * settings array. A click from any other view id changes no slot, but the settings are still
     * written.
     */
    public void onCheckboxClicked (View view) {
        boolean check = ((CheckBox) view).isChecked();
        switch (view.getId()) {
            case R.id.checkbox_0:
                FileHandler.setting[0] = check;
                break;
            case R.id.checkbox_1:
                FileHandler.setting[1] = check;
                break;
            case R.id.checkbox_2:
                FileHandler.setting[2] = check;
                break;
            case R.id.checkbox_3:
                FileHandler.setting[3] = check;
                break;
        }
        setFunctions();
        // Writing here also runs beforeWrite, so the current edits in cva and cvb are saved
        // together with the flag.
        doWriteSettings();
        initCheckboxes();
    }

    /**
     * Set only by a read that finished without an exception. doWriteSettings refuses to write
     * while it is false, so stacks that failed to load are not written over the stored data.
     */
    private boolean readDataSuccess = false;

    /**
     * Loads all four stacks from the app's private files directory; afterRead then cleans cvStack
     * and derives cva, cvb, the focus values and the checkbox states. Any exception is printed and
     * only clears readDataSuccess; afterRead is skipped in that case.
     */
    private void doReadSettings() {
        try {
            fhand.readSettings(getFilesDir().getAbsolutePath(), cvStack, exStack, itStack, pbStack);
            readDataSuccess = true;
            afterRead();
        } catch (Exception e) {
            readDataSuccess = false;
            e.printStackTrace();
        }
    }

    /**
     * beforeWrite always runs, so cvStack receives cva and cvb even when the write itself is
     * skipped because the last read failed; errors are printed and otherwise ignored.
     */
    private void doWriteSettings () {
        try {
            beforeWrite();
            if (readDataSuccess)
                fhand.writeSettings(getFilesDir().getAbsolutePath(), cvStack, exStack, itStack, pbStack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the installed package's version name, or an empty string if the package manager
     * cannot find this package.
     */
    private String getVersionName () {
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    // Called when the activity is first created
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // The order below matters: the layout comes first, then fhand and the checkboxes, then the
        // read, then the views that use the read values, and showRecords comes last.
        super.onCreate(savedInstanceState);

        setContentView(currentLayout);

        FileHandler.logEntry ("onCreate");

        // Ad initialisation completes asynchronously. The callback then either requests an ad or,
        // in the pro version, detaches the ad view from its parent so it takes no space. A layout
        // without an adView is skipped by the null check.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AdView mAdView = findViewById(R.id.adView);

                if (mAdView != null) {
                    if (!Act1_Chalkbag.proVersion) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);
                    } else {
                        // Pro version: remove existing ad view
                        ((ViewManager) mAdView.getParent()).removeView(mAdView);
                    }
                }
            }
        });

        TextView headline = findViewById(R.id.headline);
        // The headline is the full app name, then " Pro " or " Lite ", then the version name,
        // which may be empty.
        new Headline().waitForHeadline (headline, getString (R.string.full_name) + (Act1_Chalkbag.proVersion ? " Pro " : " Lite ") + getVersionName(), getResources());

        // fhand and the checkbox array must exist before doReadSettings, because the read uses
        // fhand and afterRead fills the checkboxes.
        fhand = new FileHandler(this);
        checkbox [0] = findViewById(R.id.checkbox_0);
        checkbox [1] = findViewById(R.id.checkbox_1);
        checkbox [2] = findViewById(R.id.checkbox_2);
        checkbox [3] = findViewById(R.id.checkbox_3);
        // Reading before the views are wired makes cva, cvb, classification and trainingFocus
        // ready for tview.setDefaults2 further down.
        doReadSettings();

        activity1Button = findViewById(R.id.button1);
        activity1Button.setOnClickListener(this);

        activity2Button = findViewById(R.id.button2);
        activity2Button.setOnClickListener(this);

        activity3Button = findViewById(R.id.button3);
        activity3Button.setOnClickListener(this);

        activity4Button = findViewById(R.id.button4);
        activity4Button.setOnClickListener(this);

        activity96Button = findViewById(R.id.button96);
        activity96Button.setOnClickListener(this);

        activity97Button = findViewById(R.id.button97);
        activity97Button.setOnClickListener(this);

        activity98Button = findViewById(R.id.button98);
        activity98Button.setOnClickListener(this);

        activity99Button = findViewById(R.id.button99);
        activity99Button.setOnClickListener(this);

        activity2Line = findViewById(R.id.bl02);
        activity3Line = findViewById(R.id.bl03);
        activity4Line = findViewById(R.id.bl04);

        testGen = findViewById(R.id.buttonTestGen);
        testGen.setOnClickListener(this);
        testClr = findViewById(R.id.buttonTestClr);
        testClr.setOnClickListener(this);
        buttonReset = findViewById(R.id.buttonReset);
        buttonReset.setOnClickListener(this);
        setFunctions();

        MenuHandler.setTabFocus(getWindowManager().getDefaultDisplay(), findViewById(R.id.hsv_4), findViewById(R.id.button4), 4);

        float ts = ((TextView) findViewById(R.id.grafText)).getTextSize(); // used for width calculations
        TextView widthText = findViewById(R.id.widthText);
        tview = findViewById(R.id.aTimeView1);
        // The graph is cleared and configured with cvStack, the reset button and its label strings
        // before checkNewGoal may reset it and showRecords draws it.
        tview.clearValues();
        tview.setDefaults1(ts, widthText, buttonReset, cvStack, getString(R.string.a02_09_tagesform), getString(R.string.a02_09_leistung), getString(R.string.a02_09_puls), getString(R.string.a02_09_training), getString(R.string.a04_days));
        // trainingFocus and classification hold what doReadSettings read above; later reads in
        // onResume update the fields but do not pass them to tview again.
        tview.setDefaults2(getString(R.string.a04_days), "", "", getString(R.string.a01_sel_3a), "", "", getString(R.string.a01_sel_3b), getString(R.string.a01_sel_3b), getString(R.string.a04_ex_12_a), getString(R.string.a02_06_perseverance),
                getString(R.string.a04_ex_22_ae), getString(R.string.a04_ex_24_an), getString(R.string.a02_09_technik), getString(R.string.a04_ex_25_a), getString(R.string.a04_ex_26_a), getString(R.string.a04_focus), trainingFocus, getString(R.string.a04_n_a), classification);

        checkNewGoal();

        // Runs last because the default panel draws tview, which must be configured by now.
        showRecords();
    }

    /**
     * Shows exactly one of the three panels for recSel, falling back to the cycle overview, and
     * fills it. Afterwards the radio buttons are synced to the static state and the help button
     * gets its listener, so buttonHelp_1 is only set once this method has run.
     */
    private void showRecords () {
        RelativeLayout ll1 = findViewById (R.id.cycle_overview);
        LinearLayout ll2 = findViewById (R.id.trend_of_week);
        LinearLayout ll3 = findViewById (R.id.test_data);
        TableRow tr = findViewById (R.id.line_training);

        // The row is only ever hidden; nothing in this class makes it visible again.
        if (withoutLineTraining)
            tr.setVisibility(View.GONE);

        switch (recSel) {
            case TrendOfWeek:
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.VISIBLE);
                ll3.setVisibility(View.GONE);

                showTrendOfWeek();
                break;
            case TestData:
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.VISIBLE);

                showTestData ();
                break;
            default:
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);

                showCycleOverview();
                break;
        }

        showRadioButtons();
        showHelpButton();
    }

    // ==================================================================================================================
    // === cycle overview                                                                                            ===
    // === display objects:      aTimeView1                                                                          ===
    // ==================================================================================================================
    private void showCycleOverview () {
        // td takes the stack first; then the graph reads its progress from pbStack and redraws
        // through updateValues.
        td.takeOverStack (cvStack);
        tview.setProgress (pbStack);

        tview.updateValues();
    }

    private void showTestData () {

    }

    public void setFunctions () {

    }

    /**
     * Selects whether askUser's confirmation generates or clears test data.
     */
    private enum TestCase { QuestionGen, QuestionClr }

    // ==================================================================================================================
    // === display test scenario question                                                                            ===
    // ===                                                                                                           ===
    // === display objects:      AlertDialog                                                                         ===
    // === expected by:          askUser(TestCase.QuestionGen or TestCase.QuestionClr)                               ===
    // ==================================================================================================================
    private void askUser (final TestCase testCase) {
        // Asks for confirmation before any data is touched. On yes, each checked box picks one
        // stack to fill with test data or to empty; afterRead then re-derives the read-time state,
        // and the graph is reset. On no or on cancel, nothing changes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.a04_test_query));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.a04_test_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        switch (testCase) {
                            case QuestionGen:
                                if (checkbox [0].isChecked()) {
                                    cvStack.generateTestData ();
                                    cva = cvStack.getLastValidEntry();
                                    cvb = cvStack.get2ndToLastValidEntry();
                                }

                                if (checkbox [1].isChecked()) {
                                    exStack.generateTestData ();
                                }

                                if (checkbox [2].isChecked()) {
                                    itStack.generateTestData ();
                                }

                                if (checkbox [3].isChecked()) {
                                    pbStack.generateTestData ();
                                }
                                break;
                            case QuestionClr:
                                if (checkbox [0].isChecked()) {
                                    cvStack.clear(true);
                                    cva = cvStack.getLastValidEntry();
                                    cvb = cvStack.get2ndToLastValidEntry();
                                    // With oldDateStamp at 0, the next checkNewGoal treats a
                                    // newest entry with any nonzero date stamp as new and resets
                                    // the graph.
                                    oldDateStamp = 0;
                                }

                                if (checkbox [1].isChecked()) {
                                    exStack.clear(false);
                                }

                                if (checkbox [2].isChecked()) {
                                    itStack.clear(true);
                                }

                                if (checkbox [3].isChecked()) {
                                    pbStack.clear(false);
                                }
                                break;
                        }
                        // Runs after either branch, so cvStack is cleaned and cva, cvb,
                        // classification, trainingFocus and the checkboxes are refreshed,
                        // whichever stacks changed.
                        afterRead ();
                        tview.reset(true);
                    }
                });
        builder.setNegativeButton(getString(R.string.a04_test_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();

        // The dialog is not shown while the activity is finishing.
        if (!this.isFinishing ()) {
            alert.show();
        }

        // Set individual button text appearance and image.
        Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        // AlertDialog creates its buttons when it is shown, so the styling follows show().
        negativeButton.setBackgroundResource(R.drawable.buttonexercise);
        negativeButton.setTextAppearance(this, R.style.ModeKey);
        // setAllCaps exists only from API level 14 on, hence the version check.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
            negativeButton.setAllCaps(false);
        Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setBackgroundResource(R.drawable.buttonrelax);
        positiveButton.setTextAppearance(this, R.style.ModeKey);
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
            positiveButton.setAllCaps(false);
    }

    /**
     * Turns a spinner position into a table value; a position outside 0 to 15 yields 0. For
     * example, 5 gives 50 and 16 gives 0.
     */
    private int index2Value (int value) {
        if ((value >= 0) && (value < table.length)) {
            return table[value];
        } else
            return 0;
    }

    /**
     * Returns the first position whose table value is at least the given value, so values round up
     * to the next step. For example, 42 gives 4 (that is, 45), 1 to 30 give 1 (that is, 30), 0 and
     * negatives give 0, and anything above 100 gives 15. A round trip through index2Value
     * therefore turns 42 into 45.
     */
    private int value2Index (int value) {
        int i = 0;

        if (value == 0)
            return i;

        for (i = 0; i < table.length; i++) {
            if (table[i] >= value)
                return i;
        }

        return table.length - 1;
    }

    /**
     * The pulse spinner covers 30 to 100 in steps of one, after a position 0 to which every
     * out-of-range pulse maps.
     */
    private final int pulseMin = 30;
    private final int pulseMax = 100;
    /**
     * Maps pulse 30 to 100 onto positions 1 to 71; for example, 60 gives 31. Anything outside that
     * range, including 0, gives position 0.
     */
    private int pulse2Index (int value) {
        if ((value < pulseMin) || (value > pulseMax))
            return 0;

        return (value - pulseMin + 1);
    }

    /**
     * Inverse of pulse2Index: positions 1 to 71 give 30 to 100, so 31 gives 60, while position 0
     * or anything above 71 gives 0.
     */
    private int index2Pulse (int value) {
        if ((value <= 0) || (value > (pulseMax - pulseMin + 1)))
            return 0;

        return (value + pulseMin - 1);
    }

    /**
     * Resets the graph when the newest entry's date stamp differs from the one already handled. It
     * uses getLastEntry, not the last valid entry, and does nothing while the stack is empty.
     */
    private void checkNewGoal () {
        CubeValues cvc = cvStack.getLastEntry();

        if (cvc == null)
            return; // no entry available yet

        int ds = cvc.dateStamp;

        if (ds != oldDateStamp) {
            oldDateStamp = ds;
            tview.reset(true);
        }
    }

    // ==================================================================================================================
    // === spinners of the trend table                                                                               ===
    // === display objects:      table_*_01, table_*_02                                                              ===
    // ==================================================================================================================
    private void   initSpinners () {
        // Binds the fourteen trend spinners: column a edits cva and column b edits cvb. Numeric
        // rows convert through value2Index and pulse2Index; enum rows use the ordinal as the
        // position, so each string array must list its items in the enum's order. Each call
        // creates new adapters, so the radio buttons can call it again to show values changed by
        // useTrainingMode.
        spinner1a = findViewById(R.id.table_01_01);
        // value2Index returns positions 0 to 15, so spinner_raster_5 needs at least 16 items.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.spinner_raster_5, R.layout.spinner_format_white_normal);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1a.setAdapter(adapter);
        spinner1a.setSelection(value2Index(cva.tagesform));
        spinner1a.setOnItemSelectedListener(this);

        spinner2a = findViewById(R.id.table_02_01);
        adapter = ArrayAdapter.createFromResource(this, R.array.spinner_raster_5, R.layout.spinner_format_white_normal);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2a.setAdapter(adapter);
        spinner2a.setSelection(value2Index(cva.leistung));
        spinner2a.setOnItemSelectedListener(this);

        spinner3a = findViewById(R.id.table_03_01);
        // pulse2Index returns positions 0 to 71, so spinner_raster_p needs at least 72 items.
        adapter = ArrayAdapter.createFromResource(this, R.array.spinner_raster_p, R.layout.spinner_format_white_normal);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner3a.setAdapter(adapter);
        spinner3a.setSelection(pulse2Index(cva.puls));
        spinner3a.setOnItemSelectedListener(this);

        spinner4a = findViewById(R.id.table_04_01);
        adapter = ArrayAdapter.createFromResource(this, R.array.spinner_no_yes, R.layout.spinner_format_white_normal);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner4a.setAdapter(adapter);
        spinner4a.setSelection(cva.training.ordinal());
        spinner4a.setOnItemSelectedListener(this);
        // With the training row hidden, its spinner is locked as well; the same holds for column b
        // below.
        if (withoutLineTraining) {
            spinner4a.setEnabled (false);
            spinner4a.setClickable(false);
        }

        spinner5a = findViewById(R.id.table_05_01);
        adapter = ArrayAdapter.createFromResource(this, R.array.spinner_kraft, R.layout.spinner_format_white_normal);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner5a.setAdapter(adapter);
        spinner5a.setSelection(cva.kraft.ordinal());
        spinner5a.setOnItemSelectedListener(this);

        spinner6a = findViewById(R.id.table_06_01);
        adapter = ArrayAdapter.createFromResource(this, R.array.spinner_ausdauer, R.layout.spinner_format_white_normal);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner6a.setAdapter(adapter);
        spinner6a.setSelection(cva.ausdauer.ordinal());
        spinner6a.setOnItemSelectedListener(this);

        spinner7a = findViewById(R.id.table_07_01);
        adapter = ArrayAdapter.createFromResource(this, R.array.spinner_technik, R.layout.spinner_format_white_normal);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner7a.setAdapter(adapter);
        spinner7a.setSelection(cva.technik.ordinal());
        spinner7a.setOnItemSelectedListener(this);

        spinner1b = findViewById(R.id.table_01_02);
        adapter = ArrayAdapter.createFromResource(this, R.array.spinner_raster_5, R.layout.spinner_format_white_normal);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1b.setAdapter(adapter);
        spinner1b.setSelection(value2Index(cvb.tagesform));
        spinner1b.setOnItemSelectedListener(this);

        spinner2b = findViewById(R.id.table_02_02);
        adapter = ArrayAdapter.createFromResource(this, R.array.spinner_raster_5, R.layout.spinner_format_white_normal);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2b.setAdapter(adapter);
        spinner2b.setSelection(value2Index(cvb.leistung));
        spinner2b.setOnItemSelectedListener(this);

        spinner3b = findViewById(R.id.table_03_02);
        adapter = ArrayAdapter.createFromResource(this, R.array.spinner_raster_p, R.layout.spinner_format_white_normal);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner3b.setAdapter(adapter);
        spinner3b.setSelection(pulse2Index(cvb.puls));
        spinner3b.setOnItemSelectedListener(this);

        spinner4b = findViewById(R.id.table_04_02);
        adapter = ArrayAdapter.createFromResource(this, R.array.spinner_no_yes, R.layout.spinner_format_white_normal);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner4b.setAdapter(adapter);
        spinner4b.setSelection(cvb.training.ordinal());
        spinner4b.setOnItemSelectedListener(this);
        if (withoutLineTraining) {
            spinner4b.setEnabled (false);
            spinner4b.setClickable(false);
        }

        spinner5b = findViewById(R.id.table_05_02);
        adapter = ArrayAdapter.createFromResource(this, R.array.spinner_kraft, R.layout.spinner_format_white_normal);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner5b.setAdapter(adapter);
        spinner5b.setSelection(cvb.kraft.ordinal());
        spinner5b.setOnItemSelectedListener(this);

        spinner6b = findViewById(R.id.table_06_02);
        adapter = ArrayAdapter.createFromResource(this, R.array.spinner_ausdauer, R.layout.spinner_format_white_normal);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner6b.setAdapter(adapter);
        spinner6b.setSelection(cvb.ausdauer.ordinal());
        spinner6b.setOnItemSelectedListener(this);

        spinner7b = findViewById(R.id.table_07_02);
        adapter = ArrayAdapter.createFromResource(this, R.array.spinner_technik, R.layout.spinner_format_white_normal);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner7b.setAdapter(adapter);
        spinner7b.setSelection(cvb.technik.ordinal());
        spinner7b.setOnItemSelectedListener(this);
    }

    // ==================================================================================================================
    // === radio buttons for record selector and training mode                                                       ===
    // === display objects:      a04_selector_1, a04_selector_2                                                      ===
    // ==================================================================================================================
    private void showRadioButtons () {
        // Portrait lays both radio groups out vertically, landscape horizontally.
        int orientation = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
        RadioGroup rg1 = findViewById (R.id.a04_selector_1);
        RadioGroup rg2 = findViewById (R.id.a04_selector_2);
        rg1.setOrientation (orientation);
        rg2.setOrientation (orientation);

        RadioButton rb;

        // Checks the button for the current recSel and, below, the one for trainingMode, so both
        // groups match the static state after the activity is recreated.
        switch (recSel) {
            case CycleOverview:
                rb = findViewById(R.id.a04_sel_graf);
                break;
            case TrendOfWeek:
                rb = findViewById(R.id.a04_sel_table);
                break;
            case TestData:
                rb = findViewById(R.id.a04_sel_test);
                break;
            default:
                rb = findViewById(R.id.a04_sel_graf);
                break;
        }

        rb.setChecked (true);

        switch (trainingMode) {
            case Training:
                rb = findViewById (R.id.a04_training);
                break;
            case Ruhetag:
                rb = findViewById (R.id.a04_ruhetag);
                break;
            case Session:
                rb = findViewById (R.id.a04_session);
                break;
            default:
                rb = findViewById (R.id.a04_training);
                break;
        }

        rb.setChecked (true);
    }

    /*
     * onCreateOptionsMenu(Menu menu) is a callback used to create the menu for
     * this Activity. No menu is shown here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    /*
     * onOptionsItemSelected(MenuItem item) is called when the user selects an
     * item from the menu.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // No item is handled here; every selection goes to the default handling.
        switch (item.getItemId()) {
            default:

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        FileHandler.logEntry ("onResume");

        // Data is reloaded from storage on every resume, which replaces cva and cvb through
        // afterRead; the graph is then reset without animation.
        doReadSettings ();
        if (tview != null)
            tview.reset(false);    // reset without animation
    }

    /**
     * The write on pause pairs with the read in onResume, so edits held in cva and cvb reach
     * storage before the next resume reads them back.
     */
    @Override
    protected void onPause() {
        super.onPause();

        FileHandler.logEntry ("onPause");

        // Save the state of the app
        doWriteSettings ();
    }

    /**
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        FileHandler.logEntry ("onDestroy");
    }

    /** Called when the activity is becoming visible to the user. */
    @Override
    public void onStart() {
        super.onStart();

        FileHandler.logEntry("onStart");
    }

    /** Called when the activity is no longer visible to the user, because another activity has been resumed and is covering this activity. */
    @Override
    public void onStop() {
        super.onStop();

        FileHandler.logEntry("onStop");
    }

    /** Called when the progress level of a seek bar has changed. */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        FileHandler.logEntry("onProgressChanged; progress = " + progress + "; fromUser = " + fromUser);
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);

        FileHandler.logEntry("onKeyDown");

        return super.onKeyDown (keyCode, event);
    }

    /** Notification that the user has started a touch gesture. */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        FileHandler.logEntry("onStartTrackingTouch");
    }

    /** Notification that the user has finished a touch gesture. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        FileHandler.logEntry("onStopTrackingTouch");
    }

    /**
     * Finds the source spinner by reference. Numeric rows convert the position back into the
     * stored value. Enum rows first let incrProgrBar compare the new position with the old
     * ordinal, then store the enum and recolour the cell. Rows 4 to 7 of the trend table hold
     * training, kraft, ausdauer and technik; child 1 is column a and child 2 is column b.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        FileHandler.logEntry ("onItemSelected");

        if (parent == spinner1a) {
            // For example, position 5 stores 50 into cva.tagesform, and position 0 stores 0.
            cva.tagesform = index2Value (pos);
        }

        if (parent == spinner2a) {
            cva.leistung = index2Value (pos);
        }

        if (parent == spinner3a) {
            // Position 31 stores pulse 60; position 0 stores 0.
            cva.puls = index2Pulse (pos);
        }

        if (parent == spinner1b) {
            cvb.tagesform = index2Value (pos);
        }

        if (parent == spinner2b) {
            cvb.leistung = index2Value (pos);
        }

        if (parent == spinner3b) {
            cvb.puls = index2Pulse (pos);
        }

        TableLayout tl = findViewById (R.id.trend_table);
        TableRow row;

        if (parent == spinner4a) {
            // pos indexes values() directly, so it must be below the enum's size; that holds while
            // the string array has no more items than the enum.
            cva.training = CubeValues.Training.values()[pos];

            row = (TableRow) tl.getChildAt(4);
            Spinner sp = (Spinner) row.getChildAt(1);

            setCellBackground (sp, cva.training.ordinal());
        }

        if (parent == spinner5a) {
            // This call must come before the assignment, because it needs the old ordinal to
            // detect newly set bits.
            incrProgrBar (1, pos, cva.kraft.ordinal());
            cva.kraft = CubeValues.Kraft.values()[pos];

            row = (TableRow) tl.getChildAt(5);
            Spinner sp = (Spinner) row.getChildAt(1);

            setCellBackground (sp, cva.kraft.ordinal());
        }

        if (parent == spinner6a) {
            incrProgrBar (2, pos, cva.ausdauer.ordinal());
            cva.ausdauer = CubeValues.Ausdauer.values()[pos];

            row = (TableRow) tl.getChildAt(6);
            Spinner sp = (Spinner) row.getChildAt(1);

            setCellBackground (sp, cva.ausdauer.ordinal());
        }

        if (parent == spinner7a) {
            incrProgrBar (3, pos, cva.technik.ordinal());
            cva.technik = CubeValues.Technik.values()[pos];

            row = (TableRow) tl.getChildAt(7);
            Spinner sp = (Spinner) row.getChildAt(1);

            setCellBackground (sp, cva.technik.ordinal());
        }

        if (parent == spinner4b) {
            cvb.training = CubeValues.Training.values()[pos];

            row = (TableRow) tl.getChildAt(4);
            Spinner sp = (Spinner) row.getChildAt(2);

            setCellBackground (sp, cvb.training.ordinal());
        }

        if (parent == spinner5b) {
            incrProgrBar (1, pos, cvb.kraft.ordinal());
            cvb.kraft = CubeValues.Kraft.values()[pos];

            row = (TableRow) tl.getChildAt(5);
            Spinner sp = (Spinner) row.getChildAt(2);

            setCellBackground (sp, cvb.kraft.ordinal());
        }

        if (parent == spinner6b) {
            incrProgrBar (2, pos, cvb.ausdauer.ordinal());
            cvb.ausdauer = CubeValues.Ausdauer.values()[pos];

            row = (TableRow) tl.getChildAt(6);
            Spinner sp = (Spinner) row.getChildAt(2);

            setCellBackground (sp, cvb.ausdauer.ordinal());
        }

        if (parent == spinner7b) {
            incrProgrBar (3, pos, cvb.technik.ordinal());
            cvb.technik = CubeValues.Technik.values()[pos];

            row = (TableRow) tl.getChildAt(7);
            Spinner sp = (Spinner) row.getChildAt(2);

            setCellBackground (sp, cvb.technik.ordinal());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        FileHandler.logEntry ("onNothingSelected");
    }

    /**
     * Treats ordinals as two flags, bit 0 and bit 1, and increments pbStack counters only for bits
     * that change from clear to set. Group 1 maps bit 0 to counters 2 and 3 and bit 1 to counter
     * 1; group 2 maps them to 4 and 5; group 3 maps them to 6 and 7. Clearing a bit decrements
     * nothing, and any other group number does nothing. For example, group 2 going from 1 to 3
     * sets only bit 1 and increments counter 5.
     */
    private void incrProgrBar (int group, int newVal, int oldVal) {
        int newBit0 = newVal & 1;
        int oldBit0 = oldVal & 1;
        int newBit1 = newVal & 2;
        int oldBit1 = oldVal & 2;

        switch (group) {
            case 1:
                if (newBit0 > oldBit0) {
                    pbStack.incrementCurrent (2);
                    pbStack.incrementCurrent (3);
                }

                if (newBit1 > oldBit1) {
                    pbStack.incrementCurrent (1);
                }
                break;
            case 2:
                if (newBit0 > oldBit0) {
                    pbStack.incrementCurrent (4);
                }

                if (newBit1 > oldBit1) {
                    pbStack.incrementCurrent (5);
                }
                break;
            case 3:
                if (newBit0 > oldBit0) {
                    pbStack.incrementCurrent (6);
                }

                if (newBit1 > oldBit1) {
                    pbStack.incrementCurrent (7);
                }
                break;
        }
    }

    /**
     * Colours a cell by ordinal: 1 is red, 2 is green and 3 is red-green, matching bit 0 and bit 1
     * in incrProgrBar; 0 and any other value give blue.
     */
    private void setCellBackground (View view, int value) {
        switch (value) {
            case 1:
                OtherFunctions.setBackgroundResource(view, R.drawable.cell_bg_red);
                break;
            case 2:
                OtherFunctions.setBackgroundResource(view, R.drawable.cell_bg_green);
                break;
            case 3:
                OtherFunctions.setBackgroundResource(view, R.drawable.cell_bg_red_green);
                break;
            default:
                OtherFunctions.setBackgroundResource(view, R.drawable.cell_bg_blue);
                break;
        }
    }

    /**
     * Fills columns 3 to 7 of the trend table with up to five older entries, each placed in the
     * column for its age relative to the newest valid entry.
     */
    private void showTable () {
        String [] out = new String [8];
        TableRow row;

        TableLayout tl = findViewById (R.id.trend_table);

        // delete table, set default values
        for (int i = 3; i < 8; i++) {
            // Header row 0 gets the day offset 1 - i, so column 3 reads -2 and column 7 reads -6;
            // rows 1 to 7 get dashes, and rows 4 to 7 get the blue background.
            out[0] = "" + (1 - i);

            for (int j = 1; j < 8; j++)
                out[j] = "-";

            for (int k = 0; k < 8; k++) {
                row = (TableRow) tl.getChildAt(k);
                TextView tv = (TextView) row.getChildAt(i);
                tv.setText(out[k]);
                if (k > 3)
                    setCellBackground (tv, 0);
            }
        }

        // The newest valid entry's date stamp is the reference day; with no valid entry it stays
        // 0.
        CubeValues cvc = cvStack.getLastValidEntry();
        int offset = cvStack.getEntryOffset();
        int dayToday = 0;

        if (cvc != null)
            dayToday = cvc.dateStamp;

        for (int i = 3; i < 8; i++) {
            // Walks backwards from the entry offset plus 2 and stops at the first missing entry,
            // so at most five entries are read.
            cvc = cvStack.getEntryReverse (i - 1 + offset);

            if (cvc == null)
                break;

            // Column for this entry: an entry 3 days older than the reference gives temp 4, which
            // matches the header -3. Entries whose temp falls outside 1 to 7 are left out.
            int temp = dayToday + 1 - cvc.dateStamp;

            if ((temp > 0) && (temp < 8)) {
                out[0] = "" + (cvc.dateStamp - dayToday);
                // Numeric values go through the same conversions as the spinners, so a stored 42
                // is shown with the label at position 4.
                out[1] = getResources().getStringArray(R.array.spinner_raster_5)[value2Index(cvc.tagesform)];
                out[2] = (getResources().getStringArray(R.array.spinner_raster_5))[value2Index(cvc.leistung)];
                out[3] = (getResources().getStringArray(R.array.spinner_raster_p))[pulse2Index (cvc.puls)];
                out[4] = (getResources().getStringArray(R.array.spinner_no_yes))[cvc.training.ordinal()];
                out[5] = (getResources().getStringArray(R.array.spinner_kraft))[cvc.kraft.ordinal()];
                out[6] = (getResources().getStringArray(R.array.spinner_ausdauer))[cvc.ausdauer.ordinal()];
                out[7] = (getResources().getStringArray(R.array.spinner_technik))[cvc.technik.ordinal()];

                for (int j = 1; j < 8; j++) {
                    // An item that reads "?" in the resource arrays is shown as a dash.
                    if (out[j].equals("?"))
                        out[j] = "-";

                    row = (TableRow) tl.getChildAt(j);
                    TextView tv = (TextView) row.getChildAt(temp);
                    tv.setText (out[j]);
                    switch (j) {
                        case 4:
                            setCellBackground (tv, cvc.training.ordinal());
                            break;
                        case 5:
                            setCellBackground (tv, cvc.kraft.ordinal());
                            break;
                        case 6:
                            setCellBackground (tv, cvc.ausdauer.ordinal());
                            break;
                        case 7:
                            setCellBackground (tv, cvc.technik.ordinal());
                            break;
                    }
                }
            }
        }
    }

    /**
     * The spinners are bound before the table is filled, and the scroll view returns to the top.
     */
    private void showTrendOfWeek () {
        initSpinners();
        showTable();
        ScrollView sv = findViewById (R.id.ScrollView04);
        sv.scrollTo(0, 0);
    }

    /**
     * Runs after every successful read and after the test actions. It cleans cvStack and passes it
     * to td, takes the newest and second newest valid entries as cva and cvb, copies
     * classification from training slot 0 and the focus from slot 4, and syncs the checkboxes.
     */
    private void afterRead () {
        cvStack.cleanup ();
        td.takeOverStack(cvStack);
        cva = cvStack.getLastValidEntry();
        cvb = cvStack.get2ndToLastValidEntry();
        classification = FileHandler.training [0];
        trainingFocus  = FileHandler.training [4];
        initCheckboxes();
    }

    /**
     * Hands cva back with index 0 and cvb with index 1, then cleans the stack, so edits from the
     * spinners and useTrainingMode are in cvStack before it is written.
     */
    private void beforeWrite () {
        cvStack.replace(cva, 0);
        cvStack.replace(cvb, 1);
        cvStack.cleanup();
    }

    /**
     * Picks which of the three panels showRecords displays.
     */
    private enum RecordSelector { CycleOverview, TrendOfWeek, TestData }

    /**
     * Each navigation button starts its screen; the fourth one starts a new instance of this
     * screen. The help text follows the visible panel, the test buttons go through askUser's
     * confirmation, and the reset button resets the graph with animation.
     */
    @Override
    public void onClick(View v) {
        FileHandler.logEntry ("onClick: v = " + v);

        if (v == activity1Button) {
            Intent it = new Intent(this, Act1_Chalkbag.class);
            startActivity(it);
        }

        if (v == activity2Button) {
            Intent it = new Intent(this, Act2_Training.class);
            startActivity(it);
        }

        if (v == activity3Button) {
            Intent it = new Intent(this, Act3_Timer.class);
            startActivity(it);
        }

        if (v == activity4Button) {
            Intent it = new Intent(this, Act4_Protocol.class);
            startActivity(it);
        }

        if (v == activity96Button) {
            Intent it = new Intent(this, Act96_Upgrade.class);
            startActivity(it);
        }

        if (v == activity97Button) {
            Intent it = new Intent(this, Act97_Info.class);
            startActivity(it);
        }

        if (v == activity98Button) {
            Intent it = new Intent(this, Act98_Privacy.class);
            startActivity(it);
        }

        if (v == activity99Button) {
            Intent it = new Intent(this, Act99_Help.class);
            startActivity(it);
        }

        if (v == buttonHelp_1) {
            switch (recSel) {
                case TrendOfWeek:
                    showHelpText (getString(R.string.helpContext_4b));
                    break;
                case TestData:
                    showHelpText (getString(R.string.helpContext_4c));
                    break;
                default:
                    showHelpText (getString(R.string.helpContext_4a));
                    break;
            }
        }

        if (v == testGen) {
            askUser (TestCase.QuestionGen);
        }

        if (v == testClr) {
            askUser (TestCase.QuestionClr);
        }

        if (v == buttonReset) {
            tview.reset(true);
        }
    }

    /**
     * Day types offered by the training radio buttons, in the order the switches test them.
     */
    private enum TrainingMode { Training, Ruhetag, Session }

    /**
     * Training-mode buttons store the mode, write its defaults into cva and rebind the spinners so
     * the table shows them. Record-selector buttons store the panel and redraw. If a button is
     * reported as unchecked, the stored value stays, but the mode is still applied and the panel
     * still redrawn.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        
        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.a04_training:
                if (checked) {
                    trainingMode = TrainingMode.Training;
                }
                useTrainingMode ();
                initSpinners();
                break;
            case R.id.a04_ruhetag:
                if (checked) {
                    trainingMode = TrainingMode.Ruhetag;
                }
                useTrainingMode ();
                initSpinners();
                break;
            case R.id.a04_session:
                if (checked) {
                    trainingMode = TrainingMode.Session;
                }
                useTrainingMode ();
                initSpinners();
                // Counter 0 is skipped; every press of the Session button adds one to each other
                // counter, even if the mode was already Session.
                for (int i = 1; i < pbStack.getSize(); i++)
                    pbStack.incrementCurrent (i);
                break;
            case R.id.a04_sel_graf:
                if (checked) {
                    recSel = RecordSelector.CycleOverview;
                }
                showRecords ();
                break;
            case R.id.a04_sel_table:
                if (checked) {
                    recSel = RecordSelector.TrendOfWeek;
                }
                showRecords ();
                break;
            case R.id.a04_sel_test:
                if (checked) {
                    recSel = RecordSelector.TestData;
                }
                showRecords ();
                break;
        }
    }

    /**
     * Training only sets the training flag and keeps the other fields; Ruhetag clears the flag and
     * sets all three groups to None; Session sets the flag and all three groups to Both. Only cva,
     * the first table column, is changed.
     */
    private void useTrainingMode () {
        switch (trainingMode) {
            case Training:
                cva.training = CubeValues.Training.True;
                break;
            case Ruhetag:
                cva.training = CubeValues.Training.False;
                cva.kraft    = CubeValues.Kraft.None;
                cva.ausdauer = CubeValues.Ausdauer.None;
                cva.technik  = CubeValues.Technik.None;
                break;
            case Session:
                cva.training = CubeValues.Training.True;
                cva.kraft    = CubeValues.Kraft.Both;
                cva.ausdauer = CubeValues.Ausdauer.Both;
                cva.technik  = CubeValues.Technik.Both;
                break;
        }
    }

    // ==================================================================================================================
    // === set up the Help button                                                                                    ===
    // ==================================================================================================================
    private void showHelpButton () {
        // Looked up again on each showRecords; setting the listener again replaces the previous
        // one.
        buttonHelp_1 = findViewById(R.id.buttonHelp_1);
        buttonHelp_1.setOnClickListener(this);
    }

    // ==================================================================================================================
    // === display help text                                                                                         ===
    // ===                                                                                                           ===
    // === display objects:      AlertDialog                                                                         ===
    // === expected by:          string                                                                              ===
    // ==================================================================================================================
    private void showHelpText (String str) {
        // Shows the given text with a single button that closes the dialog; the button is styled
        // after show(), as in askUser.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.a01_02_01_e),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();

        if (!this.isFinishing())
            alert.show();

        // Set individual button text appearance and image.
        Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setBackgroundResource(R.drawable.buttonrelax);
        positiveButton.setTextAppearance(this, R.style.ModeKey);
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
            positiveButton.setAllCaps(false);
    }
}
