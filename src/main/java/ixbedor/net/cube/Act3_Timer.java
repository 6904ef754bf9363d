/*
 * Android activity that runs an interval (tabata-style) countdown, either free-standing or for an
 * exercise chosen by index from the shared exercise stack. Settings are read into static fields in
 * onCreate and onResume and saved in onPause. Start hands clockHandler to PeriodicTask, and each
 * message it receives runs decrementCounters, then showCounters, then the end-of-session dialogs.
 * Status (0 idle, 1 running, 2 paused), cycle, phase and all counters are static, so a recreated
 * instance, for example after rotation, carries on the same session. setLayout switches between
 * the input blocks (idle) and the counter blocks (running or paused).
 */
package ixbedor.net.cube;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import ixbedor.net.cube.functions.DateFunctions;
import ixbedor.net.cube.functions.DeviceFunctions;
import ixbedor.net.cube.functions.Headline;
import ixbedor.net.cube.functions.OtherFunctions;
import ixbedor.net.cube.handlers.FileHandler;
import ixbedor.net.cube.handlers.MenuHandler;
import ixbedor.net.cube.handlers.PeriodicTask;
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

import java.io.IOException;

/**
 * Timer for interval training
 * 
 * 
 */
public class Act3_Timer extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener {
    
	// ------------------
	// klassenbezogene Variablen, speichern sich ihren Wert:
	private static   int countPrepare, countExercise, countRelax;
	/**
	 * Live countdown values; each runs down to 0, is reset to its init value, and pushes the
	 * session one step on.
	 */
	private static   int countRepetition, countTabata;
	/**
	 * remainingTime drops by one every tick whatever the phase, and totalTime (from getTotalTime)
	 * is its start value, which is used for the overall progress bar.
	 */
	private static   int countSwitch, remainingTime, totalTime;
	/**
	 * cycle is the step inside a repetition (0 prepare/relax, 1 first exercise, 2 arm switch, 3
	 * second exercise). phase is what is shown (0 prepare, 1 exercise, 2 switch, 3 relax). status
	 * is 0 idle, 1 running, 2 paused.
	 */
	private static   int cycle, phase, status;
	private static   String orientation="portrait";
	/**
	 * isPortrait1 is set in onResume and isPortrait2 in setLayout; a mismatch is only logged, and
	 * isPortrait2 picks the estimated button width.
	 */
	private static   boolean isPortrait1=true,isPortrait2=true;
	
	private static   boolean soundOn=true;
	private final int soundNumber=3;
	/**
	 * Count of prepare or relax seconds at which an early warning sound is played, besides the
	 * last three seconds.
	 */
	private final int preWarning=30;
	/**
	 * Static flags, so each one-time action happens once per process, not once per activity
	 * instance.
	 */
	private static   boolean firstCreate = true;
	private static   boolean firstResume = true;
	private static   boolean firstBackButton = true;
	private static   boolean firstLastCall = true;
	/**
	 * Allows correctWidth to rescale the keyAct text; onResume sets it and correctWidth clears it
	 * once the view has a real width.
	 */
	private static   boolean doActKey = true;
	/**
	 * Index 0..2 into ItValues.maxStrength, derived from the remaining tabata count in
	 * setTrainingInfo.
	 */
	private static   int indexTabata;
	private static   int indexTabataMax=2;
	/**
	 * When true, each repetition is exercise, switch pause, exercise for the other arm. With an
	 * exercise selected it is recomputed on every tick.
	 */
	private static   boolean trainArmsSep=false;
	/**
	 * Spinner position 0 maps to a switch time of 3 seconds (pos+1+switchOffset), and initInputs
	 * clamps with the same offset.
	 */
	private final int switchOffset=2;
	
	private static   CvStack cvStack = new CvStack();
	/**
	 * Stacks shared with Act1_Chalkbag; doReadSettings refills them from storage.
	 */
	private static   ExStack exStack = Act1_Chalkbag.exStack;
	private static   ItStack itStack = Act1_Chalkbag.itStack;
	private static   PbStack pbStack = Act1_Chalkbag.pbStack;
	/**
	 * -1 means free timer mode; any other value is the exercise index passed as intent extra
	 * "index".
	 */
	private static   int exIndex = -1;
	private static   int classification=0;
	
	/**
	 * Default phase lengths in seconds, used until settings are read; afterRead and beforeWrite
	 * map them to fhand.timer.
	 */
	private static   int initPrepare=30;
	private static   int initExercise=10;
	private static   int initRelax=20;
	private static   int initRepetition=2;
	private static   int initTabata=2;
	private static   int initSwitch=5;
	
	/**
	 * Guards doWriteSettings, so a failed read does not write the in-memory defaults back over the
	 * stored settings.
	 */
	private boolean readDataSuccess=false;
	
	// Hilfsklassen
    private DeviceFunctions dev = new DeviceFunctions();
    private DateFunctions df = new DateFunctions();
    private OtherFunctions of = new OtherFunctions();
    private FileHandler fhand;
	private PeriodicTask pTask = new PeriodicTask();
	private clockHandler clockHandler = new clockHandler();
	
	// Dateinamen für die Sounds
    static final int[] fileIds = {R.raw.sound1, R.raw.sound2, R.raw.sound3, R.raw.sound4};
	static final String[] fileNames = {"sound1.mp3", "sound2.mp3", "sound3.mp3", "sound4.mp3"};
    static final String[] pathNames = new String[fileNames.length];

	// Sound-Ressourcen
    private static MediaPlayer mediaPlayer=null;
	
	private int currentLayout = R.layout.act3_timer;

	// Vorhaltezeit-Einträge (Spinner)
	private Spinner spinner1;
	/**
	 * spinner1 sets the switch time, spinner3 the repetitions, spinner4 the tabata blocks.
	 */
	private Spinner spinner3, spinner4;
	
