package ixbedor.net.cube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * Drives the app as a person does: start from the launcher, type, click, answer dialogs, follow
 * the started screens. Each test class runs in a fresh JVM (pom: reuseForks false).
 */
final class App {

	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

	static Act1_Chalkbag start() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("ixbedor.net.cube");
		return open(Act1_Chalkbag.class, intent);
	}

	/** A later start: the intro is done (shared preference fc=false). */
	static Act1_Chalkbag startRun() {
		RuntimeEnvironment.getApplication().getSharedPreferences("CUBE_DATA", Context.MODE_PRIVATE)
				.edit().putBoolean("fc", false).commit();
		return start();
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** Leaves a screen: pause and stop. */
	static void leave(Activity activity) {
		controllers.get(activity).pause().stop();
		idle();
	}

	/** Opens the screen that the given one started, through its whole start. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName()))
			throw new AssertionError("started: " + intent);
		return open(expected, intent);
	}

	/** Opens a screen through the menu line of another one. */
	static <T extends Activity> T menu(Activity from, int buttonId, Class<T> expected) {
		click(from, buttonId);
		return next(from, expected);
	}

	/** Plans a cycle on the home screen up to the page after the weeks: level, times, weeks. */
	static void planCycle(Act1_Chalkbag home, int level, String times, String weeks) {
		click(home, R.id.a01_sel_1b);
		click(home, R.id.newCycle);
		click(home, level);
		click(home, R.id.a02_02_continue);
		type(home, R.id.timesField, times);
		type(home, R.id.weeksField, weeks);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void type(Activity activity, int id, String text) {
		type((EditText) activity.findViewById(id), text);
	}

	static void type(EditText field, String text) {
		field.setText(text);
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the given number of seconds pass on the main looper. */
	static void seconds(int count) {
		for (int i = 0; i < count; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The newest dialog still on screen, or null. */
	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	static String message() {
		return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
	}

	/** Presses a button (DialogInterface.BUTTON_POSITIVE / _NEGATIVE) of the newest dialog. */
	static void answer(int which) {
		Dialog dialog = dialog();
		Button button = dialog instanceof android.app.AlertDialog
				? ((android.app.AlertDialog) dialog).getButton(which)
				: ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
		button.performClick();
		idle();
	}

	static File cubeFile(String name) {
		return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Cube/" + name);
	}

	static String ini() throws Exception {
		return new String(Files.readAllBytes(cubeFile("Cube.ini").toPath()), StandardCharsets.UTF_8);
	}

	static void writeIni(String text) throws Exception {
		cubeFile("Cube.ini").getParentFile().mkdirs();
		Files.write(cubeFile("Cube.ini").toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** A day as Cube.ini writes it, counted from today. */
	static String day(int fromToday) {
		LocalDate date = LocalDate.now().plusDays(fromToday);
		return String.format("%02d.%02d.%04d", date.getDayOfMonth(), date.getMonthValue(), date.getYear());
	}
}
