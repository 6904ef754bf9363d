/*
 * Runs the app's first tab: on a first launch it walks the user through a chain of intro pages,
 * and afterwards it shows a run page with three sections chosen by a radio group. The sections are
 * a page-by-page training-cycle planner, an initial-test table, and a third panel. Planner and
 * test state live in static fields and in the shared stacks (cvStack, exStack, itStack, pbStack).
 * afterRead copies that state out of FileHandler.training after doReadSettings, and beforeWrite
 * copies it back in before doWriteSettings. Data is read in onCreate and onResume and written in
 * onPause and after most edits, but a write reaches the file only after a read has succeeded. Menu
 * buttons start the other activities, and onCreate also requests the storage permissions and
 * checks whether the cycle is complete.
 */
package ixbedor.net.cube;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import ixbedor.net.cube.functions.DateFunctions;
import ixbedor.net.cube.functions.DeviceFunctions;
import ixbedor.net.cube.functions.Headline;
import ixbedor.net.cube.handlers.FileHandler;
import ixbedor.net.cube.handlers.MenuHandler;
import ixbedor.net.cube.stacks.CubeValues;
import ixbedor.net.cube.stacks.CvStack;
import ixbedor.net.cube.stacks.ExStack;
import ixbedor.net.cube.stacks.ExValues;
import ixbedor.net.cube.stacks.ItStack;
import ixbedor.net.cube.stacks.ItValues;
import ixbedor.net.cube.stacks.PbStack;
import ixbedor.net.cube.stacks.PbValues;
import ixbedor.net.cube.stacks.PermStack;
import ixbedor.net.cube.views.TimeData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Locale;

/**
 * Listens for clicks on every button it binds, and for IME actions on every EditText it binds.
 * Each callback tells views apart by identity against the stored fields, so those fields must be
 * re-bound whenever setContentView swaps the layout.
 */
public class Act1_Chalkbag extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        TextView.OnEditorActionListener
{
    /**
     * Log tag used in onCreate when the package info lookup fails.
     */
    static final String TAG = "act1: ";

    // Shared preferences
    static final String prefName = "CUBE_DATA";

    // targetSdkVersion und minSdkVersion der App ermitteln
    public static int targetSdkVersion;
    /**
     * Stays -1 on devices below API 24, where ApplicationInfo.minSdkVersion is not available.
     */
    public static int minSdkVersion;

    // Storage-Permission erteilt ?
    public static boolean storageIsGranted = false;

    /**
     * Three modes; the static trainingMode field below starts at Training.
     */
    private enum TrainingMode
    {Training, Ruhetag, Session}

    // Aktuelle Speicherwerte
    public static CvStack cvStack = new CvStack();
    public static ExStack exStack = new ExStack();
    public static ItStack itStack = new ItStack();
    /**
     * The initial-test entry being edited. It is either the last entry of itStack or one that
     * createNewTest has just pushed. The grid editors write into it, and beforeWrite hands it back
     * to itStack before each write.
     */
    private static ItValues itValues = null;
    public static PbStack pbStack = new PbStack();

    /**
     * Loaded from preference "pv". It picks the " Pro " or " Lite " headline suffix and decides
     * whether the ad view loads an ad or is removed.
     */
    public static boolean proVersion = false;
    /**
     * Loaded from preference "fc", with a default of true when absent. While true, onCreate starts
     * at intro page 1. It is cleared and saved once the intro reaches page 8.
     */
    public static boolean firstCall = true;
    private static boolean firstCreate = true;
    private static boolean firstResume = true;

    /**
     * Created in onCreate before doReadSettings is first called, because every read and write goes
     * through it.
     */
    private FileHandler fhand;
    private TextView dummy1;
    private TextView dummy2;

    /**
     * Startup layout. Intro page 8 replaces it with act1_chalkbag_run.
     */
    private int currentLayout = R.layout.act1_chalkbag;

    public final int PRO_TEST = 0;

    /**
     * Menu-line buttons, bound again by initButtons_menuLine after each layout swap so that the
     * identity checks in onClick match the visible views.
     */
    private Button activity1Button;                          // Menüzeile
    private Button activity2Button;
    private Button activity3Button;
    private Button activity4Button;
    private Button activity96Button;
    private Button activity97Button;
    private Button activity98Button;
    private Button activity99Button;

    /**
     * Intro page index. Page 1 asks for the age, pages 2 to 7 show text, and page 8 switches to
     * the run layout.
     */
    private static int currentPageIntro;

    private TextView textAct01;
    private ImageButton buttonHelp_1;
    private ImageButton buttonHelp_2;
    private Button keyAck;
    private EditText yearField;
    private TextView yearText;

    /**
     * Planner page 1 to 8. As an instance field it starts at 1 for every new activity instance,
     * while the static planner values carry over.
     */
    private int currentPageCycle = 1;
    /**
     * Athlete level chosen on planner page 2: a02_02_beginner sets 0, a02_02_advanced sets 1,
     * a02_02_professional sets 2. It is stored in training slot 0.
     */
    private static int classification;

    /**
     * Workouts per week, entered on page 3 and clamped to 1..7. Stored in training slot 1.
     */
    private static int timesValue = 3;

    private EditText timesField;

    /**
     * Cycle length in weeks, entered on page 5 and clamped to 2..8. Stored in training slot 3.
     */
    private static int weeksValue = 4;
    private EditText weeksField;

    private EditText dateField;
    private TextView todayField;
    private TextView toGoField;
    /**
     * Day value from DateFunctions for the fixed target date, shown and edited on page 7. Stored
     * in training slot 5.
     */
    private static int dateValue;

    /**
     * Focus chosen on page 6: 0 for muscleincrease, 1 for intracoord, 2 for perseverance. It
     * indexes focus[] in calculateProgressBars, which clamps it to 0..2 first.
     */
    private static int trainingFocus;
    /**
     * 1 when the fixed-date goal radio is checked and 0 for the stronger goal. continue4 uses it
     * to pick page 7 or page 5.
     */
    private static int trainingGoal;
    /**
     * Selects the run-page section: 3 is the initial test, 4 the brush panel, and any other value
     * the training-cycle planner. The default is 2.
     */
    private static int selector1 = 2;

    private Button newCycle;
    private Button continue2;
    private Button continue4;
    private Button continue6;
    private Button continue7;
    private Button continue8;

    /**
     * Table for the current test entry (0) and for the one and two entries before it (M1, M2).
     * They are bound in initInitialTest.
     */
    TableLayout tableCycle0;
    TableLayout tableCycleM1;
    TableLayout tableCycleM2;
    /**
     * Grant state for each entry of allPermissions, at the same index.
     */
    public static boolean[] allGrantedFlag;
    /**
     * Empty until setAllPermissions fills it during onCreate.
     */
    public static String[] allPermissions = new String[0];
    /**
     * True when the manifest requests MANAGE_EXTERNAL_STORAGE. It selects all-files access over
     * READ/WRITE in setAllPermissions and storageGranted.
     */
    public static boolean withManageExternalStorage = false;
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult handles only results
     * carrying it.
     */
    private static final int myRequestCode = 4711;
    /**
     * Expanded or collapsed state of the three test tables. The flags are static, so the state
     * survives a new activity instance; afterRead and showCycles force a flag to false when its
     * entry does not exist.
     */
    private static boolean tableCycle0Visible = false;
    private static boolean tableCycleM1Visible = false;
    private static boolean tableCycleM2Visible = false;
    private Button buttonCycle0;
    private Button buttonCycleM1;
    private Button buttonCycleM2;
    private static TrainingMode trainingMode = TrainingMode.Training;
    private EditText weightField0;
    private EditText perseveranceField;
    private EditText flexibilityField;
    /**
     * Set only by the a01_sel_1c radio. It makes the initial-test section ask about starting a new
     * test before showing the table, and it is cleared again in onCreate and onResume.
     */
    private boolean askFlag = false;
    /**
     * Private and never reassigned in this class, so it stays false. As a result afterRead forces
     * trainingGoal to 0, and a confirmed times field jumps to page 5.
     */
    private boolean withTrainingGoal = false;

    /**
     * Date helper that supplies today's day value and converts day values to and from text.
     */
    private DateFunctions df = new DateFunctions();
    /**
     * Size of the current test grid: 3 rows by 6 columns. arrayText holds the EditTexts at the
     * same [row][col] as itValues.arrayValue.
     */
    private int maxRow = 3;
    private int maxCol = 6;
    private EditText arrayText[][] = new EditText[maxRow][maxCol];
    /**
     * Writes are skipped until a read has succeeded, so a failed read does not lead to the
     * in-memory defaults replacing the stored data.
     */
    private boolean readDataSuccess = false;
    /**
     * Storage permissions still denied, each stored as {permission, explanation}.
     * onRequestPermissionsResult reads it by the same index as the results.
     */
    private PermStack permStack = null;

    /**
     * Starts a fresh test dated today. It pushes a new ItValues, rebuilds the exercise list,
     * writes everything, and leaves only the current table expanded.
     */
    private void createNewTest()
    {
        itValues = new ItValues();
        itValues.dateStamp = df.getCurrentDays();
        itStack.push(itValues);
        initExStack();
        doWriteSettings();
        tableCycle0Visible = true;
        tableCycleM1Visible = false;
        tableCycleM2Visible = false;
    }

    /**
     * Unpacks FileHandler.training in a fixed slot order: 0 classification, 1 timesValue, 2
     * trainingGoal, 3 weeksValue, 4 trainingFocus, 5 dateValue. This order must match beforeWrite
     * exactly.
     */
    private void afterRead()
    {
        int index = 0;

        classification = FileHandler.training[index++];
        timesValue = FileHandler.training[index++];
        // The index is advanced on its own line, so slot 2 is skipped even when trainingGoal is
        // forced to 0.
        trainingGoal = withTrainingGoal ? FileHandler.training[index] : 0;
        index++;
        weeksValue = FileHandler.training[index++];
        trainingFocus = FileHandler.training[index++];
        dateValue = FileHandler.training[index++];

        // Collapses tables that have no entry. For example, with one test stored, M1 and M2 are
        // hidden and table 0 keeps its saved state.
        int maxEntries = itStack.getSize();

        if (maxEntries <= 0)
        {
            tableCycle0Visible = false;
        }

        if (maxEntries <= 1)
        {
            tableCycleM1Visible = false;
        }

        if (maxEntries <= 2)
        {
            tableCycleM2Visible = false;
        }
    }