	// Button-Einträge
	private Button totalText, remainingText, keyRep, keyTab;
	private TextView keyAct;
	private Button keyStart, keyPause, keyStop, keySpeaker;
	private Button textAct;
	/**
	 * progressBar1 shows progress of the whole session, progressBar2 progress of the current
	 * phase.
	 */
	private ProgressBar progressBar1, progressBar2;

	// Button-Einträge die einen Intent aktivieren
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

	// Editierfelder für Minuten
	private EditText text0;
	private EditText text1;
	private EditText text2;

	// Checkbox einträge
	private CheckBox checkbox1;

	// View that takes the focus to close the keyboard
	private View topOfLayout;

	// ************************************************************************
	// Transfer of settings
	// ************************************************************************
	private void afterRead() {
		// Slot layout of fhand.timer: 0 prepare, 1 exercise, 2 relax, 3 repetitions, 4 tabata, 5
		// separate arms, 6 switch, 7 sound; any nonzero flag counts as true.
		initPrepare=fhand.timer[0];
		initExercise=fhand.timer[1];
		initRelax=fhand.timer[2];
		initRepetition=fhand.timer[3];
		initTabata=fhand.timer[4];
		trainArmsSep=fhand.timer[5]==0?false:true;
		initSwitch=fhand.timer[6];
		soundOn=fhand.timer[7]==0?false:true;
		classification=fhand.training[0];
	}
	/**
	 * Must use the same slots as afterRead; classification is read but not written back here.
	 */
	private void beforeWrite() {
		fhand.timer[0]=initPrepare;
		fhand.timer[1]=initExercise;
		fhand.timer[2]=initRelax;
		fhand.timer[3]=initRepetition;
		fhand.timer[4]=initTabata;
		fhand.timer[5]=trainArmsSep?1:0;
		fhand.timer[6]=initSwitch;
		fhand.timer[7]=soundOn?1:0;
	}

