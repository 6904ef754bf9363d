/*
 * Drives the training screen from a Cube.ini holding one test from today. Picking class, goal and
 * method lists the exercises. An untimed exercise is marked done through its dialog, and a timed
 * one shows relief weights and then starts the timer with its index. Afterwards Cube.ini is
 * checked for the timer values, the done date, the counters and today's cube values.
 */
package ixbedor.net.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the exercise list, the done question and the start of a timed exercise. */
@RunWith(RobolectricTestRunner.class)
public class ExercisesTest {

	/**
	 * The ini is written before the app starts, so the test is read at launch; idle lets the
	 * spinner's selection take effect.
	 */
	private static Act2_Training exercises(int classification) throws Exception {
		// the newest test: 80 kg, grips held with 40, 30 and 20 kg less than the body weight
		App.writeIni("it=" + App.day(0) + " 2 80.0 40 40 40 40 40 40 40.0 50 50 50 50 50 50 30.0"
				+ " 60 60 60 60 60 60 20.0 0.0 0.0\n");
		Act2_Training training = App.menu(App.startRun(), R.id.button2, Act2_Training.class);
		((Spinner) training.findViewById(R.id.spinner_1)).setSelection(classification);
		App.idle();
		return training;
	}

	private static RadioButton entry(Act2_Training training, int i) {
		return (RadioButton) ((RadioGroup) training.findViewById(R.id.selector_4)).getChildAt(i);
	}

	@Test
	public void doneAndTimedExercisesAreCountedSavedAndStarted() throws Exception {
		Act2_Training training = exercises(1);							// advanced
		App.click(training, R.id.a01_sel_2a);							// strength
		App.click(training, R.id.a01_sel_3b);							// intramuscular coordination
		// Entries 8 to 12 of exStack are the five exercises listed; none is done yet, so each
		// shows the placeholder date in white.
		for (int i = 0; i < 5; i++)
			assertEquals("--.--.----: " + Act1_Chalkbag.exStack.getEntryDirect(8 + i).shortName,
					entry(training, i).getText().toString());
		assertEquals(0xffffffff, entry(training, 0).getCurrentTextColor());

		App.click(training, R.id.a01_sel_4e);							// exercise 12 has no timer
		// Confirming the done question dates the entry today and turns its text green.
		App.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(App.day(0) + ": " + training.getString(R.string.a04_ex_12_a), entry(training, 4).getText().toString());
		assertEquals(0xff00ff00, entry(training, 4).getCurrentTextColor());

		App.click(training, R.id.a01_sel_4a);							// exercise 8: 80 % of each grip
		String message = App.message();
		// Each grip load is 80 % of its value and stays below the 80 kg body weight, so case 1
		// applies: 80 % of 40 kg is 32 kg, relief 80 - 32 = 48; 30 and 20 kg give 56 and 64.
		assertTrue(message, message.contains("both arms, relief 48.0 kg\n"));
		assertTrue(message, message.contains("both arms, relief 56.0 kg\n"));
		assertTrue(message, message.contains("both arms, relief 64.0 kg\n"));
		App.answer(DialogInterface.BUTTON_POSITIVE);

		Intent timer = shadowOf(training).getNextStartedActivity();
		assertEquals(Act3_Timer.class.getName(), timer.getComponent().getClassName());
		// The timer gets the exercise index 8 as the int extra index.
		assertEquals(8, timer.getIntExtra("index", -1));
		String ini = App.ini();
		// Starting the timed exercise wrote these ti values to Cube.ini.
		assertTrue(ini, ini.contains("ti=30\nti=8\nti=240\nti=6\nti=3\nti=0\nti=5\n"));
		assertTrue(ini, ini.contains("ex=" + App.day(0) + " 12 2 0 "));
		assertTrue(ini, ini.contains(" 02 1 0\n"));						// timed coordination counter
		assertTrue(ini, ini.contains(" 03 1 0\n"));						// untimed coordination counter
		assertTrue(ini, ini.contains("cv=" + App.day(0) + " 0 0 0 0 1 0 0\n"));
	}

	@Test
	public void aChoiceWithoutExercisesSaysSo() throws Exception {
		Act2_Training training = exercises(0);							// beginners have no coordination
		App.click(training, R.id.a01_sel_2a);
		App.click(training, R.id.a01_sel_3b);
		// With nothing to list, the first radio button carries the no-exercise text and the rest
		// are hidden.
		assertEquals(training.getString(R.string.a04_no_exercise), entry(training, 0).getText().toString());
		assertEquals(View.GONE, entry(training, 1).getVisibility());
	}
}