    /**
     * Packs the static planner values back into the same six slots that afterRead reads. It then
     * passes the current itValues to itStack.replace so the edited test is part of the next write.
     */
    private void beforeWrite()
    {
        int index = 0;

        FileHandler.training[index++] = classification;
        FileHandler.training[index++] = timesValue;
        FileHandler.training[index++] = trainingGoal;
        FileHandler.training[index++] = weeksValue;
        FileHandler.training[index++] = trainingFocus;
        FileHandler.training[index++] = dateValue;

        itStack.replace(itValues);
    }

    /**
     * Reads from the app's internal files directory into the four static stacks. On any exception
     * the success flag is cleared, afterRead is not run, and the static planner values keep their
     * previous contents.
     */
    private void doReadSettings()
    {
        try
        {
            fhand.readSettings(getFilesDir().getAbsolutePath(), cvStack, exStack, itStack, pbStack);
            readDataSuccess = true;
            afterRead();
        }
        catch (Exception err)
        {
            readDataSuccess = false;
            err.printStackTrace();
        }
    }

    /**
     * beforeWrite runs even when the file write is skipped, so FileHandler.training always mirrors
     * the current statics. Exceptions are printed and swallowed, so callers keep running after a
     * failed save.
     */
    private void doWriteSettings()
    {
        try
        {
            beforeWrite();

            if (readDataSuccess)
            {
                fhand.writeSettings(getFilesDir().getAbsolutePath(), cvStack, exStack, itStack, pbStack);
            }
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Installed versionCode, or 0 if the package lookup fails.
     */
    private int getVersionCode()
    {
        PackageInfo pinfo;
        int versionCode = 0;
        try
        {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pinfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException err)
        {
            err.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Installed versionName, or an empty string if the package lookup fails.
     */
    private String getVersionName()
    {
        PackageInfo pinfo;
        String versionName = "";
        try
        {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pinfo.versionName;
        }
        catch (PackageManager.NameNotFoundException err)
        {
            err.printStackTrace();
        }
        return versionName;
    }

    /**
     * Compares the versionCode stored through FileHandler with the installed one. Only on an
     * increase does it store the new code, save, and optionally open the info activity. onCreate
     * passes true only when the run page is shown, so the intro chain is not interrupted.
     */
    private void checkAppVersion(boolean showVersionHint)
    {
        int oldVersion = FileHandler.versionCode;
        int newVersion = getVersionCode();
        if (newVersion > oldVersion)
        {
            FileHandler.versionCode = newVersion;

            doWriteSettings();

            if (showVersionHint)
            {
                Intent intent = new Intent(Act1_Chalkbag.this, Act97_Info.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Fills the shared intro text view and acknowledge button for pages 2 to 7; only page 6 shows
     * the first help button. Page 8 swaps in the run layout and rebuilds the run page. Other
     * values, including page 1, only hide the help button.
     */
    private void showCurrentPageIntro()
    {
        switch (currentPageIntro)
        {
            case 2:
                textAct01.setText(R.string.a01_01_01_b);
                keyAck.setText(R.string.a01_02_01_b);
                buttonHelp_1.setVisibility(Button.GONE);
                break;
            case 3:
                textAct01.setText(R.string.a01_01_01_c);
                keyAck.setText(R.string.a01_02_01_c);
                buttonHelp_1.setVisibility(Button.GONE);
                break;
            case 4:
                textAct01.setText(R.string.a01_01_01_d);
                keyAck.setText(R.string.a01_02_01_d);
                buttonHelp_1.setVisibility(Button.GONE);
                break;
            case 5:
                textAct01.setText(R.string.a01_01_01_e);
                keyAck.setText(R.string.a01_02_01_e);
                buttonHelp_1.setVisibility(Button.GONE);
                break;
            case 6:
                textAct01.setText(R.string.a01_01_01_f);
                keyAck.setText(R.string.a01_02_01_f);
                buttonHelp_1.setVisibility(Button.VISIBLE);
                break;
            case 7:
                textAct01.setText(R.string.a01_01_01_g);
                keyAck.setText(R.string.a01_02_01_g);
                buttonHelp_1.setVisibility(Button.GONE);
                break;
            case 8:
            {
                // After this swap the intro views are detached, so the menu buttons are bound
                // again from the new layout before the page is drawn.
                setContentView(R.layout.act1_chalkbag_run);
                initButtons_menuLine();
                showCurrentPage1_run();

                Headline headline = new Headline();
                TextView textView = findViewById(R.id.headline);
                String headlineText = getString(R.string.full_name) + (proVersion ? " Pro " : " Lite ") + getVersionName();
                headline.waitForHeadline(textView, headlineText, getResources());
                break;
            }
            default:
                buttonHelp_1.setVisibility(Button.GONE);
                break;
        }

        // Text pages start scrolled to the top, because the same scroll view carries text of
        // different lengths.
        if (currentPageIntro >= 2 && currentPageIntro <= 7)
        {
            ScrollView sv = findViewById(R.id.vsv_1);
            sv.scrollTo(0, 0);
        }
    }

    /**
     * Shows one of three sections according to selector1. For the initial test it takes the last
     * itStack entry, creating one if the stack is empty. An unfinished entry (complete not 2) is
     * expanded, and with askFlag set a dialog first offers a new test.
     */
    private void showCurrentPage1_run()
    {
        LinearLayout trainingCycle = findViewById(R.id.a01_training_cycle);
        LinearLayout initialTest = findViewById(R.id.a01_initial_test);
        LinearLayout brush = findViewById(R.id.a01_brush);

        switch (selector1)
        {
            case 3:
            {
                trainingCycle.setVisibility(LinearLayout.GONE);
                brush.setVisibility(LinearLayout.GONE);

                itValues = itStack.getLastEntry();
                if (itValues == null)
                {
                    createNewTest();
                    initialTest.setVisibility(LinearLayout.VISIBLE);
                    showInitialTest();
                }
                else
                {
                    if (itValues.complete != 2)
                    {
                        tableCycle0Visible = true;
                    }

                    if (askFlag)
                    {
                        initialTest.setVisibility(LinearLayout.GONE);
                        askNewTest(initialTest);
                    }
                    else
                    {
                        initialTest.setVisibility(LinearLayout.VISIBLE);
                        showInitialTest();
                    }
                }
                break;
            }
            case 4:
            {
                trainingCycle.setVisibility(LinearLayout.GONE);
                initialTest.setVisibility(LinearLayout.GONE);
                brush.setVisibility(LinearLayout.VISIBLE);
                break;
            }
            default:
            {
                trainingCycle.setVisibility(LinearLayout.VISIBLE);
                initialTest.setVisibility(LinearLayout.GONE);
                brush.setVisibility(LinearLayout.GONE);
                initButtons_cycle();
                showTrainingCycle();
                break;
            }
        }

        // The radio group and help button are refreshed after every section change so that they
        // match selector1.
        showSelector1();
        showHelpButton();
    }

    private void showHelpButton()
    {
        buttonHelp_2 = findViewById(R.id.buttonHelp_2);
        buttonHelp_2.setOnClickListener(this);
    }

    /**
     * Lays the selector radios out vertically in portrait and horizontally otherwise, then checks
     * the radio that matches selector1. Any value other than 3 or 4 checks the planner radio.
     */
    private void showSelector1()
    {
        boolean vertical = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        RadioGroup radioGroup = findViewById(R.id.a01_selector_1);
        radioGroup.setOrientation(vertical ? RadioGroup.VERTICAL : RadioGroup.HORIZONTAL);

        RadioButton radioButton;
        switch (selector1)
        {
            case 3:
                radioButton = findViewById(R.id.a01_sel_1c);
                break;
            case 4:
                radioButton = findViewById(R.id.a01_sel_1d);
                break;
            default:
                radioButton = findViewById(R.id.a01_sel_1b);
                break;
        }

        radioButton.setChecked(true);
    }

    /**
     * Asks whether to start a new test. Yes creates one before the table is shown, and No shows
     * the table for the last entry. Both buttons then build the table the same way, so only the
     * chosen entry differs.
     */
    private void askNewTest(final LinearLayout initialTest)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String s = getString(R.string.a02_01_newCycle);
        builder.setMessage(s);
        builder.setCancelable(true)
                .setPositiveButton(getString(R.string.startYes), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                        createNewTest();
                        initialTest.setVisibility(LinearLayout.VISIBLE);
                        showInitialTest();
                    }
                })
                .setNegativeButton(getString(R.string.startNo), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                        initialTest.setVisibility(LinearLayout.VISIBLE);
                        showInitialTest();
                    }
                });

        final AlertDialog alert = builder.create();
        if (!isFinishing())
        {
            alert.show();
        }

        // OR-ing 0xff000000 forces full alpha on the resource colour. The LightingColorFilter
        // multiplier zeroes every colour channel, so the tint colour replaces the dialog
        // background.
        int color = getResources().getColor(R.color.red3) | 0xff000000;
        alert.getWindow().getDecorView().getBackground().setColorFilter(new LightingColorFilter(0xFF000000, color));

        Button b;
        b = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        b.setBackgroundResource(R.drawable.buttonexercise);
        b.setTextAppearance(this, R.style.ModeKey);

        // setAllCaps exists only from API 14, so older devices keep the default caps styling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            b.setAllCaps(false);
        }

        b = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setBackgroundResource(R.drawable.buttonrelax);
        b.setTextAppearance(this, R.style.ModeKey);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            b.setAllCaps(false);
        }
    }

    /**
     * Single-button dialog for any help text. Its caption reuses the a01_02_01_e string, and the
     * button is styled like the positive button in askNewTest.
     */
    private void showHelpText(String helpText)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(helpText);
        builder.setCancelable(true)
                .setPositiveButton(getString(R.string.a01_02_01_e), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });

        final AlertDialog alert = builder.create();
        if (!isFinishing())
        {
            alert.show();
        }