	// ************************************************************************
    // Verhindert Standby
	// ************************************************************************
	private void keepScreenOn(boolean on) {
	    // Set while the countdown runs and cleared on pause, stop, onPause and end of session.
	    if (on)
	      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    else
	      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	// ************************************************************************
	// Interer Min-Counter
	// ************************************************************************
	private class clockHandler extends Handler {
		/**
		 * Runs on each tick message from PeriodicTask: re-arm the task, advance the counters,
		 * redraw, then show the dialogs if the session just ended.
		 */
		@Override public void handleMessage(Message msg) {
			if(msg==null) return;
			
			FileHandler.logEntry("handleMessage 1");
			
			// The task is re-armed before decrementCounters, so on the final tick
			// decrementCounters' stopPeriodicTask comes after this start and wins.
			if(status!=0) { // keep the timer running while active
				PeriodicTask.clockHandler = clockHandler;
				try{
					pTask.startPeriodicTask();
					keepScreenOn(true);
				} catch(IOException e) {e.printStackTrace();  }
			}
			
			boolean isCycleFinished = decrementCounters();
			
			FileHandler.logEntry("handleMessage 2");
			
			showCounters(isCycleFinished);

			FileHandler.logEntry("handleMessage 3");

			// True only on the tick that ends the last repetition of the last tabata block.
			if(isCycleFinished) {
				// In the Lite version the upgrade offer appears only after the first finished
				// session in the process; checkSuccess still runs each time.
				if (firstLastCall) {
					firstLastCall = false;
					if(!Act1_Chalkbag.proVersion) offerUpgrade();
				}
				checkSuccess();
			}
		}
	}
	// ************************************************************************
	// Workout-TABATA-Training
	// ************************************************************************
	private void initCounters() { // initialize countdown timer
		// Resets every counter to its init value, then redraws with setLayout(true), so callers
		// must set status first to get the right blocks.
		cycle=0; phase=0;
		countPrepare=initPrepare;
		countExercise=initExercise;
		countRelax=initRelax;
		countRepetition=initRepetition;
		countTabata=initTabata;
		countSwitch=initSwitch;
		setLayout(true);
	}
	/**
	 * Advances the state machine by one tick and returns true only when the session ended on this
	 * tick.
	 */
	private boolean decrementCounters() {
		boolean doRepeat=false;
		boolean endOfSession=false;
		
		// initialize arms separation
		if(exIndex!=-1) {
			ExValues exValues = exStack.getEntryDirect(exIndex);

			// select ItValues for maximum strength
			ItValues itValues=itStack.getLastEntry();
			float maxStr=(int)(itValues.maxStrength[indexTabata]*exValues.percentMaxStr/100F*10F+0.5F)/10F; // steps of 0.1 kg
			int weightCase=of.getWeightCase(maxStr, itValues.weightValue);
			trainArmsSep=(weightCase==0?true:false);  // arms separately if only little Chalk
		}
		
		// decrement without limit
		remainingTime--;
		
		// decrement the counter of the current cycle
		switch (cycle) {
			// Cycle 0 is prepare before the first exercise (phase 0) and relax afterwards. When a
			// counter hits 0 it is reset to init and cycle advances, so each phase lasts init
			// ticks.
			case 0: if(phase==0) { // prepare+1 > 0
						if(--countPrepare == 0){
							countPrepare=initPrepare;
							cycle++;
						}
					} else {  // relax+1 > 0
						if(--countRelax == 0) {
							countRelax=initRelax;
							cycle++;
						}
					}
					break;
			// 1 becomes 2. Without separate arms, 2&1 = 0 goes back to relax and the repetition
			// counts. With separate arms, 2&3 = 2 goes on to the switch pause.
			case 1: if(--countExercise == 0) { 
							countExercise=initExercise;
							cycle++;
							cycle&=(trainArmsSep?3:1); // reset to zero if cycle==2 or 4
							doRepeat=!trainArmsSep; // with separate arms the repetition ends after the second arm
						}
					break;
			// Reached only with separate arms: 2 becomes 3, and 3&3 keeps the second-arm exercise.
			case 2: if(--countSwitch == 0) {
							countSwitch=initSwitch;
							cycle++;
							cycle&=(trainArmsSep?3:1); // reset to zero if cycle==4
						}
					break;
			// 3 becomes 4, and 4&3 = 0 returns to relax after the second arm; the repetition
			// counts here.
			case 3: if(--countExercise == 0) {
							doRepeat=true;
							countExercise=initExercise;
							cycle++;
							cycle&=(trainArmsSep?3:1); // reset to zero if cycle==2 or 4
						}
					break;
			default: break;
		}
		// Each finished repetition decrements countRepetition. When it wraps, countTabata drops,
		// and when that wraps too the session stops. Example: 2 repetitions x 2 blocks end after 4
		// repetitions.
		if(doRepeat==true) { // repeat+1>0
			if(--countRepetition == 0){
				countRepetition=initRepetition;
				if(--countTabata == 0) { // Tabata+1>0
					countTabata=initTabata;
					pTask.stopPeriodicTask();
					keepScreenOn(false);
					status=0;
					endOfSession=true;
				}
			}
		}
		
		// Phase 0 (prepare) survives only before the first exercise. Afterwards phase is already
		// above 0, so cycle 0 shows relax. The non-short-circuit | has no side effects here.
		switch (cycle) {
			case 1: phase=1;  break; // ACT
			case 2: phase=2;  break; // SWITCH
			case 3: phase=1;  break; // ACT
			default: 
				if((countRepetition<initRepetition) | (phase>0)) phase=3;  // RELAX
				break; 
		}
		// Redraws labels and colours for the new phase on every tick.
		setLayout(false);
		// Resets counters and rebuilds the inputs, so the next Start begins a fresh session.
		// status is already 0, so setLayout shows the idle blocks.
		if(endOfSession==true) {
	    	initCounters();
	    	initInputs();
		}
		FileHandler.logEntry("status = "+status+";cycle = "+cycle+";phase = "+phase+";prepare = "+countPrepare+";exercise = "+countExercise+";relax = "+countRelax+";repetition = "+countRepetition+";tabata = "+countTabata);
		return endOfSession;
	}
	/**
	 * Example: 125 seconds gives "2:05".
	 */
	private String seconds2minsec(int seconds) {
		int min=seconds/60;
		int sec=seconds%60;
		return String.format("%d:%02d", min,sec);
	}
	private int getTotalTime() {
		// A session has N = tabata*repetitions exercises but only N-1 relaxes. Example with the
		// defaults: 30 + 2*2*(10+20) - 20 = 130 seconds.
		int total=initPrepare+(initTabata*initRepetition*(initExercise+initRelax))-initRelax; // must not add initRelax at end.
		// add time if switch arms
		int offset=0;
		// Free mode: when separate arms is on, every repetition adds a second exercise plus a
		// switch pause.
		if(exIndex==-1) {
			offset+=(trainArmsSep?(initTabata*initRepetition*(initExercise+initSwitch)):0); 
		} else {
			// Exercise mode: each tabata block is checked on its own, starting at strength index 2
			// and stepping down to 0 (4 blocks use 2,1,0,0). Only blocks with weight case 0 add
			// repetitions*(exercise+switch).
			int subTab=indexTabataMax;
			// get index for tabata-loop
			ExValues exValues = exStack.getEntryDirect(exIndex);
			// select ItValues for maximum strength
			ItValues itValues=itStack.getLastEntry();
			
			for(int j=0;j<initTabata;j++) {
				float maxStr=(int)(itValues.maxStrength[subTab]*exValues.percentMaxStr/100F*10F+0.5F)/10F; // steps of 0.1 kg
				int weightCase=of.getWeightCase(maxStr, itValues.weightValue);
				subTab=Math.max(subTab-1,0);
				offset+=(weightCase==0?(initRepetition*(initExercise+initSwitch)):0); // arms separately if only little Chalk
			}
		}
		return total+offset;
	}

	// ************************************************************************
	// Anzeige
	// ************************************************************************
	private int getButtonWidth(TextView v) {
		int buttonWidth;
		int screenWidth;
		double fraction;

		// buttonWidth  munst correspond to width of key in graphical.xml-description of layout
		if(v.getWidth()>0) return v.getWidth();
		screenWidth=dev.getScreenWidth(this);  // win-size, not screen size !!!

		fraction = (isPortrait2 ? 0.5 : 0.3);
		buttonWidth=(int)(screenWidth*fraction-4); // 2*2px-padding
		
		return buttonWidth;
	}
	/**
	 * Scales the text so it fills 90% of the button: newSize = size*buttonWidth/textWidth*0.9.
	 * Example: 40 px text measuring 200 px in a 536 px button becomes 96.48 px.
	 */
	private void correctWidth(TextView v, String s) {
		int buttonWidth=getButtonWidth(v);
		int textWidth;
		float scaleFactor=0.9F;
		float textSize;
		
		if(buttonWidth>0 && doActKey) {
			v.setText(s);
			textSize = v.getTextSize();
			// measure(0,0) uses unspecified specs, so the measured width is the text's natural
			// width at the current size.
			v.measure(0, 0);
			textWidth = v.getMeasuredWidth();
			textSize=textSize*buttonWidth/textWidth*scaleFactor;
			v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			FileHandler.logEntry("---------------------");
			FileHandler.logEntry("orientation = "+orientation);
			FileHandler.logEntry("doActKey = "+doActKey);
			FileHandler.logEntry("textView.getwidth() = "+v.getWidth());
			FileHandler.logEntry("buttonWidth = "+buttonWidth);
			FileHandler.logEntry("textWidth = "+textWidth);
			FileHandler.logEntry("textSize = "+textSize);
		}
		// Rescaling continues only until the view has a real width, then stops until the next
		// onResume sets doActKey again.
		if(v.getWidth()>0) doActKey=false;
	}
	/**
	 * Picks the counter and init value of the current phase, chooses a sound, and updates the
	 * labels and both progress bars.
	 */
	private void showCounters(boolean endOfSession) {
		// declare variables
		int currentCount=0,currentInit=0,soundNo=-1,offset=2;
		
		FileHandler.logEntry("showCounters 1");

		// limit number of sound-events
		if(endOfSession==true) {
			// With count 0 and init 1, the phase bar shows 100% and the finish sound (3) plays.
			currentCount=0; currentInit=1; soundNo=3; // finish-tone
		} else {
			switch(phase) {
				case 1: // exercise
					currentCount=countExercise;
					currentInit=initExercise;
					// A fresh exercise phase still has count == init, because the counter was
					// reset when the phase was left, so its first tick plays sound 1 and shows the
					// go text. Counts of 1 play sound 2 instead.
					if(currentCount==currentInit) soundNo=1; // start-tone
					if(currentCount<=1) soundNo=2; // end-tone
					break;
				case 2: // switch
					currentCount=countSwitch;
					currentInit=initSwitch;
					break;
				case 3: // relax
					currentCount=countRelax;
					currentInit=initRelax;
					// Sound 0 at 30 seconds left and on the last three counts (3, 2, 1); a 20 s
					// relax beeps only at 3, 2 and 1.
					if((currentCount==preWarning) || (currentCount<=(1+offset))) {
						soundNo=0; // finish-signal
					}
					break;
				default: // prepare
					currentCount=countPrepare;
					currentInit=initPrepare;
					if((currentCount==preWarning) || (currentCount<=(1+offset))) {
						soundNo=0; // finish-signal
					}
			}
		}
		
		// check sound switch and do beep 
		if(soundNo>=0) playSound(soundNo);

		// set keyAct
		if(soundNo==1) {
			keyAct.setText(R.string.a03_go);
		} else {
			keyAct.setText(seconds2minsec(currentCount));
		}
		// set repetitions and tabata
		keyRep.setText(""+countRepetition);
		keyTab.setText(""+countTabata);
		// print remaining time
		remainingText.setText(seconds2minsec(remainingTime));
		// Integer percentages: totalTime 130 and remainingTime 65 give 50.
		if(progressBar1!=null)progressBar1.setProgress((totalTime-remainingTime)*100/totalTime);
		if(progressBar2!=null)progressBar2.setProgress((currentInit-currentCount)*100/currentInit);
		FileHandler.logEntry("showCounters 2");
		FileHandler.logEntry("currentCount = "+currentCount);
		FileHandler.logEntry("currentInit = "+currentInit);
		FileHandler.logEntry("soundNo = "+soundNo);
	}
	
	// ************************************************************************
	// Menu
	// ************************************************************************
	
	// Get name from Manifest to display it in headline.
	private String getVersionName() {
		// Stays at its initial value if the package lookup fails.
		String versionName="";
		try {
			versionName=getPackageManager().getPackageInfo(this.getPackageName(), 0 ).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    return super.onOptionsItemSelected(item);
	}
	// ************************************************************************
	// Life cycle
	// ************************************************************************
    public void setFunctions() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		// exIndex is static and only replaced when extras exist; Bundle.getInt yields 0 when the
		// key is missing.
		Bundle extras=getIntent().getExtras();
		if(extras!=null) exIndex=extras.getInt("index");// fetch submitted exercise properly
		
		FileHandler.logEntry("onCreate act3");
		setContentView(currentLayout);
		new Headline().waitForHeadline(findViewById(R.id.headline), getString(R.string.full_name)+(Act1_Chalkbag.proVersion?" Pro ":" Lite ")+getVersionName(), getResources());

		// fhand must exist before doReadSettings and initPathnames use it.
		fhand=new FileHandler(this);
		doReadSettings();
		// Only the first creation in the process resets status and phase; a recreated activity
		// keeps a running session.
		if (firstCreate){ 
			firstCreate = false;
			status=0; phase=0;
		}
		MenuHandler.setTabFocus(getWindowManager().getDefaultDisplay(),findViewById(R.id.hsv_3), findViewById(R.id.button3), 3);
		if(mediaPlayer==null)mediaPlayer = MediaPlayer.create(this, R.raw.sound4);
		initPathnames();
	}
	/**
	 * Resolves the stored path of each sound through fhand; a null result makes playSound use the
	 * bundled resource.
	 */
	private void initPathnames() {
		for (int i=0;i<fileNames.length;i++) {
			pathNames[i]=fhand.getSoundPathName(getFilesDir().getAbsolutePath(), fileNames[i]);
		}
	}
	/**
	 * Out-of-range indices are clamped (7 becomes 3, -1 becomes 0). stop and reset return the
	 * player to the idle state that setDataSource requires, and prepare runs synchronously before
	 * start.
	 */
	private void playSound(int index) {
		index=Math.min(Math.max(index, 0),fileIds.length-1); // clamp for error catching
		int fileId=fileIds[index];
		String filePath=pathNames[index];
		FileHandler.logEntry("index = "+index+", fileId = "+fileId+", path = "+filePath);
		if((mediaPlayer!=null) && soundOn==true) {
			FileHandler.logEntry("sound stop 1");
			 mediaPlayer.stop();
			 mediaPlayer.reset(); // reinit mediaPlayer
			try {
				if(filePath!=null) {
					mediaPlayer.setDataSource(filePath);
				} else {
					AssetFileDescriptor afd;
					afd = getResources().openRawResourceFd(fileId);
					mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
				}
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
    /**
     * Rereads settings and orientation and rebuilds the layout. When idle it shows the inputs;
     * otherwise it redraws the counters, and only a running session (status 1) restarts the task
     * that onPause stopped.
     */
    @Override
    protected void onResume() {
        super.onResume();
		FileHandler.logEntry("onResume");
		doReadSettings();
		isPortrait1=(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)?true:false;
		orientation=isPortrait1?"portrait":"landscape";
		FileHandler.logEntry("orientation= "+orientation);
		FileHandler.logEntry("screenWitdh = "+dev.getScreenWidth(this));
		FileHandler.logEntry("screenHeight = "+dev.getScreenHeight(this));
		doActKey=true; // register doActKeyEvent on resume only, not on internal switch of button
		setLayout(true);
		
		if(status==0) { 
			initInputs();
		} else {
			showCounters(false);
			if(status==1) { 
				PeriodicTask.clockHandler = clockHandler;
				try{
					pTask.startPeriodicTask();
					keepScreenOn(true);
				} catch(IOException e) {e.printStackTrace();  }
			}
		}
    	firstResume = false;
    }

    @Override
    protected void onPause() {
        // Stops ticking and saves settings; status stays 1, so onResume continues a running
        // session.
        super.onPause();
		FileHandler.logEntry("onPause");
		pTask.stopPeriodicTask();
		keepScreenOn(false);
		doWriteSettings();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
		FileHandler.logEntry("onDestroy");
		if(mediaPlayer!=null) {
			FileHandler.logEntry("sound stop 2");
		}
    }
    @Override
    public void onStart() {
        super.onStart();
		FileHandler.logEntry("onStart");
    }
    @Override
    public void onStop() {
        super.onStop();
		FileHandler.logEntry("onStop");
    }
    
	// ************************************************************************
	// anfang interface überschreibungen
	// ************************************************************************
    //Implement the AdapterView.OnItemSelectedListener interface.
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		FileHandler.logEntry("onItemSelected");
        // Do something with the selection
		if(parent==spinner1)initSwitch=pos+1+switchOffset;
		if(parent==spinner3)initRepetition=pos+1;
		if(parent==spinner4)initTabata=pos+1;
		
		setTotalText();
    }
    public void onNothingSelected(AdapterView<?> parent) {
    	FileHandler.logEntry("onNothingSelected");
		// Do nothing.

    }
	// implement View.OnClickListener interface
	public void onClick(View v) {
		FileHandler.logEntry("onClick: v = "+v);
		if (v==activity1Button) startActivity(new Intent(this, Act1_Chalkbag.class));
		if (v==activity2Button) startActivity(new Intent(this, Act2_Training.class));
		if (v==activity3Button) startActivity(new Intent(this, Act3_Timer.class));
		if (v==activity4Button) startActivity(new Intent(this, Act4_Protocol.class));
		if (v==activity96Button) startActivity(new Intent(this, Act96_Upgrade.class));
		if (v==activity97Button) startActivity(new Intent(this, Act97_Info.class));
		if (v==activity98Button) startActivity(new Intent(this, Act98_Privacy.class));
		if (v==activity99Button) startActivity(new Intent(this, Act99_Help.class));

		// From idle, counters are reset after status is set to 1, so setLayout shows the counter
		// blocks. From paused, the session resumes without reset.
		if (v==keyStart) { 
			int oldStatus=status;
			status=1;
			if(oldStatus==0) { 
				initCounters();
				showCounters(false);
			}
			PeriodicTask.clockHandler = clockHandler;
			try{
				pTask.startPeriodicTask();
				keepScreenOn(true);
			} catch(IOException e) {e.printStackTrace();  }
		}
		// Toggles between running (1) and paused (2); pressing it when idle does nothing.
		if (v==keyPause) {
			if(status==1) {
				status=2;
				pTask.stopPeriodicTask();
				keepScreenOn(false);
			} else if(status==2) { 
				status=1;
				PeriodicTask.clockHandler = clockHandler;
				try{
					pTask.startPeriodicTask();
					keepScreenOn(true);
				} catch(IOException e) {e.printStackTrace();  }
			}	
		}
		// Drops the session; initInputs then resets remainingTime to the full total.
		if (v==keyStop) {
			pTask.stopPeriodicTask();
			keepScreenOn(false);
			status=0; 
			setLayout(true);
	    	initInputs();
		}
		if (v==keySpeaker) {
			// XOR with true flips the flag; switching off also stops a sound that is playing.
			soundOn^=true; // toggle volume
			setKeySpeaker();
			if(soundOn==false) { // volume switched off
				if(mediaPlayer!=null) {
					FileHandler.logEntry("sound stop 3");
					 mediaPlayer.stop();
				}
			}
		}
	}
	/**
	 * Splits on colon, dot, comma, space or underscore. "1:30" gives 90 and "2.75" gives 2:59 =
	 * 179. "45" gives 45 and "700" is clamped to 599. Unparsable single tokens give 1, and the
	 * result is always within 1..599.
	 */
	private int string2seconds(String s) {
		String[] sArray=s.split("[:., _]+");
		int result;
		int min=0;
		int sec=0;
		if(sArray.length>=1) {
			if(sArray.length>=2) {
				try{min=Integer.parseInt(sArray[0]);} catch(NumberFormatException e) {min=0;};
				try{sec=Integer.parseInt(sArray[1]);} catch(NumberFormatException e) {sec=0;};
				min=Math.min(Math.max(min, 0), 9);
				sec=Math.min(Math.max(sec, 0), 59);
				result=min*60+sec;
			} else {
				try{result=Integer.parseInt(sArray[0]);} catch(NumberFormatException e) {result=1;};
			}
		} else {
			result=1; // minimum
		}
		result=Math.min(Math.max(result, 1), 9*60+59);
		return result;
	}
    /**
     * Normalises the edited field to m:ss. After the last field it moves focus to topOfLayout and
     * hides the keyboard. Returns false so the default editor handling still runs.
     */
    @Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(v==text0) {
			initPrepare=string2seconds(text0.getText().toString());
			text0.setText(seconds2minsec(initPrepare));
		}
		if(v==text1) { 
			initExercise=string2seconds(text1.getText().toString());
			text1.setText(seconds2minsec(initExercise));
		}
		if(v==text2) { 
			initRelax=string2seconds(text2.getText().toString());
			text2.setText(seconds2minsec(initRelax));
			topOfLayout=findViewById(R.id.topOfLayout);
			topOfLayout.requestFocus();

			// Check if a view has focus:
		    View view2 = this.getCurrentFocus();
		    if (view2 != null) {
		        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        inputManager.hideSoftInputFromWindow(view2.getWindowToken(), 0);
		    }			
		}
		initInputs();
		return false; // has not consumed event
	}

	// ************************************************************************
	// Wrapper. Accesses Progress DB
	// ************************************************************************
	private void doReadSettings() {
		try {
			fhand.readSettings(getFilesDir().getAbsolutePath(), cvStack, exStack, itStack, pbStack);
			readDataSuccess=true;
			afterRead();
		} catch (Exception e) {readDataSuccess=false; e.printStackTrace();}
	}
	/**
	 * beforeWrite always runs, but the file is only written after a successful read.
	 */
	private void doWriteSettings() {
		try {
			beforeWrite();
			if(readDataSuccess)fhand.writeSettings(getFilesDir().getAbsolutePath(), cvStack, exStack, itStack, pbStack);
		} catch (Exception e) {e.printStackTrace();}
	}
	/**
	 * Only with a selected exercise. Either answer stores doneResult (2 easy, 1 not) with today's
	 * day count, clears exIndex back to free mode, refreshes the checkbox and total, and saves.
	 */
	private void checkSuccess(){ // checks, if the success of a session has been marked
		if(exIndex!=-1) {
		    // Use the Builder class for convenient dialog construction
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.successCheck));
			builder.setCancelable(true);
			builder.setPositiveButton(getString(R.string.successEasy), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
			    	ExValues exValues = exStack.getEntryDirect(exIndex);
			    	if(exValues!=null) {
			    		exValues.doneResult=2;
			    		exValues.dateStamp=df.getCurrentDays();
						exStack.replace(exIndex, exValues);
			    	}
			    	exIndex = -1;
			    	initCheckbox();
			    	setTotalText();
					doWriteSettings();
				}
			});
			builder.setNegativeButton(getString(R.string.successNope), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
			    	ExValues exValues = exStack.getEntryDirect(exIndex);
			    	if(exValues!=null) {
			    		exValues.doneResult=1;
			    		exValues.dateStamp=df.getCurrentDays();
						exStack.replace(exIndex, exValues);
			    	}
			    	exIndex = -1;
			    	initCheckbox();
			    	setTotalText();
					doWriteSettings();
				}
			});
			AlertDialog alert = builder.create();
			// Skips showing the dialog while the activity is finishing.
			if(isFinishing())return; // avoid crash after hibernating onBackPressed
			alert.show();

			// AlertDialog.getButton returns the buttons only after show, so the styling has to
			// follow show.
			Button button1 = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
			button1.setBackgroundResource(R.drawable.buttonexercise);
			button1.setTextAppearance(this,R.style.ModeKey);
			// setAllCaps on Button exists from API 14, hence the version check.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) button1.setAllCaps( false );
			
			Button button2 = alert.getButton(AlertDialog.BUTTON_POSITIVE);
			button2.setBackgroundResource(R.drawable.buttonrelax);
			button2.setTextAppearance(this,R.style.ModeKey);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) button2.setAllCaps( false );
		}
	}
	/**
	 * Yes opens Act96_Upgrade and no just closes the dialog; both buttons get the same styling as
	 * in checkSuccess.
	 */
	private void offerUpgrade() {
	    // Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.upgradeHint_3));
		builder.setCancelable(true);
		builder.setPositiveButton(getString(R.string.upgradeYes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
		        Intent intent=new Intent(Act3_Timer.this, Act96_Upgrade.class);
		        startActivity(intent);
			}
		});
		builder.setNegativeButton(getString(R.string.upgradeNo), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		if(isFinishing())return; // avoid crash after hibernating onBackPressed
		alert.show();
		
		Button button1 = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
		button1.setBackgroundResource(R.drawable.buttonexercise);
		button1.setTextAppearance(this,R.style.ModeKey);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) button1.setAllCaps( false );

		Button button2 = alert.getButton(AlertDialog.BUTTON_POSITIVE);
		button2.setBackgroundResource(R.drawable.buttonrelax);
		button2.setTextAppearance(this,R.style.ModeKey);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) button2.setAllCaps( false );
	}
	
	// ************************************************************************
	// anfang internes layout
	// ************************************************************************
	private void setTrainingInfo(int tabata) {
		String select[]={getString(R.string.a01_sp_beginner),getString(R.string.a01_sp_advanced),getString(R.string.a01_sp_profi)};
		String equipment[]={getString(R.string.a02_leiste),getString(R.string.a02_zange),getString(R.string.a02_sloper)};
		String type[]={getString(R.string.a02_case_0),getString(R.string.a02_case_1),getString(R.string.a02_case_2)};
		// classification is clamped to 0..2 before indexing.
		String title =select[Math.min(Math.max(classification, 0),select.length-1)]; // only 0,1 or 2 are allowed

	    Button block_4b_button;
	    block_4b_button = findViewById(R.id.block_4b_button);

	    if(exIndex!=-1) { // only act3
	    	ExValues exValues = exStack.getEntryDirect(exIndex);
			title = title+", "+exValues.shortName;

			// select ItValues for maximum strength
			ItValues itValues=itStack.getLastEntry();
			// Maps remaining blocks to a strength index: 3 or more gives 0, 2 gives 1, 1 gives 2.
			// decrementCounters uses the index set here on the previous redraw.
			indexTabata=Math.max(3-tabata,0); // remaining to leftmost=0
			indexTabata=Math.min(indexTabata,2);
			indexTabataMax=2;
			float maxStr=(int)(itValues.maxStrength[indexTabata]*exValues.percentMaxStr/100F*10F+0.5F)/10F; // steps of 0.1 kg
			title += ", "+equipment[indexTabata]+": " + of.getExercise(maxStr, itValues.weightValue, type);
		}
	    block_4b_button.setText(title);
	}
	/**
	 * Looks up views and sets listeners again on every call, toggles the idle and running blocks,
	 * colours the current phase, and runs the ad setup each time.
	 */
	private void setLayout(boolean initial){
		FileHandler.logEntry("setLayout 1");
		isPortrait2=(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)?true:false;
		if(isPortrait1 != isPortrait2) {
			FileHandler.logEntry("orientation error");
			orientation=isPortrait2?"portrait":"landscape";
		}
		
		// initialize buttons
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
	    
	    setFunctions();

	    keyStart = findViewById(R.id.KeyStart);
	    keyStart.setOnClickListener(this);
	    keyPause = findViewById(R.id.KeyPause);
	    keyPause.setOnClickListener(this);
	    keyStop = findViewById(R.id.KeyStop);
	    keyStop.setOnClickListener(this); 
	    keySpeaker = findViewById(R.id.KeySpeaker);
	    keySpeaker.setOnClickListener(this);
	    setKeySpeaker();
	    totalText = findViewById(R.id.totalTime);
	    remainingText = findViewById(R.id.remainingTime);
	    progressBar1 = findViewById(R.id.progressBar1);
	    progressBar2 = findViewById(R.id.progressBar2);
	    textAct = findViewById(R.id.textAct);
	    keyAct = findViewById(R.id.keyAct);
	    // "0:00" is the template text whose width is fitted to the button.
	    correctWidth(keyAct,"0:00");
	    keyRep = findViewById(R.id.keyRep);
	    keyTab = findViewById(R.id.keyTab);

	       // set button visibility
	    LinearLayout block_1a=findViewById(R.id.block_1a);
	    LinearLayout block_2a=findViewById(R.id.block_2a);
	    LinearLayout block_3a=findViewById(R.id.block_3a);
	    LinearLayout block_1b=findViewById(R.id.block_1b);
	    LinearLayout block_4b=findViewById(R.id.block_4b);
	    LinearLayout block_2b=findViewById(R.id.block_2b);
	    LinearLayout block_3b=findViewById(R.id.block_3b);
	    if (status==0) {
		    block_1a.setVisibility(View.VISIBLE);
		    block_2a.setVisibility(View.VISIBLE);
		    block_3a.setVisibility(View.VISIBLE);
		    block_1b.setVisibility(View.GONE);
		    block_4b.setVisibility(View.GONE);
		    block_2b.setVisibility(View.GONE);
		    block_3b.setVisibility(View.GONE);
		} else {
		    block_1a.setVisibility(View.GONE);
		    block_2a.setVisibility(View.GONE);
		    block_3a.setVisibility(View.GONE);
		    block_1b.setVisibility(View.VISIBLE);
		    block_4b.setVisibility(View.VISIBLE);
		    block_2b.setVisibility(View.VISIBLE);
		    block_3b.setVisibility(View.VISIBLE);
		    // Refreshes the title and, with an exercise, indexTabata from the current remaining
		    // block count.
		    setTrainingInfo(countTabata);
		    switch(phase) {
		    case 1:
		    	textAct.setBackgroundResource(R.drawable.buttonexercise);
			    // Without separate arms there is one exercise label; with separate arms, cycle 1
			    // and cycle 3 get the two arm-specific labels.
			    if(!trainArmsSep) {
			    	textAct.setText(R.string.a03_02_01);
			    } else if(cycle==1) {
			    	textAct.setText(R.string.a03_02_01a);
			    } else {
			    	textAct.setText(R.string.a03_02_01b);
			    }
			    keyAct.setBackgroundResource(R.drawable.buttonexercise);
			    progressBar2.setProgressDrawable(getResources().getDrawable(R.drawable.progressexercise));
		    	break;
		    case 2:
		    	textAct.setBackgroundResource(R.drawable.buttonrelax);
			    textAct.setText(R.string.a03_02_01c);
			    keyAct.setBackgroundResource(R.drawable.buttonrelax);
			    progressBar2.setProgressDrawable(getResources().getDrawable(R.drawable.progressrelax));
		    	break;
		    case 3:
		    	textAct.setBackgroundResource(R.drawable.buttonrelax);
			    textAct.setText(R.string.a03_03_01);
			    keyAct.setBackgroundResource(R.drawable.buttonrelax);
			    progressBar2.setProgressDrawable(getResources().getDrawable(R.drawable.progressrelax));
		    	break;
		    default:
		    	textAct.setBackgroundResource(R.drawable.buttonprepare);
			    textAct.setText(R.string.a03_01_01);
			    keyAct.setBackgroundResource(R.drawable.buttonprepare);
			    progressBar2.setProgressDrawable(getResources().getDrawable(R.drawable.progressprepare));
		    	break;
		    }
		}
		if (status==0) {
			keyStart.setVisibility(View.VISIBLE);
			keyPause.setVisibility(View.GONE);
			keyStop.setVisibility(View.GONE);
		} else {
			keyStart.setVisibility(View.GONE);
			keyPause.setVisibility(View.VISIBLE);
			keyStop.setVisibility(View.VISIBLE);
		}

		// Initialize MobileAds; the callback loads an ad or removes the ad view.
	    MobileAds.initialize(this, new OnInitializationCompleteListener() {
	        @Override
	        public void onInitializationComplete(InitializationStatus initializationStatus) { // avoid ads, if upgraded
	            AdView adView = findViewById(R.id.adView);
	            if (adView != null) {
	            	if(!Act1_Chalkbag.proVersion) {
		                AdRequest mAdRequest = new AdRequest.Builder().build();
		                adView.loadAd(mAdRequest);
	            	} else { // no more ads after upgrade
		                ViewManager adContainer = (ViewManager) adView.getParent();
		                adContainer.removeView(adView);
	            	}
	            }
	        }
	    });
		FileHandler.logEntry("setLayout 2");
		FileHandler.logEntry("keyAct = "+keyAct);
		FileHandler.logEntry("status = "+status);
		FileHandler.logEntry("phase = "+phase);
	}
	/**
	 * Resets remainingTime to the new total, so the overall progress shows 0 after any settings
	 * change.
	 */
	private void setTotalText() {
	    totalText = findViewById(R.id.totalTime);
		totalTime=getTotalTime();
		remainingTime=totalTime;
	    totalText.setText(seconds2minsec(totalTime));
	    remainingText.setText(seconds2minsec(remainingTime));
	    progressBar1 = findViewById(R.id.progressBar1);
	    if(progressBar1!=null)progressBar1.setProgress((totalTime-remainingTime)*100/totalTime);
	}
	/**
	 * Rebuilds the checkbox, total, text fields and spinners from the init values; each spinner
	 * value is clamped to its adapter range before it is selected.
	 */
	private void initInputs() {
		initCheckbox();
		setTotalText();

	    text0 = findViewById(R.id.text0);
	    text0.setOnEditorActionListener(this);
	    text0.setText(seconds2minsec(initPrepare));
	    text0.setSelection(text0.getText().length());
		
	    text1 = findViewById(R.id.text1);
	    text1.setOnEditorActionListener(this);
	    text1.setText(seconds2minsec(initExercise));
	    text1.setSelection(text1.getText().length());
		
	    text2 = findViewById(R.id.text2);
	    text2.setOnEditorActionListener(this);
	    text2.setText(seconds2minsec(initRelax));
	    text2.setSelection(text2.getText().length());
		
		//Create an ArrayAdapter using the string array and a default spinner layout
	    spinner1 = findViewById(R.id.spinner1);
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.spinner_switch, R.layout.spinner_format_black_bold);
		//Specify the layout to use when the list of choices appears
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//Apply the adapter to the spinner
		spinner1.setAdapter(adapter1);
		// Keeps initSwitch within 3..(2+item count); with 5 items, 7 selects position 4.
		initSwitch=Math.min(Math.max(initSwitch, 3), switchOffset+adapter1.getCount());
		spinner1.setSelection(initSwitch-1-switchOffset);
		//Set the listener, to perform actions based on item selection
		spinner1.setOnItemSelectedListener(this);
		
		//Create an ArrayAdapter using the string array and a default spinner layout
	    spinner3 = findViewById(R.id.spinner3);
		ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this, R.array.spinner_tabata, R.layout.spinner_format_white_bold);
		//Specify the layout to use when the list of choices appears
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//Apply the adapter to the spinner
		spinner3.setAdapter(adapter3);
		initRepetition=Math.min(Math.max(initRepetition, 1), adapter3.getCount());
		spinner3.setSelection(initRepetition-1);
		//Set the listener, to perform actions based on item selection
		spinner3.setOnItemSelectedListener(this);
		
		//Create an ArrayAdapter using the string array and a default spinner layout
	    spinner4 = findViewById(R.id.spinner4);
		ArrayAdapter<CharSequence> adapter4 = ArrayAdapter.createFromResource(this, R.array.spinner_tabata, R.layout.spinner_format_white_bold);
		//Specify the layout to use when the list of choices appears
		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//Apply the adapter to the spinner
		spinner4.setAdapter(adapter4);
		// Both count spinners share the tabata array, so their clamp range is that array's length.
		initTabata=Math.min(Math.max(initTabata, 1), adapter4.getCount());
		spinner4.setSelection(initTabata-1);
		//Set the listener, to perform actions based on item selection
		spinner4.setOnItemSelectedListener(this);
	}
	/**
	 * Text and icon follow soundOn; called from setLayout and the speaker key.
	 */
	private void setKeySpeaker() {
		keySpeaker.setText(soundOn?getString(R.string.a03_06_04a):getString(R.string.a03_06_04b));
		keySpeaker.setCompoundDrawablesWithIntrinsicBounds(soundOn?R.drawable.speaker_on:R.drawable.speaker_off,0,0,0);
	}
	/**
	 * Only checkbox_1 is handled; it sets separate arms and recomputes the total time.
	 */
	public void onCheckboxClicked(View view) {
	    // Is the view now checked?
	    boolean checked = ((CheckBox) view).isChecked();
	    
	    // Check which checkbox was clicked
	    switch(view.getId()) {
	        case R.id.checkbox_1:
	            trainArmsSep=checked;
	            break;
	    }
		setTotalText();
	}
	/**
	 * In free mode the user controls the box. With an exercise it is locked, greyed and marked
	 * "(auto)", because decrementCounters sets the value itself.
	 */
	private void initCheckbox() {
		checkbox1 = findViewById(R.id.checkbox_1);
		checkbox1.setChecked(Act3_Timer.trainArmsSep);
		if(exIndex==-1) {
			checkbox1.setClickable(true);
			checkbox1.setText(getString(R.string.a03_07_01));
			checkbox1.setTextColor(getResources().getColor(R.color.black0));
		} else {
			checkbox1.setClickable(false);
			checkbox1.setText(getString(R.string.a03_07_01)+" (auto)");
			checkbox1.setTextColor(getResources().getColor(R.color.grey05));
		}

	}
	/**
	 * In the Lite version the first back press in the process shows the upgrade offer instead of
	 * leaving; later presses, and all presses in Pro, go back normally.
	 */
	@Override
    public void onBackPressed(){ // offer upgrade
		if(firstBackButton==true) {
			firstBackButton=false;
			if (!Act1_Chalkbag.proVersion) offerUpgrade(); else super.onBackPressed();
		} else super.onBackPressed();
	}
}
