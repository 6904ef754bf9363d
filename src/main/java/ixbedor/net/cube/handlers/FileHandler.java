/*
 * Saves the app's state to a plain-text settings file on external storage, reads it back, and
 * offers small time helpers. getMountName picks the storage root, and getPathName builds a
 * directory below it, creating the directory when it is missing. readSettings and writeSettings
 * both go through getPathName to reach the same Cube.ini file. readSettings clears the value
 * stacks and resets the shared static setting, training and timer arrays, then fills them from
 * key=value lines. writeSettings writes the same arrays and stacks in a layout that readSettings
 * parses. Until a FileHandler has been constructed, context is null and getMountName uses the
 * shared storage root.
 */
package ixbedor.net.cube.handlers;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import ixbedor.net.cube.Act1_Chalkbag;
import ixbedor.net.cube.functions.DateFunctions;
import ixbedor.net.cube.stacks.CubeValues;
import ixbedor.net.cube.stacks.CvStack;
import ixbedor.net.cube.stacks.ExStack;
import ixbedor.net.cube.stacks.ExValues;
import ixbedor.net.cube.stacks.ItStack;
import ixbedor.net.cube.stacks.ItValues;
import ixbedor.net.cube.stacks.PbStack;
import ixbedor.net.cube.stacks.PbValues;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FileHandler {

    public static final int textSize = 20;
    public static final int maxProgressBars = 8;
    public static final int maxAct4 = 4;
    public static final int DARKGREEN = 0xff00a000; // darkgreen: RGB=(0,160,0)

    private static final boolean debugEnabled = false;            // debug logging on/off
    private final static boolean fileAppend = false;                // append logging / create new logfile

    private static BufferedWriter writer0;

    static final String readMeFilename = "ReadMe.htm";              // for documentation
    static final String logFilename = "Test.log";                   // for logging
    static final String cubePathname = "Cube";                      // directory below the mount point

    static final String soundPathname = cubePathname + "/sound";    // sound directory
    static final String cubeFilename = "Cube.ini";                  // Initialization settings

    /**
     * Set by setMemFlags from the storage state; they hold only the result of the most recent
     * check.
     */
    private static boolean extMemAvailable;
    private static boolean extMemWriteable;
    private static boolean extMemRemovable;
    /**
     * Static, so every constructor call replaces it for all users; getMountName needs it to reach
     * the app-specific directory.
     */
    private static Context context;

    /**
     * -1 marks the offset as not yet computed; getOffsetFromUtc fills it on first use and returns
     * the cached value afterwards.
     */
    private static int offsetFromUtc = -1;

    /**
     * versionFlag becomes true only when readSettings finds a vc line that has a value.
     */
    public static boolean versionFlag = false;
    public static int versionCode = 0 ;
    /**
     * These arrays are shared by all code; readSettings resets setting to true, training to 2 and
     * timer to 3 before parsing, so keys missing from the file keep those values.
     */
    public static int[] training = new int[6];
    public static int[] timer = new int[8];
    public static boolean[] setting = new boolean[4];

    private static String bufferedMessage;
    static final int maxAct2 = 6;  // no: of first initial tests
    static final int maxAct3 = 8;  // no: of second initial tests

    /**
     * Converts between day counts and their text form for every date field that is read or
     * written.
     */
    DateFunctions df = new DateFunctions();

    // constructor
    public FileHandler(Context ctxt) {
        context = ctxt;
    }

      //= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    private static void setMemFlags() {
        // Maps the storage state to two flags: mounted gives read and write, mounted read-only
        // gives read only, and any other state gives neither.
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            extMemAvailable = true;
            extMemWriteable = true;

        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            extMemAvailable = true;
            extMemWriteable = false;

        } else {
            // Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
            extMemAvailable = false;
            extMemWriteable = false;
        }

        // Queried apart from the state, so it is refreshed even when the medium is not available.
        extMemRemovable = Environment.isExternalStorageRemovable(); // e.g. SD-card
    }
      //= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    private static File getMountNameWriteable(String path) {
        // Returns the external storage root when it is writeable at this moment, and otherwise a
        // File for the given path; the flags are refreshed on each call.
        File dir = null;

        setMemFlags();

        if (extMemWriteable) {
            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            dir = new File(path);
        }

        return dir;
    }
      //= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    private static File getMountNameAvailable(String path) {
        // Same as getMountNameWriteable but only needs the medium to be readable.
        File dir = null;

        setMemFlags();

        if (extMemAvailable) {
            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            dir = new File(path);
        }

        return dir;
    }

      //= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    public static File getMountName() {
        // On API 30 and later, when the app targets API 30 or higher and
        // Act1_Chalkbag.withManageExternalStorage is false, the app-specific external files
        // directory is chosen. In every other case the shared external storage root is used.
        File file = Environment.getExternalStorageDirectory();
        boolean flagManageExternalStorage;

        // API level 30 = Android version 11
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if(Act1_Chalkbag.targetSdkVersion >= Build.VERSION_CODES.R  &&  !Act1_Chalkbag.withManageExternalStorage)
                flagManageExternalStorage = false;  // use Context - getExternalFilesDir(null)
            else
                flagManageExternalStorage = true;   // use getExternalStorageDirectory()
        }
        else
            flagManageExternalStorage = true;   // use getExternalStorageDirectory()

        // With a null context the shared root is kept, even when the app-specific directory was
        // chosen.
        if (!flagManageExternalStorage && context != null) {
            file = context.getExternalFilesDir(null); // e.g.: "/storage/sdcard0/Android/data/<your_app>/files"
                                                      // can be non-ascii chars
        }

        // getExternalFilesDir returns null when shared storage is not available, so in that case
        // the shared root is taken instead and null is never returned from this step.
        if (file != null) {
            return file;
        } else {
            file = Environment.getExternalStorageDirectory(); // fall back to the external storage directory
        }
        return file;
    }//= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
     // = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
     public static File getPathName(String cubePathname, String fileName) {
        File dir;

        // default path: "/mnt/sdcard/Cube" (directory can vary)
        File path = getMountName();
        // The name may hold a subdirectory, e.g. Cube or Cube/sound, placed below the chosen root.
        dir = new File(path, cubePathname);
        // mkdir creates only the last level, so for Cube/sound the sound directory appears only if
        // Cube already exists; the returned File is built either way.
        if (!dir.exists()) {
            // immediately create directory
            dir.mkdir();
        }

        return new File(dir, fileName);
    }// getPathName//= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    public String getSoundPathName(String filesDir, String fileName) {
        String soundpathname;

        // e.g. /mnt/sdcard/Cube/sound/Cube.mp3
        File path_name = FileHandler.getPathName(FileHandler.soundPathname, fileName);
        // Callers get null rather than a path when the sound file is missing, so they must check
        // the result before using it.
        if (path_name.exists()) {
            soundpathname = String.valueOf(path_name);   // file exists, so return pathname
        } else {
            soundpathname = null; // file does not exist, so return nullname
        }

        return soundpathname;

    }// getSoundPathName

    //* = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    public void readSettings(String filesDir, CvStack cvStack, ExStack exStack, ItStack itStack, PbStack pbStack) {
        CubeValues cv;
        ExValues ex;
        ItValues it;
        PbValues pb;

        BufferedReader in;
        String line = null;
        String[] tokens;
        int i, li, pi, ti, si ;

        // The stacks are reset here so the file contents replace earlier values. exStack is left
        // as it is, and ex lines overwrite its existing entries in place by index.
        cvStack.clear(false);
        itStack.clear(false);
        pbStack.clear(true);

        versionCode = 0;  // initialize
        versionFlag = false;

        for(i=0; i<4; ++i) {
            setting[i] = true;
        }
        for(i=0; i<6; ++i) {
            training[i] = 2;    // initialize
        }
        for(i=0; i<8; ++i) {
            timer[i] = 3;    // initialize
        }
        // open for reading file
        File pathName = FileHandler.getPathName(FileHandler.cubePathname, FileHandler.cubeFilename);

        FileHandler.logEntry("readSettings;check if file exists;" + pathName);
        // A missing file is created empty, so the reader opens it and the loop ends at once, and
        // all defaults stay in place.
        if (!pathName.exists()) {
            try {
                pathName.createNewFile();  // create file
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileHandler.logEntry("readSettings:file didn't exist;datei;" + pathName);
        }

        // creating new file and opening it as a buffered reader
        try {
            in = new BufferedReader(new FileReader(pathName));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            in = null;
        }

        // If opening failed, parsing is skipped but the stack cleanup below still runs.
        if(in != null) {
            // reset loop variable
            li = pi = ti = si = 0;

            // read all data from file
            while (true) {
                try {
                    // A read error is treated like end of file, so the reader is closed and
                    // whatever was parsed so far is kept.
                    line = in.readLine();   // read
                } catch (IOException e) {
                    e.printStackTrace();
                    line = null;
                }
                if (line == null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;    // break if end of file
                }

                // Only the first two characters select the key, so shorter lines match no key and
                // are skipped, and so are the // comment lines that writeSettings writes.
                if (line.length() >= 2) {
                    if (line.substring(0, 2).equals("vc")) {     // read version parameter
                        // Splitting on runs of spaces and '=' turns vc=05 into [vc, 05], so
                        // tokens[1] is the first value. A value that cannot be parsed as a number
                        // is not caught here and ends readSettings with an exception.
                        tokens = line.split("[ =]+");
                        if (tokens.length >= 2) {
                            versionCode = Integer.parseInt(tokens[1]);
                            versionFlag = true;                 // version check successful
                        }
                    }
                    if (line.substring(0, 2).equals("se")) {     // read settings parameter
                        tokens = line.split("[ =]+");
                        if (tokens.length >= 2) {
                            if(si < 4) {
                                setting[si] = Boolean.parseBoolean(tokens[1]);
                                ++si;   // increment index
                            }
                        }
                    }
                    if (line.substring(0, 2).equals("tr")) {     // read training parameter
                        tokens = line.split("[ =]+");
                        if (tokens.length >= 2) {
                            if(ti < 6) {
                                // A value longer than seven characters is read as a date string
                                // and stored as a day count, and a shorter one as a plain number;
                                // writeSettings writes the date form for values above 999.
                                if (tokens[1].length() > 7) {  // long version
                                    training[ti] = df.string2days(tokens[1]);
                                } else // short version
                                    training[ti] = Integer.parseInt(tokens[1]);
                                ++ti;   // increment index
                            }
                        }
                    }
                    if (line.substring(0, 2).equals("ti")) {     // read timer parameter
                        tokens = line.split("[ =]+");
                        if (tokens.length >= 2) {
                            if(li < 8) {
                                timer[li] = Integer.parseInt(tokens[1]);
                                ++li;   // increment index
                            }
                        }
                    }
                    if (line.substring(0, 2).equals("pr")) {     // read progressbar parameter
                        tokens = line.split("[ =]+");
                        // Two layouts are accepted. The five-token form is pr=date index current
                        // total. The three-token form is pr=current total, which uses the current
                        // day and the slot number as date and index. In both forms the slot is
                        // chosen by pi, not by tokens[2].
                        if(pi < maxProgressBars) { // max. 8 progress bars
                            pb = new PbValues();       // define class
                            if (tokens.length >= 5) {   // version with date and index
                                pb.dateStamp = df.string2days(tokens[1]);
                                pb.index = Integer.parseInt(tokens[2]);
                                pb.current = Integer.parseInt(tokens[3]);
                                pb.total = Integer.parseInt(tokens[4]);
                                pbStack.replace(pi, pb);
                                ++pi;   // increment index
                            } else {
                                if (tokens.length >= 3) { // shorter version
                                    pb.dateStamp = df.getCurrentDays();
                                    pb.index = pi;
                                    pb.current = Integer.parseInt(tokens[1]);
                                    pb.total = Integer.parseInt(tokens[2]);
                                    pbStack.replace(pi, pb);
                                    ++pi;   // increment index
                                }
                            }
                        }
                    }
                    if (line.substring(0, 2).equals("st") ||      // old version
                        line.substring(0, 2).equals("cv")) {      // new version
                        tokens = line.split("[ =]+");
                        // Nine tokens are needed: key, date, three numbers and four enum ordinals.
                        // An ordinal outside an enum's range throws
                        // ArrayIndexOutOfBoundsException. Old st lines are read exactly like cv
                        // lines, and each one is pushed in file order with no limit on their
                        // number.
                        if (tokens.length > 8) {
                            cv = new CubeValues();
                            cv.dateStamp = df.string2days(tokens[1]);
                            cv.tagesform = Integer.parseInt(tokens[2]);
                            cv.leistung = Integer.parseInt(tokens[3]);
                            cv.puls = Integer.parseInt(tokens[4]);
                            cv.training = CubeValues.Training.values()[Integer.parseInt(tokens[5])];
                            cv.kraft = CubeValues.Kraft.values()[Integer.parseInt(tokens[6])];
                            cv.ausdauer = CubeValues.Ausdauer.values()[Integer.parseInt(tokens[7])];
                            cv.technik = CubeValues.Technik.values()[Integer.parseInt(tokens[8])];
                            cvStack.push(cv);
                        }
                    }
                    if (line.substring(0, 2).equals("ex")) {     // read exercise parameter
                        tokens = line.split("[ =]+");
                        // tokens[2] selects the existing exStack entry to update. Any tokens after
                        // the fourth, such as the // name comment that writeSettings appends, are
                        // ignored.
                        if (tokens.length > 4) {
                            // extract the index number from the line
                            int idx = Integer.parseInt(tokens[2]);
                            ex = exStack.getEntryDirect(idx);
                            ex.dateStamp = df.string2days(tokens[1]);
                            ex.doneResult = Integer.parseInt(tokens[3]);
                            ex.reserve = Integer.parseInt(tokens[4]);
                            ex.index = idx;
                            exStack.replace(idx, ex);
                        }
                    }
                    if (line.substring(0, 2).equals("it")) {     // read initial test parameter
                        tokens = line.split("[ =]+");
                        // The layout is key, date, complete and weight, then three groups of six
                        // values each followed by a max strength, which is 4 + 3*7 = 25 tokens.
                        // Lines with 27 or more tokens also carry perseverance and flexibility at
                        // positions 25 and 26.
                        if (tokens.length > 24) {               // old version
                            it = new ItValues();
                            it.dateStamp = df.string2days(tokens[1]);
                            it.complete = Integer.parseInt(tokens[2]);
                            it.weightValue = Float.parseFloat(tokens[3]);

                            // compute new index
                            int index = 4;
                            for (int g = 0; g < 3; ++g) {
                                for (int i1 = 0; i1 < 6; ++i1) {
                                    it.arrayValue[g][i1] = Float.parseFloat(tokens[index]);
                                    ++index;  // increment index for token
                                }
                                it.maxStrength[g] = Float.parseFloat(tokens[index]);
                                ++index;
                            }
                            if (tokens.length > 26) {   // new version
                                it.perseverance = Float.parseFloat(tokens[index]);
                                it.flexibility = Float.parseFloat(tokens[index + 1]);
                            }
                            itStack.push(it);
                        }
                    }
                }
            }// while true
         }
        // remove empty entries
        cvStack.cleanup();

        // if both entries are empty, provide at least one entry
        cvStack.avoidEmptyStack();
        itStack.avoidEmptyStack();

    }// readSettings

    //= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    public void writeSettings(String filesDir, CvStack cvStack, ExStack exStack, ItStack itStack, PbStack pbStack) throws Exception {

        CubeValues cv;
        ExValues ex;
        ItValues it;
        PbValues pb;

        int index, i, max1;

        // open for writing file
        File pathName = FileHandler.getPathName(FileHandler.cubePathname, FileHandler.cubeFilename);
        // FileWriter without append replaces the whole file, so every value has to be written
        // again on each save.
        BufferedWriter writer = new BufferedWriter(new FileWriter(pathName));
        writer.write("\n// version code\n");
        String stringFormat = "vc=%02d\n";    // version code
        // Locale.US keeps ASCII digits and a '.' decimal separator, which Integer.parseInt and
        // Float.parseFloat in readSettings expect; %02d writes 5 as 05, which reads back as 5.
        writer.write(String.format(Locale.US, stringFormat, versionCode));

        writer.write("\n// setting\n");
        stringFormat = "se=%b\n";             // settings
        for(index=0; index<4; ++index)
            writer.write(String.format(Locale.US, stringFormat, setting[index]));

        writer.write("\n// training\n");
        stringFormat = "tr=%d\n";            // training (short version)
        String stringFormatD = "tr=%s\n";    // training (long version)
        for(index=0; index<6; ++index) {
            // Values above 999 are written as a date string through days2string and smaller ones
            // as plain numbers; readSettings tells them apart by the length of the token.
            if(training[index] > 999) { // long version
                writer.write(String.format(Locale.US, stringFormatD, df.days2string(training[index])));
            }
            else     // short version
            writer.write(String.format(Locale.US, stringFormat, training[index]));
        }

        writer.write("\n// timer\n");
        stringFormat = "ti=%d\n";            // timer
        for(index=0; index<8; ++index)
            writer.write(String.format(Locale.US, stringFormat, timer[index]));

        writer.write("\n// prStack (progress bars)\n");
        stringFormat = "pr=%s %02d %d %d\n";        // prStack
        // All maxProgressBars slots are written with the loop index in the index field, so each
        // saved pr line has the five-token form, e.g. pr=<date> 03 5 10.
        for(index=0; index<maxProgressBars; ++index) {
            pb = pbStack.getEntryDirect(index);
            writer.write(String.format(Locale.US, stringFormat, df.days2string(pb.dateStamp), index, pb.current, pb.total));
        }
        writer.write("\n// cvStack (cube values)\n");
        // Unlike the progress bars, the cv, ex and it sections write as many lines as their stacks
        // currently hold.
        max1 = cvStack.getSize();
        for (index = 0; index < max1; ++index) {
            cv = cvStack.getEntryDirect(index);
            stringFormat = "cv=%s %d %d %d %d %d %d %d\n";
            writer.write(String.format(Locale.US, stringFormat,
                             df.days2string(cv.dateStamp),
                             cv.tagesform,
                             cv.leistung,
                             cv.puls,
                             cv.training.ordinal(),
                             cv.kraft.ordinal(),
                             cv.ausdauer.ordinal(),
                             cv.technik.ordinal()));
        }
        writer.write("\n// exStack (exercises)\n");
        max1 = exStack.getSize();
        for(index=0; index<max1; ++index) {
            ex = exStack.getEntryDirect(index);
            // The trailing // and shortName are only for reading the file by eye, since
            // readSettings ignores every token after the fourth.
            stringFormat = "ex=%s %02d %d %d // %s\n";
            writer.write(String.format(Locale.US, stringFormat, df.days2string(ex.dateStamp), ex.index, ex.doneResult, ex.reserve, ex.shortName));
        }
        writer.write("\n// itStack (initial tests)\n");
        max1 = itStack.getSize();
        for(index=0; index<max1; ++index) {
            it = itStack.getEntryDirect(index);
            // %2.1f rounds each float to one decimal, so finer values are lost on save and reload;
            // e.g. 12.34 is written as 12.3.
            stringFormat = "it=%s %d %2.1f";
            writer.write(String.format(Locale.US, stringFormat, df.days2string(it.dateStamp), it.complete, it.weightValue));
            stringFormat = " %2.1f";
            for(i=0; i<3; ++i) {
                for(int j=0; j<6; ++j) {
                    writer.write(String.format(Locale.US, stringFormat, it.arrayValue[i][j]));
                }
                writer.write(String.format(Locale.US, stringFormat, it.maxStrength[i]));
            }
            // These two values are always written, so every saved it line has 27 tokens and is
            // read back in the branch that also parses perseverance and flexibility.
            stringFormat = " %2.1f %2.1f";   // perseverance + flexibility
            writer.write(String.format(Locale.US, stringFormat, it.perseverance, it.flexibility));

            writer.write("\n");
        }
        writer.close();

    }// writeSettings

    //= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    public void createHtmlFile(String filesDir) throws Exception {
        File pathName = FileHandler.getPathName(FileHandler.cubePathname, FileHandler.readMeFilename);
        BufferedWriter writer = new BufferedWriter(new FileWriter(pathName, fileAppend));
        writer.write("<html>\n");
        writer.write("<!-- Copyright (C) 2016 / Alex Sample -->\n");

        writer.write("<head>\n");
        writer.write("<title>Alex Sample: Documentation C.U.B.E.</title>\n");
        writer.write("<META HTTP-EQUIV=\"content-type\" CONTENT=\"text/html; charset=utf-8\">\n");
        writer.write("</head>\n");

        writer.write("<body bgcolor=white>\n");
        writer.write("C.U.B.E. App by Alex Sample <br>\n");
        writer.write("For more information, please click on: <br>\n");
        writer.write("<a href=\"http://www.sample-home.example/android/cube\">http://www.sample-home.example/android/cube</a>\n");
        writer.write("</body>\n");

        writer.write("</html>\n");
        writer.close();
    }// createHtmlFile

    //= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    public static void openLogfile(String filesDir) {
    }
    //= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    public static void closeLogfile() {
    }

    //= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    public static void logEntry(String entry) {
    }

    //= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    public static int getOffsetFromUtc() {
        if(offsetFromUtc == -1) {
            // getOffset returns milliseconds for the current instant, daylight saving included,
            // and that one value is reused for all later conversions.
            offsetFromUtc = TimeZone.getDefault().getOffset(new Date().getTime());
        }
        return offsetFromUtc;
    }

   //= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    public static String timeToString(long time) {

        // get the date in milliseconds
        Long timeLong = (time + getOffsetFromUtc());

        //extract the current milliseconds from the long
        int millis = (int) (timeLong % 1000);

        //extract the current second and divide the value by 1000 to turn milliseconds into seconds
        int second = (int) (timeLong / 1000) % 60;

        //extract the minutes by converting milliseconds to minutes by dividing timeLong by 60000
        int minute = (int) ((timeLong / (60000)) % 60);

        //extract the hours by converting milliseconds to hours by dividing timeLong by 3600000
        int hour = (int) ((timeLong / (3600000)) % 24);

        // Only the local time of day is kept, because the days are dropped by % 24; e.g. 3723004
        // ms at offset 0 gives 01:02:03.004.
        return String.format("%02d:%02d:%02d.%03d", hour, minute, second, millis);
    }
    //= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    public static double excelTime(long time) {
        // get the date in milliseconds
        Long timeLong = (time + getOffsetFromUtc());
        // The time is shifted to local time first, so the result is a local serial date; e.g.
        // 43200000 ms (12 h) at offset 0 gives 25569.5.
        double millis = (double)timeLong;

        // days since 1899-12-30 (Excel serial date of 1970-01-01 is 25569)
        millis = millis/(1000*60*60*24) + 25569.0;

        return millis;
    }
}// FileHandler