        Button b;
        b = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setBackgroundResource(R.drawable.buttonrelax);
        b.setTextAppearance(this, R.style.ModeKey);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            b.setAllCaps(false);
        }
    }

    /**
     * Computes the planned totals for the eight progress bars. Levels 1 and 2 put
     * mainCycleFocus[level] on the chosen focus and split the rest evenly, while level 0 splits
     * 0.5 and 0.5 between focus 0 and focus 2. Example for level 1, focus 0, 4 weeks, 3 times: x =
     * 12, focus = [0.5, 0.25, 0.25], so totals are 28 days, 6, 3, 3 and 12.
     */
    private void calculateProgressBars()
    {
        float mainCycleFocus[] = new float[3];
        mainCycleFocus[0] = 0.5f;
        mainCycleFocus[1] = 0.5f;
        mainCycleFocus[2] = 0.6f;

        float focus[] = new float[3];
        int totalWorkouts[] = new int[5];

        if (classification == 1 || classification == 2)
        {
            float mainValue = mainCycleFocus[classification];
            // The reserve is halved because it is spread over the two focus slots that are not
            // chosen. For level 2 that gives 0.6 + 0.2 + 0.2, for level 1 0.5 + 0.25 + 0.25, so
            // the weights always add up to 1.
            float reserve = 1f - mainValue;
            float balance = reserve * 0.5f;
            focus[0] = balance;
            focus[1] = balance;
            focus[2] = balance;
            if (trainingFocus < 0)
            {
                trainingFocus = 0;
            }
            if (trainingFocus > 2)
            {
                trainingFocus = 2;
            }
            focus[trainingFocus] = mainValue;
        }
        else        // Anfänger
        {
            focus[0] = mainCycleFocus[0];
            focus[1] = 0f;
            focus[2] = 1f - focus[0];
        }

        totalWorkouts[0] = weeksValue * 7;
        int x = weeksValue * timesValue;
        totalWorkouts[1] = (int) (focus[0] * x + 0.5f);
        totalWorkouts[2] = (int) (focus[1] * x + 0.5f);
        totalWorkouts[3] = (int) (focus[2] * x + 0.5f);
        totalWorkouts[4] = x;

        // Rounds each count up to an even number so that it splits into two equal halves below. In
        // the example, 3 becomes 4 and 12 stays 12.
        totalWorkouts[2] = (int) (2 * Math.ceil(totalWorkouts[2] / 2.0));
        totalWorkouts[3] = (int) (2 * Math.ceil(totalWorkouts[3] / 2.0));
        totalWorkouts[4] = (int) (2 * Math.ceil(totalWorkouts[4] / 2.0));

        // Bar slots: 0 is the cycle length in days, 1 the focus-0 workouts, 2/3 the two halves of
        // focus 1, 4/5 the two halves of focus 2, and 6/7 the two halves of all workouts. The
        // example gives [28, 6, 2, 2, 2, 2, 6, 6].
        pbStack.clear(true);
        int[] value = new int[8];

        value[0] = totalWorkouts[0];

        value[1] = totalWorkouts[1];

        value[2] = totalWorkouts[2] / 2;
        value[3] = totalWorkouts[2] / 2;

        value[4] = totalWorkouts[3] / 2;
        value[5] = totalWorkouts[3] / 2;

        value[6] = totalWorkouts[4] / 2;
        value[7] = totalWorkouts[4] / 2;

        // Only the total of the first min(8, size) entries is overwritten. Every other field of
        // those entries, and any entries beyond slot 7, keep what clear(true) left.
        int count = Math.min(8, pbStack.getSize());
        for (int z = 0; z < count; z++)
        {
            PbValues pbValues = pbStack.getEntryDirect(z);
            pbValues.total = value[z];
            pbStack.replace(z, pbValues);
        }
    }

    /**
     * Hides all eight planner pages, then shows the current one and loads its controls from the
     * statics. That is why leaving and re-entering a page shows the last saved choice.
     */
    private void showTrainingCycle()
    {
        LinearLayout page1 = findViewById(R.id.page_1);
        LinearLayout page2 = findViewById(R.id.page_2);
        LinearLayout page3 = findViewById(R.id.page_3);
        LinearLayout page4 = findViewById(R.id.page_4);
        LinearLayout page5 = findViewById(R.id.page_5);
        LinearLayout page6 = findViewById(R.id.page_6);
        LinearLayout page7 = findViewById(R.id.page_7);
        LinearLayout page8 = findViewById(R.id.page_8);

        page1.setVisibility(LinearLayout.GONE);
        page2.setVisibility(LinearLayout.GONE);
        page3.setVisibility(LinearLayout.GONE);
        page4.setVisibility(LinearLayout.GONE);
        page5.setVisibility(LinearLayout.GONE);
        page6.setVisibility(LinearLayout.GONE);
        page7.setVisibility(LinearLayout.GONE);
        page8.setVisibility(LinearLayout.GONE);

        switch (currentPageCycle)
        {
            default:
                page1.setVisibility(LinearLayout.VISIBLE);
                break;

            case 2:
                page2.setVisibility(LinearLayout.VISIBLE);

                // The radio that gets checked mirrors classification; any value other than 1 or 2
                // falls back to beginner.
                RadioButton radioButton;
                switch (classification)
                {
                    case 1:
                        radioButton = findViewById(R.id.a02_02_advanced);
                        break;
                    case 2:
                        radioButton = findViewById(R.id.a02_02_professional);
                        break;
                    default:
                        radioButton = findViewById(R.id.a02_02_beginner);
                        break;
                }

                radioButton.setChecked(true);
                break;

            case 3:
                page3.setVisibility(LinearLayout.VISIBLE);

                timesField = findViewById(R.id.timesField);
                timesField.setVisibility(EditText.VISIBLE);
                timesField.setOnEditorActionListener(this);
                // The cursor is placed after the text so the user can overwrite the value straight
                // away.
                timesField.setText("" + timesValue);
                timesField.setSelection(timesField.getText().length());
                break;

            case 4:
                page4.setVisibility(LinearLayout.VISIBLE);

                radioButton = (trainingGoal == 1) ? findViewById(R.id.a02_04_fixDate) : findViewById(R.id.a02_04_stronger);
                radioButton.setChecked(true);
                break;

            case 5:
                page5.setVisibility(LinearLayout.VISIBLE);

                weeksField = findViewById(R.id.weeksField);
                weeksField.setVisibility(EditText.VISIBLE);
                weeksField.setOnEditorActionListener(this);
                weeksField.setText("" + weeksValue);
                weeksField.setSelection(weeksField.getText().length());
                break;

            case 6:
                page6.setVisibility(LinearLayout.VISIBLE);

                // Beginners cannot pick the intracoord focus, so its radio is hidden and a stored
                // focus of 1 is reset to muscle increase before the radio is checked.
                radioButton = findViewById(R.id.a02_06_intracoord);
                if (classification == 0)
                {
                    radioButton.setVisibility(RadioButton.GONE);
                    if (trainingFocus == 1)
                    {
                        trainingFocus = 0;
                    }
                }
                else
                {
                    radioButton.setVisibility(RadioButton.VISIBLE);
                }

                switch (trainingFocus)
                {
                    case 1:
                        radioButton = findViewById(R.id.a02_06_intracoord);
                        break;
                    case 2:
                        radioButton = findViewById(R.id.a02_06_perseverance);
                        break;
                    default:
                        radioButton = findViewById(R.id.a02_06_muscleincrease);
                        break;
                }
                radioButton.setChecked(true);
                break;

            case 7:
                page7.setVisibility(LinearLayout.VISIBLE);

                dateField = findViewById(R.id.dateField);
                dateField.setVisibility(EditText.VISIBLE);
                dateField.setOnEditorActionListener(this);
                dateField.setText(df.days2string(dateValue));
                dateField.setSelection(dateField.getText().length());

                todayField = findViewById(R.id.todayField);
                todayField.setText(df.days2string(df.getCurrentDays()));

                toGoField = findViewById(R.id.toGoField);
                // Days remaining as the raw difference of day values. For example, a target ten
                // days ahead shows 10, and a past date shows a negative number.
                toGoField.setText("" + (dateValue - df.getCurrentDays()));
                break;

            case 8:
                page8.setVisibility(LinearLayout.VISIBLE);
                // The totals are recomputed each time page 8 is shown, so they always reflect the
                // current planner values.
                calculateProgressBars();
                break;
        }

        if (currentPageCycle >= 1)
        {
            ScrollView sv = findViewById(R.id.vsv_1);
            sv.scrollTo(0, 0);
        }
    }

    /**
     * Indexes the strings by the enum's ordinal, so their order must follow the declaration order
     * of ExValues.Sportler and the enum must have at most four constants.
     */
    private String getSportler(ExValues.Sportler sportler)
    {
        String str[] = new String[4];
        str[0] = getString(R.string.a01_sp_beginner);
        str[1] = getString(R.string.a01_sp_advanced);
        str[2] = getString(R.string.a01_sp_profi);
        str[3] = getString(R.string.a01_sp_common);
        return str[sportler.ordinal()];
    }

    /**
     * Returning false keeps the options menu from being shown; the menu line of buttons is used
     * instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }

    /**
     * Binds the eight menu buttons of the current layout and starts Mobile Ads. This runs for both
     * layouts, so initialisation can be requested twice in one instance. When initialisation
     * completes, an ad is loaded, or in the Pro version the ad view is removed from its parent.
     */
    private void initButtons_menuLine()
    {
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

        MobileAds.initialize(Act1_Chalkbag.this, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {
                AdView mAdView = findViewById(R.id.adView);
                if (mAdView != null)
                {
                    if (!proVersion)
                    {
                        mAdView.loadAd(new AdRequest.Builder().build());
                    }
                    else
                    {
                        ((ViewManager)mAdView.getParent()).removeView(mAdView);
                    }
                }
            }
        });
    }

    /**
     * Page 1 replaces the acknowledge button with the age field, and any other intro page shows
     * the button and hides the age field and its spacer views. onEditorAction calls this again
     * after the age is entered so the page-1 controls disappear.
     */
    private void initButtons_startup()
    {
        textAct01 = findViewById(R.id.textAct01);

        buttonHelp_1 = findViewById(R.id.buttonHelp_1);

        keyAck = findViewById(R.id.keyAck);

        yearField = findViewById(R.id.yearField);
        yearText = findViewById(R.id.yearText);
        dummy1 = findViewById(R.id.dummy1);
        dummy2 = findViewById(R.id.dummy2);

        if (currentPageIntro == 1)
        {
            keyAck.setVisibility(Button.GONE);

            yearField.setVisibility(EditText.VISIBLE);
            yearField.setOnEditorActionListener(this);
            yearField.setText("");
            yearField.setSelection(yearField.getText().length());

            yearText.setVisibility(TextView.VISIBLE);
        }
        else
        {
            keyAck.setVisibility(Button.VISIBLE);
            keyAck.setOnClickListener(this);

            yearField.setVisibility(EditText.GONE);
            yearText.setVisibility(TextView.GONE);
            dummy1.setVisibility(TextView.GONE);
            dummy2.setVisibility(TextView.GONE);
        }
    }

    /**
     * Binds the planner's navigation buttons on the run layout; onClick moves between pages
     * through them.
     */
    private void initButtons_cycle()
    {
        newCycle = findViewById(R.id.newCycle);
        newCycle.setOnClickListener(this);

        continue2 = findViewById(R.id.a02_02_continue);
        continue2.setOnClickListener(this);

        continue4 = findViewById(R.id.a02_04_continue);
        continue4.setOnClickListener(this);

        continue6 = findViewById(R.id.a02_06_continue);
        continue6.setOnClickListener(this);

        continue7 = findViewById(R.id.a02_07_continue);
        continue7.setOnClickListener(this);

        continue8 = findViewById(R.id.a02_08_continue);
        continue8.setOnClickListener(this);
    }

    /**
     * Binds the current test's input fields and sets table visibility from the static flags. It
     * expects itValues to be set already. In tableCycle0, row 1 holds the weight field, rows 2 to
     * 4 the grid, rows 5 and 6 the perseverance and flexibility fields, and grid cells start at
     * column 1.
     */
    private void initInitialTest()
    {
        // This local df is a DeviceFunctions and hides the DateFunctions field of the same name
        // inside this method.
        DeviceFunctions df = new DeviceFunctions();
        int screenWidth = df.getScreenWidth(Act1_Chalkbag.this);

        weightField0 = findViewById(R.id.table_0_01_00);
        weightField0.setVisibility(EditText.VISIBLE);
        weightField0.setOnEditorActionListener(this);

        perseveranceField = findViewById(R.id.table_05_01);
        perseveranceField.setVisibility(EditText.VISIBLE);
        perseveranceField.setOnEditorActionListener(this);

        flexibilityField = findViewById(R.id.table_06_01);
        flexibilityField.setVisibility(EditText.VISIBLE);
        flexibilityField.setOnEditorActionListener(this);

        buttonCycle0 = findViewById(R.id.a02_cycle_button_0);
        buttonCycle0.setOnClickListener(this);
        // Toggle buttons are stretched to the full screen width so that each reads as a header
        // above its table.
        buttonCycle0.setWidth(screenWidth);

        tableCycle0 = findViewById(R.id.initial_table_0);
        tableCycle0.setVisibility(tableCycle0Visible ? TableLayout.VISIBLE : TableLayout.GONE);

        buttonCycleM1 = findViewById(R.id.a02_cycle_button_m1);
        buttonCycleM1.setOnClickListener(this);
        buttonCycleM1.setWidth(screenWidth);

        tableCycleM1 = findViewById(R.id.initial_table_m1);
        tableCycleM1.setVisibility(tableCycleM1Visible ? TableLayout.VISIBLE : TableLayout.GONE);

        buttonCycleM2 = findViewById(R.id.a02_cycle_button_m2);
        buttonCycleM2.setOnClickListener(this);
        buttonCycleM2.setWidth(screenWidth);

        tableCycleM2 = findViewById(R.id.initial_table_m2);
        tableCycleM2.setVisibility(tableCycleM2Visible ? TableLayout.VISIBLE : TableLayout.GONE);

        EditText editText;
        TableRow tableRow;
        for (int col = 0; col < maxCol; col++)
        {
            for (int row = 0; row < maxRow; row++)
            {
                tableRow = (TableRow) tableCycle0.getChildAt(row + 2);
                editText = (EditText) tableRow.getChildAt(col + 1);
                // Each cell gets the editor listener so onEditorAction can find it again through
                // arrayText; cells holding 0 stay blank.
                editText.setVisibility(EditText.VISIBLE);
                editText.setOnEditorActionListener(this);

                // Achtung ! Hier kommt es auf die onEditorAction-Architektur an !

                if (itValues.arrayValue[row][col] != 0)
                {
                    String s = "" + itValues.arrayValue[row][col];
                    editText.setText(s);
                }

                editText.setSelection(editText.getText().length());
                arrayText[row][col] = editText;
            }
        }
    }

    /**
     * Zero means no value and shows as an empty field. Other values get one decimal in US locale,
     * so the decimal point is always '.', which Float.valueOf in onEditorAction parses back; for
     * example 5 shows as "5.0".
     */
    private void showValue(EditText editText, float value)
    {
        if (value == 0)
        {
            editText.setText("");
        }
        else
        {
            editText.setText(String.format(Locale.US, "%2.1f", value));
        }
    }

    /**
     * Overloads are chosen by the declared type, so any view passed as a TextView, even an
     * EditText, shows 0 as "?" instead of blank. showTable and the evaluation column rely on this.
     */
    private void showValue(TextView evaluationText, float value)
    {
        if (value == 0)
        {
            evaluationText.setText("?");
        }
        else
        {
            evaluationText.setText(String.format(Locale.US, "%2.1f", value));
        }
    }

    /**
     * Redraws the current test and derives each row's result as the mean of (weight minus cell)
     * over non-zero cells. For example, weight 70 with cells 60 and 65 gives (10 + 5) / 2 = 7.5.
     * complete becomes 0 when nothing is entered, 2 when all three fields and all 18 cells are
     * non-zero, and 1 otherwise. The entry is then saved.
     */
    private void calcAndShowAverage(TableLayout tableLayout, ItValues itValues)
    {
        boolean empty = ((itValues.weightValue == 0) && (itValues.perseverance == 0) && (itValues.flexibility == 0));
        boolean full = ((itValues.weightValue != 0) && (itValues.perseverance != 0) && (itValues.flexibility != 0));

        TableRow tableRow;
        EditText editText;
        float value;
        float sum;
        int count;

        tableRow = (TableRow) tableLayout.getChildAt(1);
        editText = (EditText) tableRow.getChildAt(0);
        showValue(editText, itValues.weightValue);
        editText.setSelection(editText.getText().length());

        tableRow = (TableRow) tableLayout.getChildAt(5);
        editText = (EditText) tableRow.getChildAt(1);
        showValue(editText, itValues.perseverance);
        editText.setSelection(editText.getText().length());

        tableRow = (TableRow) tableLayout.getChildAt(6);
        editText = (EditText) tableRow.getChildAt(1);
        showValue(editText, itValues.flexibility);
        editText.setSelection(editText.getText().length());


        for (int row = 0; row < maxRow; row++)
        {
            sum = 0;
            count = 0;

            for (int col = 0; col < maxCol; col++)
            {
                tableRow = (TableRow) tableLayout.getChildAt(row + 2);
                editText = (EditText) tableRow.getChildAt(col + 1);
                value = itValues.arrayValue[row][col];

                showValue(editText, value);
                editText.setSelection(editText.getText().length());

                if (value != 0)
                {
                    sum += (itValues.weightValue - value);
                    count += 1;
                    empty = false;
                }
                else
                {
                    full = false;
                }
            }

            if (count != 0)
            {
                // A cell larger than the weight gives a negative term; for example, 80 against 70
                // adds -10 to the sum.
                itValues.maxStrength[row] = sum / count;
                empty = false;
            }
            else
            {
                itValues.maxStrength[row] = 0;
                full = false;
            }

            TextView evaluationText;
            tableRow = (TableRow) tableLayout.getChildAt(row + 2);
            // The result column sits after the last grid column, at child maxCol + 1.
            evaluationText = (TextView) tableRow.getChildAt(maxCol + 1);
            value = itValues.maxStrength[row];
            showValue(evaluationText, value);
        }

        if (empty)
        {
            itValues.complete = 0;
        }
        else if (full)
        {
            itValues.complete = 2;
        }
        else
        {
            itValues.complete = 1;
        }

        doWriteSettings();
    }

    /**
     * Read-only version of calcAndShowAverage for earlier entries. It uses the same row layout and
     * the stored maxStrength values, and writes nothing.
     */
    private void showTable(TableLayout tableLayout, ItValues itValues)
    {
        TableRow tableRow;
        TextView evaluationText;
        float value;

        tableRow = (TableRow) tableLayout.getChildAt(1);
        evaluationText = (TextView) tableRow.getChildAt(0);
        value = itValues.weightValue;
        showValue(evaluationText, value);

        tableRow = (TableRow) tableLayout.getChildAt(5);
        evaluationText = (TextView) tableRow.getChildAt(1);
        value = itValues.perseverance;
        showValue(evaluationText, value);

        tableRow = (TableRow) tableLayout.getChildAt(6);
        evaluationText = (TextView) tableRow.getChildAt(1);
        value = itValues.flexibility;
        showValue(evaluationText, value);


        for (int row = 0; row < maxRow; row++)
        {
            for (int col = 0; col < maxCol; col++)
            {
                tableRow = (TableRow) tableLayout.getChildAt(row + 2);
                evaluationText = (TextView) tableRow.getChildAt(col + 1);
                value = itValues.arrayValue[row][col];
                showValue(evaluationText, value);
            }

            tableRow = (TableRow) tableLayout.getChildAt(row + 2);
            evaluationText = (TextView) tableRow.getChildAt(maxCol + 1);
            value = itValues.maxStrength[row];
            showValue(evaluationText, value);
        }
    }

    /**
     * Labels the buttons for up to the last three entries and fills the two older tables; the
     * current table is filled by calcAndShowAverage. The label is the text plus a 1-based number
     * and the date. With 5 entries, entries 4, 3 and 2 get button 0 ("5"), M1 ("4") and M2 ("3").
     */
    private void showCycles()
    {
        int maxEntries = itStack.getSize();
        int startCycle = maxEntries - 3;

        // With fewer than three entries the loop starts at 0, so the buttons without an entry stay
        // hidden.
        startCycle = Math.max(0, startCycle);

        buttonCycle0.setVisibility(Button.GONE);
        buttonCycleM1.setVisibility(Button.GONE);
        buttonCycleM2.setVisibility(Button.GONE);

        if (maxEntries <= 0)
        {
            tableCycle0Visible = false;
        }

        if (maxEntries <= 1)
        {
            tableCycleM1Visible = false;
        }

        if (maxEntries <= 2)
        {
            tableCycleM2Visible = false;
        }

        ItValues cycle = null;
        for (int entry = startCycle; entry < maxEntries; entry++)
        {
            cycle = itStack.getEntryDirect(entry);

            if (entry == (maxEntries - 1))
            {
                Button button = buttonCycle0;
                button.setVisibility(Button.VISIBLE);

                TextView textView = findViewById(R.id.a02_cycle_button_0);
                String s = getString(R.string.a02_initial_cycle);
                s += " " + (entry + 1);
                s += " " + "(" + df.days2string(cycle.dateStamp) + ")";
                textView.setText(s);
            }

            if (entry == (maxEntries - 2))
            {
                Button button = buttonCycleM1;
                button.setVisibility(Button.VISIBLE);

                TextView textView = findViewById(R.id.a02_cycle_button_m1);
                String s = getString(R.string.a02_initial_cycle);
                s += " " + (entry + 1);
                s += " " + "(" + df.days2string(cycle.dateStamp) + ")";
                textView.setText(s);

                showTable(tableCycleM1, cycle);
            }

            if (entry == (maxEntries - 3))
            {
                Button button = buttonCycleM2;
                button.setVisibility(Button.VISIBLE);

                TextView textView = findViewById(R.id.a02_cycle_button_m2);
                String s = getString(R.string.a02_initial_cycle);
                s += " " + (entry + 1);
                s += " " + "(" + df.days2string(cycle.dateStamp) + ")";
                textView.setText(s);

                showTable(tableCycleM2, cycle);
            }
        }
    }

    /**
     * The order matters: the views are bound first, then the older entries are filled, and finally
     * the current entry is drawn, evaluated and saved.
     */
    private void showInitialTest()
    {
        initInitialTest();
        showCycles();
        calcAndShowAverage(tableCycle0, itValues);
    }

    /**
     * Replaces the exercise list with 27 built-in entries, levels 0 to 26, whose texts come from
     * string resources. It runs in onCreate before the stored data is read, and again for each new
     * test.
     */
    public void initExStack()
    {
        int level;
        int exerciseTime;
        int prepareTime;
        int zeitPauseConc;
        int repeats;
        int sets;
        boolean armsSeparate;
        int switchTime;
        int difficulty;

        exStack.clear(true);

        // Levels 0 to 3 are Beginner muscle-building entries; from one to the next the exercise
        // time drops and the repeats and difficulty rise.
        level = 0;
        exerciseTime = 14;
        prepareTime = 30;
        zeitPauseConc = 240;
        repeats = 4;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 50;

        // Constructor order is level, three strings, Sportler, MainCategory, SubCategory, timer
        // flag, prepareTime, exerciseTime, zeitPauseConc, repeats, sets, armsSeparate, switchTime,
        // difficulty.
        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_00_a)
                , getString(R.string.a04_ex_00_b)
                , getString(R.string.a04_ex_00_c)
                , ExValues.Sportler.Beginner
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.Muskelaufbau
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 1;
        exerciseTime = 13;
        prepareTime = 30;
        zeitPauseConc = 240;
        repeats = 5;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 55;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_01_a)
                , getString(R.string.a04_ex_01_b)
                , getString(R.string.a04_ex_01_c)
                , ExValues.Sportler.Beginner
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.Muskelaufbau
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 2;
        exerciseTime = 12;
        prepareTime = 30;
        zeitPauseConc = 210;
        repeats = 5;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 60;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_02_a)
                , getString(R.string.a04_ex_02_b)
                , getString(R.string.a04_ex_02_c)
                , ExValues.Sportler.Beginner
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.Muskelaufbau
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 3;
        exerciseTime = 11;
        prepareTime = 30;
        zeitPauseConc = 210;
        repeats = 6;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 65;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_03_a)
                , getString(R.string.a04_ex_03_b)
                , getString(R.string.a04_ex_03_c)
                , ExValues.Sportler.Beginner
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.Muskelaufbau
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        // Levels 4 to 7 continue the muscle-building series for Advanced: the exercise time falls
        // from 11 to 8 and the pause from 180 to 150.
        level = 4;
        exerciseTime = 11;
        prepareTime = 30;
        zeitPauseConc = 180;
        repeats = 6;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 65;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_04_a)
                , getString(R.string.a04_ex_04_b)
                , getString(R.string.a04_ex_04_c)
                , ExValues.Sportler.Advanced
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.Muskelaufbau
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 5;
        exerciseTime = 10;
        prepareTime = 30;
        zeitPauseConc = 180;
        repeats = 7;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 70;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_05_a)
                , getString(R.string.a04_ex_05_b)
                , getString(R.string.a04_ex_05_c)
                , ExValues.Sportler.Advanced
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.Muskelaufbau
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 6;
        exerciseTime = 9;
        prepareTime = 30;
        zeitPauseConc = 150;
        repeats = 7;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 75;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_06_a)
                , getString(R.string.a04_ex_06_b)
                , getString(R.string.a04_ex_06_c)
                , ExValues.Sportler.Advanced
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.Muskelaufbau
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 7;
        exerciseTime = 8;
        prepareTime = 30;
        zeitPauseConc = 150;
        repeats = 8;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 80;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_07_a)
                , getString(R.string.a04_ex_07_b)
                , getString(R.string.a04_ex_07_c)
                , ExValues.Sportler.Advanced
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.Muskelaufbau
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        // Levels 8 to 11 are Advanced IntraKoord entries with shorter exercise times and a pause
        // of 240 or 180.
        level = 8;
        exerciseTime = 8;
        prepareTime = 30;
        zeitPauseConc = 240;
        repeats = 6;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 80;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_08_a)
                , getString(R.string.a04_ex_08_b)
                , getString(R.string.a04_ex_08_c)
                , ExValues.Sportler.Advanced
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.IntraKoord
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 9;
        exerciseTime = 6;
        prepareTime = 30;
        zeitPauseConc = 240;
        repeats = 6;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 85;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_09_a)
                , getString(R.string.a04_ex_09_b)
                , getString(R.string.a04_ex_09_c)
                , ExValues.Sportler.Advanced
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.IntraKoord
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 10;
        exerciseTime = 4;
        prepareTime = 30;
        zeitPauseConc = 240;
        repeats = 6;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 90;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_10_a)
                , getString(R.string.a04_ex_10_b)
                , getString(R.string.a04_ex_10_c)
                , ExValues.Sportler.Advanced
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.IntraKoord
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 11;
        exerciseTime = 4;
        prepareTime = 30;
        zeitPauseConc = 180;
        repeats = 8;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 90;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_11_a)
                , getString(R.string.a04_ex_11_b)
                , getString(R.string.a04_ex_11_c)
                , ExValues.Sportler.Advanced
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.IntraKoord
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        // Levels 12 and 21–26 pass false for the timer flag and use 1 for every count and time,
        // with switchTime and difficulty at 0.
        level = 12;
        exerciseTime = 1;
        prepareTime = 1;
        zeitPauseConc = 1;
        repeats = 1;
        sets = 1;
        armsSeparate = false;
        switchTime = 0;
        difficulty = 0;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_12_a)
                , getString(R.string.a04_ex_12_b)
                , getString(R.string.a04_ex_12_c)
                , ExValues.Sportler.Advanced
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.IntraKoord
                , false
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        // Levels 13 to 16 are Profi muscle-building entries with pauses of 120 or 90 and 8 to 10
        // repeats.
        level = 13;
        exerciseTime = 8;
        prepareTime = 30;
        zeitPauseConc = 120;
        repeats = 8;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 80;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_13_a)
                , getString(R.string.a04_ex_13_b)
                , getString(R.string.a04_ex_13_c)
                , ExValues.Sportler.Profi
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.Muskelaufbau
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 14;
        exerciseTime = 7;
        prepareTime = 30;
        zeitPauseConc = 120;
        repeats = 9;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 80;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_14_a)
                , getString(R.string.a04_ex_14_b)
                , getString(R.string.a04_ex_14_c)
                , ExValues.Sportler.Profi
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.Muskelaufbau
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 15;
        exerciseTime = 6;
        prepareTime = 30;
        zeitPauseConc = 120;
        repeats = 10;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 85;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_15_a)
                , getString(R.string.a04_ex_15_b)
                , getString(R.string.a04_ex_15_c)
                , ExValues.Sportler.Profi
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.Muskelaufbau
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 16;
        exerciseTime = 10;
        prepareTime = 30;
        zeitPauseConc = 90;
        repeats = 10;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 85;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_16_a)
                , getString(R.string.a04_ex_16_b)
                , getString(R.string.a04_ex_16_c)
                , ExValues.Sportler.Profi
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.Muskelaufbau
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        // Levels 17 to 20 are Profi IntraKoord entries with exercise times of 4 or less and
        // difficulty from 90 to 100.
        level = 17;
        exerciseTime = 4;
        prepareTime = 30;
        zeitPauseConc = 120;
        repeats = 8;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 90;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_17_a)
                , getString(R.string.a04_ex_17_b)
                , getString(R.string.a04_ex_17_c)
                , ExValues.Sportler.Profi
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.IntraKoord
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 18;
        exerciseTime = 3;
        prepareTime = 30;
        zeitPauseConc = 120;
        repeats = 8;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 95;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_18_a)
                , getString(R.string.a04_ex_18_b)
                , getString(R.string.a04_ex_18_c)
                , ExValues.Sportler.Profi
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.IntraKoord
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 19;
        exerciseTime = 1;
        prepareTime = 30;
        zeitPauseConc = 120;
        repeats = 8;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 100;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_19_a)
                , getString(R.string.a04_ex_19_b)
                , getString(R.string.a04_ex_19_c)
                , ExValues.Sportler.Profi
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.IntraKoord
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 20;
        exerciseTime = 2;
        prepareTime = 30;
        zeitPauseConc = 120;
        repeats = 10;
        sets = 3;
        armsSeparate = false;
        switchTime = 5;
        difficulty = 100;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_20_a)
                , getString(R.string.a04_ex_20_b)
                , getString(R.string.a04_ex_20_c)
                , ExValues.Sportler.Profi
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.IntraKoord
                , true
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 21;
        exerciseTime = 1;
        prepareTime = 1;
        zeitPauseConc = 1;
        repeats = 1;
        sets = 1;
        armsSeparate = false;
        switchTime = 0;
        difficulty = 0;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_21_a)
                , getString(R.string.a04_ex_21_b)
                , getString(R.string.a04_ex_21_c)
                , ExValues.Sportler.Profi
                , ExValues.MainCategory.Kraft
                , ExValues.SubCategory.IntraKoord
                , false
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 22;
        exerciseTime = 1;
        prepareTime = 1;
        zeitPauseConc = 1;
        repeats = 1;
        sets = 1;
        armsSeparate = false;
        switchTime = 0;
        difficulty = 0;

        // Levels 22 to 26 are Common entries: two aerobic and one anaerobic Ausdauer entry, then
        // two Technik entries.
        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_22_a)
                , getString(R.string.a04_ex_22_b)
                , getString(R.string.a04_ex_22_c)
                , ExValues.Sportler.Common
                , ExValues.MainCategory.Ausdauer
                , ExValues.SubCategory.Aerob
                , false
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 23;
        exerciseTime = 1;
        prepareTime = 1;
        zeitPauseConc = 1;
        repeats = 1;
        sets = 1;
        armsSeparate = false;
        switchTime = 0;
        difficulty = 0;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_23_a)
                , getString(R.string.a04_ex_23_b)
                , getString(R.string.a04_ex_23_c)
                , ExValues.Sportler.Common
                , ExValues.MainCategory.Ausdauer
                , ExValues.SubCategory.Aerob
                , false
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 24;
        exerciseTime = 1;
        prepareTime = 1;
        zeitPauseConc = 1;
        repeats = 1;
        sets = 1;
        armsSeparate = false;
        switchTime = 0;
        difficulty = 0;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_24_a)
                , getString(R.string.a04_ex_24_b)
                , getString(R.string.a04_ex_24_c)
                , ExValues.Sportler.Common
                , ExValues.MainCategory.Ausdauer
                , ExValues.SubCategory.Anaerob
                , false
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 25;
        exerciseTime = 1;
        prepareTime = 1;
        zeitPauseConc = 1;
        repeats = 1;
        sets = 1;
        armsSeparate = false;
        switchTime = 0;
        difficulty = 0;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_25_a)
                , getString(R.string.a04_ex_25_b)
                , getString(R.string.a04_ex_25_c)
                , ExValues.Sportler.Common
                , ExValues.MainCategory.Technik
                , ExValues.SubCategory.Bewegungslehre
                , false
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));

        level = 26;
        exerciseTime = 1;
        prepareTime = 1;
        zeitPauseConc = 1;
        repeats = 1;
        sets = 1;
        armsSeparate = false;
        switchTime = 0;
        difficulty = 0;

        exStack.push(new ExValues(level
                , getString(R.string.a04_ex_26_a)
                , getString(R.string.a04_ex_26_b)
                , getString(R.string.a04_ex_26_c)
                , ExValues.Sportler.Common
                , ExValues.MainCategory.Technik
                , ExValues.SubCategory.Beweglichkeit
                , false
                , prepareTime
                , exerciseTime
                , zeitPauseConc
                , repeats
                , sets
                , armsSeparate
                , switchTime
                , difficulty
        ));
    }

    /**
     * Checks whether the manifest requests the permission, not whether it is granted. It returns
     * false when the package has no requested permissions or the lookup throws.
     */
    private boolean hasPermission(String permission)
    {
        boolean requested = false;

        try
        {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (packageInfo.requestedPermissions != null)
            {
                for (String p : requestedPermissions)
                {
                    if (p.equals(permission))
                    {
                        requested = true;
                        break;
                    }
                }
            }
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }

        return requested;
    }

    /**
     * On API 30+ with a target of 30+ and the manifest asking for it, the list is all-files access
     * plus INTERNET; in every other case it is READ/WRITE storage plus INTERNET. The
     * targetSdkVersion field must already be filled in.
     */
    private void setAllPermissions()
    {
        withManageExternalStorage = hasPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            if (targetSdkVersion >= Build.VERSION_CODES.R && withManageExternalStorage)
            {
                allPermissions = new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};
            }
            else
            {
                allPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};
            }
        }
        else
        {
            allPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};
        }
    }

    /**
     * Must run after setAllPermissions, because the flag array is sized from allPermissions and
     * filled index by index.
     */
    private void setGrantedFlags()
    {
        int numberOfPermissions = allPermissions.length;
        allGrantedFlag = new boolean[numberOfPermissions];
        for (int index = 0; index < allGrantedFlag.length; index++)
        {
            allGrantedFlag[index] = isGranted(allPermissions[index]);
        }
        storageIsGranted = storageGranted();
    }

    /**
     * Below API 23 permissions are granted at install, so the default true stands.
     * MANAGE_EXTERNAL_STORAGE is checked through isExternalStorageManager only from API 30 and
     * counts as granted below that.
     */
    private boolean isGranted(String permission)
    {
        boolean granted = true;

        if (permission.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE))
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                granted = Environment.isExternalStorageManager();
            }
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                granted = checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
        }

        return granted;
    }

    /**
     * Uses the same choice as setAllPermissions. For all-files access the result is
     * isExternalStorageManager on API 30+ and false below API 30; otherwise both READ and WRITE
     * must be granted. Below API 23 it returns true.
     */
    private boolean storageGranted()
    {
        boolean granted = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (targetSdkVersion >= Build.VERSION_CODES.R && withManageExternalStorage)
            {
                granted = false;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                {
                    granted = Environment.isExternalStorageManager();
                }
            }
            else
            {
                granted = true;
                int permissionCheck;
                permissionCheck = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                granted &= permissionCheck == PackageManager.PERMISSION_GRANTED;
                permissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                granted &= permissionCheck == PackageManager.PERMISSION_GRANTED;
            }
        }
        else
        {
            granted = true;
        }

        return granted;
    }

    /**
     * Order of setup: request permissions, open the log, build default exercises, load
     * preferences, draw the headline, create the FileHandler, read the SDK levels, compute
     * permission state, read data, bind the menu, show the intro or the run page, create the HTML
     * file and focus the tab. Checks that depend on data run only after a successful read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(currentLayout);

        // The request is asynchronous. If storage is granted later, onRequestPermissionsResult
        // calls doReadSettings again.
        checkAppPermissions(this);

        FileHandler.openLogfile(getFilesDir().getAbsolutePath());
        FileHandler.logEntry("onCreate");

        int appVersionCode = getVersionCode();
        String appVersionName = getVersionName();

        FileHandler.logEntry("--------------- App Header ---------------");
        FileHandler.logEntry("versionCode;" + appVersionCode);
        FileHandler.logEntry("versionName;" + appVersionName);
        FileHandler.logEntry("Android Rel.;" + Build.VERSION.RELEASE);
        FileHandler.logEntry("Android SDK;" + Build.VERSION.SDK_INT);
        FileHandler.logEntry("Smartphone;" + Build.MANUFACTURER);
        FileHandler.logEntry("Model;" + Build.MODEL);
        FileHandler.logEntry("--------------- App Header ---------------");

        // Default exercises are built before doReadSettings hands exStack to the file reader.
        initExStack();
        loadData();

        Headline headline = new Headline();
        TextView textView = findViewById(R.id.headline);
        String headlineText = getString(R.string.full_name) + (proVersion ? " Pro " : " Lite ") + getVersionName();
        headline.waitForHeadline(textView, headlineText, getResources());

        // initialisiere Cube und Daten
        fhand = new FileHandler(this);

        try
        {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            // Must be set before setAllPermissions and setGrantedFlags below, which read it.
            targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                minSdkVersion = packageInfo.applicationInfo.minSdkVersion;
            }
            else
            {
                minSdkVersion = -1;
            }
        }
        catch (PackageManager.NameNotFoundException err)
        {
            String msg = err.getMessage();
            Log.e(Act1_Chalkbag.TAG, msg);
        }
        setAllPermissions();
        setGrantedFlags();

        // fhand has to exist by this point, since doReadSettings calls it directly.
        doReadSettings();

        initButtons_menuLine();

        // A first launch starts at the age page; later launches go straight to page 8, the run
        // layout.
        if (firstCall)
        {
            currentPageIntro = 1;
            initButtons_startup();
        }
        else
        {
            currentPageIntro = 8;
        }
        showCurrentPageIntro();

        // HTML-Datei erzeugen
        try
        {
            fhand.createHtmlFile(getFilesDir().getAbsolutePath());
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }

        HorizontalScrollView hsv = findViewById(R.id.hsv_1);
        Button buttonChalkbag = findViewById(R.id.button1);
        Display display = getWindowManager().getDefaultDisplay();
        MenuHandler.setTabFocus(display, hsv, buttonChalkbag, 1);

        // These steps save data or rely on stored dates and totals, so they are skipped when the
        // read failed.
        if (readDataSuccess)
        {
            checkAppVersion(currentPageIntro == 8);
            firstCreate = false;
            askFlag = false;
            checkNewDay();
            checkForCycleComplete();
        }
    }

    /**
     * Starts a new day once per calendar day. The last day is taken from the last valid cvStack
     * entry, or from yesterday when there is none. For example, last day N and today N + 3 add 3
     * days to the progress bars, push an entry dated today, clean up and save. A day that is not
     * later than the last one changes nothing.
     */
    private void checkNewDay()
    {
        TimeData timeData = new TimeData();
        timeData.takeOverStack(cvStack);

        int currentDay = df.getCurrentDays();

        // noch nicht durchgestarteter Tag ?
        int lastDay;
        CubeValues cubeValues;
        cubeValues = cvStack.getLastValidEntry();
        if (cubeValues != null)
        {
            lastDay = cubeValues.dateStamp;
        }
        else
        {
            lastDay = currentDay - 1;
        }

        if (currentDay > lastDay)
        {
            int daysPassed = currentDay - lastDay;
            pbStack.incrementDays(daysPassed);

            cubeValues = new CubeValues();
            cubeValues.dateStamp = currentDay;
            cvStack.push(cubeValues);

            cvStack.cleanup();

            cvStack.getLastValidEntry();
            cvStack.get2ndToLastValidEntry();

            doWriteSettings();
        }
    }

    /**
     * Finishes the cycle when bar 0's current days plus the days since the last entry reach its
     * planned total. It then reports the completion percentage over bars 1 and up and suggests new
     * values. For example, current 15 of total 20 gives 75 %, and times 3 with weeks 4 gives
     * timesNew (3 + 4) / 2 = 3 and daysOff min(6, 14) = 6.
     */
    private void checkForCycleComplete()
    {
        DateFunctions df = new DateFunctions();
        int currentDate = df.getCurrentDays();

        int lastDay;
        CubeValues cubeValues;
        cubeValues = cvStack.getLastValidEntry();
        int daysPassed;
        if (cubeValues != null)
        {
            lastDay = cubeValues.dateStamp;
        }
        else
        {
            lastDay = currentDate - 1;
        }

        // Negative gaps are clamped to 0, so a last entry dated in the future cannot shrink the
        // day count.
        daysPassed = Math.max(currentDate - lastDay, 0);

        boolean trainingIsComplete = false;

        PbValues pbValues;
        pbValues = pbStack.getEntryDirect(0);
        if (pbValues.current + daysPassed >= pbValues.total)
        {
            trainingIsComplete = true;
        }

        if (trainingIsComplete)
        {

            int currentSum = 0;
            int totalSum = 0;

            for (int index = 1; index < pbStack.getSize(); index++)
            {
                pbValues = pbStack.getEntryDirect(index);
                currentSum += pbValues.current;
                totalSum += pbValues.total;
            }

            int percent;
            // Adding 0.5 before truncating rounds to the nearest percent, and max(totalSum, 1)
            // avoids dividing by zero when no workouts are planned.
            percent = (int) (100.0f * currentSum / Math.max(totalSum, 1) + 0.5f);
            int timesSave;
            timesSave = Math.min(Math.max(timesValue, 3), 7);
            int timesNew;
            timesNew = (timesValue + weeksValue) / 2;
            int daysOff;
            daysOff = Math.min(2 * timesNew, 14);

            String helpText;
            helpText = getString(R.string.helpContext_1e);
            // The help string must take four format arguments in this order: percent, timesSave,
            // timesNew, daysOff.
            helpText = String.format(helpText, percent, timesSave, timesNew, daysOff);

            showHelpText(helpText);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the stored data on every return to the foreground and clears askFlag so that the
     * next section switch does not prompt again.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        FileHandler.logEntry("onResume");

        doReadSettings();
        firstResume = false;
        askFlag = false;
    }

    /**
     * Saves on every pause, so the other activities opened from the menu see the current state in
     * the file.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        FileHandler.logEntry("onPause");

        doWriteSettings();
    }

    /**
     * Closes the log file opened in onCreate.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        FileHandler.logEntry("onDestroy");

        FileHandler.closeLogfile();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        FileHandler.logEntry("onStart");
    }

    @Override
    public void onStop()
    {
        super.onStop();

        FileHandler.logEntry("onStop");
    }

    public void onCheckboxClicked(View view)
    {

    }

    /**
     * Handles all radio buttons by view id. The section selectors change selector1 and redraw;
     * choosing the initial test also sets askFlag. Planner radios only update the statics, and the
     * continue buttons move to the next page.
     */
    public void onRadioButtonClicked(View view)
    {
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId())
        {
            case R.id.a01_sel_1b:
                if (checked)
                {
                    selector1 = 2;
                    showCurrentPage1_run();
                }
                break;

            case R.id.a01_sel_1c:
                if (checked)
                {
                    selector1 = 3;
                    askFlag = true;
                    showCurrentPage1_run();
                }
                break;

            case R.id.a01_sel_1d:
                if (checked)
                {
                    selector1 = 4;
                    showCurrentPage1_run();
                }
                break;

            case R.id.a02_02_advanced:
                if (checked)
                {
                    classification = 1;
                }
                break;

            case R.id.a02_02_beginner:
                if (checked)
                {
                    classification = 0;
                }
                break;

            case R.id.a02_02_professional:
                if (checked)
                {
                    classification = 2;
                }
                break;

            case R.id.a02_04_fixDate:
                if (checked)
                {
                    trainingGoal = 1;
                    // Choosing a fixed date enters the current dateValue as a session entry; the
                    // stronger goal passes 0, so setSessionDate pushes nothing unless 0 is later
                    // than today's day value.
                    setSessionDate(dateValue);
                }
                break;

            case R.id.a02_04_stronger:
                if (checked)
                {
                    trainingGoal = 0;
                    setSessionDate(0);
                }
                break;

            case R.id.a02_06_intracoord:
                if (checked)
                {
                    trainingFocus = 1;
                }
                break;

            case R.id.a02_06_muscleincrease:
                if (checked)
                {
                    trainingFocus = 0;
                }
                break;

            case R.id.a02_06_perseverance:
                if (checked)
                {
                    trainingFocus = 2;
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
        FileHandler.logEntry("onItemSelected");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        FileHandler.logEntry("onNothingSelected");
    }

    /**
     * Each branch is a separate if that compares identities, so a view that no branch matches does
     * nothing. Views from a layout that was swapped out no longer match.
     */
    @Override
    public void onClick(View v)
    {
        FileHandler.logEntry("onClick: v = " + v);

        if (v == activity1Button)
        {
            // The first menu button starts a new instance of this same activity.
            Intent intent = new Intent(Act1_Chalkbag.this, Act1_Chalkbag.class);
            startActivity(intent);
        }

        if (v == activity2Button)
        {
            Intent intent = new Intent(Act1_Chalkbag.this, Act2_Training.class);
            startActivity(intent);
        }

        if (v == activity3Button)
        {
            Intent intent = new Intent(Act1_Chalkbag.this, Act3_Timer.class);
            startActivity(intent);
        }

        if (v == activity4Button)
        {
            Intent intent = new Intent(Act1_Chalkbag.this, Act4_Protocol.class);
            startActivity(intent);
        }

        if (v == activity96Button)
        {
            Intent intent = new Intent(Act1_Chalkbag.this, Act96_Upgrade.class);
            startActivity(intent);
        }

        if (v == activity97Button)
        {
            Intent intent = new Intent(Act1_Chalkbag.this, Act97_Info.class);
            startActivity(intent);
        }

        if (v == activity98Button)
        {
            Intent intent = new Intent(Act1_Chalkbag.this, Act98_Privacy.class);
            startActivity(intent);
        }

        if (v == activity99Button)
        {
            Intent intent = new Intent(Act1_Chalkbag.this, Act99_Help.class);
            startActivity(intent);
        }

        if (v == buttonHelp_2)
        {
            String helpText;

            // The help text follows the visible section, and within the planner page 6 gets its
            // own text.
            switch (selector1)
            {
                case 3:
                    helpText = getString(R.string.helpContext_1c);
                    showHelpText(helpText);
                    break;
                case 4:
                    helpText = getString(R.string.helpContext_1d);
                    showHelpText(helpText);
                    break;
                default:
                    switch (currentPageCycle)
                    {
                        case 6:
                            helpText = getString(R.string.helpContext_1b);
                            showHelpText(helpText);
                            break;
                        default:
                            helpText = getString(R.string.helpContext_1a);
                            showHelpText(helpText);
                            break;
                    }
                    break;
            }
        }

        if (v == keyAck)
        {
            keyAck.setVisibility(Button.VISIBLE);
            keyAck.setBackgroundResource(R.drawable.buttonprepare);

            // Advances the intro but skips pages 5 and 7. For example, 4 goes to 5 and then on to
            // 6, and 6 goes to 7 and then on to 8. Reaching 8 clears firstCall and saves it, so
            // later launches open the run page directly.
            currentPageIntro++;
            if (currentPageIntro == 5)
            {
                currentPageIntro = 6;
            }

            if (currentPageIntro == 7)
            {
                currentPageIntro = 8;
            }

            if (currentPageIntro == 8)
            {
                keyAck.setVisibility(Button.GONE);

                firstCall = false;
                saveData();
            }

            showCurrentPageIntro();
        }

        if (v == newCycle)
        {
            currentPageCycle = 2;
            showTrainingCycle();
        }

        if (v == continue2)
        {
            currentPageCycle = 3;
            showTrainingCycle();
        }

        // The goal decides the next page: page 5 for weeks when there is no fixed date (the
        // session entry is cleared), or page 7 for the date (the session entry is set from
        // dateValue).
        if (v == continue4)
        {
            if (trainingGoal == 0)
            {
                currentPageCycle = 5;
                setSessionDate(0);
            }
            else
            {
                currentPageCycle = 7;
                setSessionDate(dateValue);
            }
            showTrainingCycle();
        }

        if (v == continue6)
        {
            currentPageCycle = 8;
            showTrainingCycle();
        }

        if (v == continue7)
        {
            currentPageCycle = 8;

            showTrainingCycle();

            // The date field is looked up and focused again so that getCurrentFocus returns a view
            // whose window token can hide the keyboard.
            dateField = findViewById(R.id.dateField);
            dateField.requestFocus();

            View view = this.getCurrentFocus();
            if (view != null)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        if (v == continue8)
        {
            // Finishing the planner switches the run page to the brush section.
            selector1 = 4;
            showCurrentPage1_run();
        }

        // Each toggle flips the static flag and applies it at once, so the state also holds after
        // the table is rebuilt.
        if (v == buttonCycle0)
        {
            tableCycle0Visible = !tableCycle0Visible;
            tableCycle0.setVisibility(tableCycle0Visible ? TableLayout.VISIBLE : TableLayout.GONE);
        }

        if (v == buttonCycleM1)
        {
            tableCycleM1Visible = !tableCycleM1Visible;
            tableCycleM1.setVisibility(tableCycleM1Visible ? TableLayout.VISIBLE : TableLayout.GONE);
        }

        if (v == buttonCycleM2)
        {
            tableCycleM2Visible = !tableCycleM2Visible;
            tableCycleM2.setVisibility(tableCycleM2Visible ? TableLayout.VISIBLE : TableLayout.GONE);
        }
    }

    /**
     * Runs when the keyboard action key is pressed in a bound field and routes by field identity.
     * It returns false, so the action itself is not consumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // An age of 18 or more goes to intro page 4, anything else to page 2. Text that is empty
        // or cannot be parsed counts as 0, so "17" and "abc" both lead to page 2.
        if (v == yearField)
        {
            String s;
            s = yearField.getText().toString();
            int year = 0;
            if (s.length() > 0)
            {
                try
                {
                    year = Integer.valueOf(s);
                }
                catch (NumberFormatException err)
                {
                    year = 0;
                }
            }

            if (year >= 18)
            {
                currentPageIntro = 4;
            }
            else
            {
                currentPageIntro = 2;
            }

            // The startup controls are bound again, so with a page other than 1 the age field is
            // hidden and the acknowledge button reappears.
            initButtons_startup();
            showCurrentPageIntro();

            View view = this.getCurrentFocus();
            if (view != null)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        else if (v == timesField)
        {
            String s;
            s = timesField.getText().toString();
            if (s.length() > 0)
            {
                try
                {
                    // Text that cannot be parsed keeps the previous value; the result is then
                    // clamped to 1..7, so "9" becomes 7 and "0" becomes 1.
                    timesValue = Integer.valueOf(s);
                }
                catch (NumberFormatException err)
                {
                }
            }

            timesValue = Math.max(timesValue, 1);
            timesValue = Math.min(timesValue, 7);

            if (!withTrainingGoal)
            {
                currentPageCycle = 5;
            }
            else
            {
                currentPageCycle = 4;
            }
            showTrainingCycle();

            View view = this.getCurrentFocus();
            if (view != null)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        else if (v == weeksField)
        {
            String s;
            s = weeksField.getText().toString();
            if (s.length() > 0)
            {
                try
                {
                    // Clamped to 2..8, so "1" becomes 2 and "12" becomes 8. Beginners skip the
                    // focus page and go straight to the totals on page 8.
                    weeksValue = Integer.valueOf(s);
                }
                catch (NumberFormatException err)
                {
                }
            }
            weeksValue = Math.max(weeksValue, 2);
            weeksValue = Math.min(weeksValue, 8);

            if (classification != 0)
            {
                currentPageCycle = 6;
            }
            else
            {
                currentPageCycle = 8;
            }
            showTrainingCycle();

            View view = this.getCurrentFocus();
            if (view != null)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        else if (v == dateField)
        {
            String s;
            s = dateField.getText().toString();
            if (s.length() > 0)
            {
                try
                {
                    // A NumberFormatException leaves dateValue and the session entry unchanged; in
                    // either case page 7 is redrawn to refresh the days-to-go figure.
                    dateValue = df.string2days(s);
                    setSessionDate(dateValue);
                }
                catch (NumberFormatException err)
                {
                }
            }

            showTrainingCycle();

            View view = this.getCurrentFocus();
            if (view != null)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        else if (v == weightField0)
        {
            String s;
            s = weightField0.getText().toString();
            if (s.length() > 0)
            {
                try
                {
                    // Text that cannot be parsed stores 0, which clears the value. An empty field
                    // skips the update and keeps the stored value; either way the table is
                    // re-evaluated and saved.
                    itValues.weightValue = Float.valueOf(s);
                }
                catch (NumberFormatException err)
                {
                    itValues.weightValue = 0;
                }
            }
            calcAndShowAverage(tableCycle0, itValues);
        }
        else if (v == perseveranceField)
        {
            String s;
            s = perseveranceField.getText().toString();
            if (s.length() > 0)
            {
                try
                {
                    itValues.perseverance = Float.valueOf(s);
                }
                catch (NumberFormatException err)
                {
                    itValues.perseverance = 0;
                }
            }
            calcAndShowAverage(tableCycle0, itValues);
        }
        else if (v == flexibilityField)
        {
            String s;
            s = flexibilityField.getText().toString();
            if (s.length() > 0)
            {
                try
                {
                    itValues.flexibility = Float.valueOf(s);
                }
                catch (NumberFormatException err)
                {
                    itValues.flexibility = 0;
                }
            }
            calcAndShowAverage(tableCycle0, itValues);
        }
        else
        {
            // Finds the grid cell that fired by searching arrayText, then stores and re-evaluates
            // that cell in the same way as the single fields.
            for (int row = 0; row < maxRow; row++)
            {
                for (int col = 0; col < maxCol; col++)
                {
                    if (v == arrayText[row][col])
                    {
                        String s;
                        s = arrayText[row][col].getText().toString();
                        if (s.length() > 0)
                        {
                            try
                            {
                                itValues.arrayValue[row][col] = Float.valueOf(s);
                            }
                            catch (NumberFormatException err)
                            {
                                itValues.arrayValue[row][col] = 0;
                            }
                        }
                        calcAndShowAverage(tableCycle0, itValues);
                        break;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Keeps at most one pending session entry. When getEntryOffset() reports 1, the top of cvStack
     * is popped first, and a new training entry is pushed only for a date after today. For
     * example, today D and date D + 10 push one entry, while a date of D or earlier only pops.
     */
    private void setSessionDate(int date)
    {
        CubeValues cubeValues = new CubeValues();
        cubeValues.dateStamp = date;
        cubeValues.training = CubeValues.Training.True;

        int currentDate = df.getCurrentDays();

        if (cvStack.getEntryOffset() == 1)
        {
            cvStack.pop();
        }

        if (date > currentDate)
        {
            cvStack.push(cubeValues);
        }
    }

    /**
     * Stores firstCall and proVersion under "fc" and "pv" in the private preferences file named by
     * prefName.
     */
    public void saveData()
    {
        SharedPreferences settings = getSharedPreferences(prefName, 0);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("fc", firstCall);
        editor.putBoolean("pv", proVersion);
        editor.apply();
        editor.commit();
        FileHandler.logEntry("act1: " + " Saved data: " + "fc = " + firstCall + ", pv = " + proVersion);
    }

    /**
     * Missing keys give firstCall true and proVersion false, which is the state of a fresh
     * install.
     */
    private void loadData()
    {
        SharedPreferences settings = getSharedPreferences(prefName, 0);

        firstCall = settings.getBoolean("fc", true);                    // Grenzfall (die Voreinstellung macht erst bei erster Installation einen Sinn ...)
        proVersion = settings.getBoolean("pv", false);

        FileHandler.logEntry("act1: " + "Loaded data: " + "fc = " + firstCall + ", pv = " + proVersion);
    }

    /**
     * Offers the upgrade. Yes opens the upgrade activity, No only closes the dialog; both buttons
     * get the same styling as the other dialogs.
     */
    private void offerUpgrade()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.a02_01_upgradeHint));
        builder.setCancelable(true)
                .setPositiveButton(getString(R.string.upgradeYes), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                        Intent intent = new Intent(Act1_Chalkbag.this, Act96_Upgrade.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.upgradeNo), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });

        final AlertDialog alert = builder.create();
        if (!isFinishing())
        {
            alert.show();
        }

        Button b;
        b = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        b.setBackgroundResource(R.drawable.buttonexercise);
        b.setTextAppearance(this, R.style.ModeKey);

        b = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setBackgroundResource(R.drawable.buttonrelax);
        b.setTextAppearance(this, R.style.ModeKey);
    }

    /**
     * From API 23 it collects the storage permissions that are still denied, each with its
     * explanation, and asks for all of them in one request. Because permStack keeps the order of
     * the request, the indices of the results line up with it later.
     */
    private void checkAppPermissions(Context context)
    {
        String permissionInfo[][] = {
                {android.Manifest.permission.READ_EXTERNAL_STORAGE, context.getString(R.string.ratioStorage)},
                {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getString(R.string.ratioStorage)},
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            permStack = new PermStack();

            // Die benötigten Rechte (Permissions) werden in Arrays abgelegt und dann auf einmal
            // mittels requestPermissions() erbeten.
            for (int index = 0; index < permissionInfo.length; index++)
            {
                String permission = permissionInfo[index][0];
                String explanation = permissionInfo[index][1];

                if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED)
                {
                    String[] item = {permission, explanation};
                    permStack.push(item);
                }
            }

            int allDeniedSize = permStack.getSize();

            if (allDeniedSize > 0)
            {
                String[] allDeniedPermissions = new String[allDeniedSize];
                String[] allDeniedExplanations = new String[allDeniedSize];
                String composedMsg = "";
                for (int index = 0; index < allDeniedSize; index++)
                {
                    String permission = permStack.getEntryDirect(index)[0];
                    String explanation = permStack.getEntryDirect(index)[1];

                    allDeniedPermissions[index] = permission;
                    allDeniedExplanations[index] = explanation;

                    if (shouldShowRequestPermissionRationale(allDeniedPermissions[index]))
                    {
                        composedMsg += allDeniedPermissions[index] + " " + allDeniedExplanations[index] + "\n";
                    }
                }

                // No request is made when both permissions are already granted.
                requestPermissions(allDeniedPermissions, myRequestCode);
            }
        }
    }

    /**
     * Reacts only to this activity's request code. Each granted storage permission triggers
     * another data read, so data becomes available once access is allowed. Denied ones are listed
     * in a long toast, unless the activity is finishing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean noPermissionGranted = false;
        String composedMsg = "";

        switch (requestCode)
        {
            case myRequestCode:
            {
                for (int index = 0; index < grantResults.length; index++)
                {
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED)
                    {
                        // Landet der Anwender direkt beim Start in den Settings, um die Permission zu erteilen ?
                        switch (permissions[index])
                        {
                            case android.Manifest.permission.READ_EXTERNAL_STORAGE:
                                /* FALLTHROUGH */
                            case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                doReadSettings();
                                break;
                        }
                    }
                    else            // PERMISSION_DENIED
                    {
                        noPermissionGranted |= true;
                        // Looks up the explanation by the result index. This matches because
                        // permStack lists the permissions in the same order in which they were
                        // requested.
                        composedMsg += "\n" + permStack.getEntryDirect(index)[0] + " " + permStack.getEntryDirect(index)[1] + "\n";
                    }
                }

                if (!isFinishing())
                {
                    if (noPermissionGranted && composedMsg.length() > 0)
                    {
                        Toast.makeText(this, composedMsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
