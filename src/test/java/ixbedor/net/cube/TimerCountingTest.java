/*
 * Runs timer sessions second by second and records each second's phase as a letter, so a whole
 * session is compared with one expected string. phases maps textAct's text to P, E, A, S, B or R
 * by its index in ids. endsAfter starts the session and checks the letters, then checks that one
 * second remains and block_1b is still visible until one more second makes block_1a visible. The
 * last test opens exercise 8 from the training list, cuts it to three seconds and checks that its
 * end asks for success only while its screen is still open.
 */
package ixbedor.net.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The timer's counting: phases, repetitions and rounds end when the total time says. */
@RunWith(RobolectricTestRunner.class)
public class TimerCountingTest {

	/** Runs a started session tick by tick; each tick's phase as one letter (see below). */
	private static String phases(Act3_Timer timer, int ticks) {
		// A second whose text matches none of the ids adds no letter, so the result can be shorter
		// than ticks.
		String letters = "";
		for (int i = 0; i < ticks; i++) {
			App.seconds(1);
			String text = App.text(timer, R.id.textAct);
			int[] ids = {R.string.a03_01_01, R.string.a03_02_01, R.string.a03_02_01a, R.string.a03_02_01c,
					R.string.a03_02_01b, R.string.a03_03_01};
			for (int k = 0; k < ids.length; k++)
				if (text.equals(timer.getString(ids[k])))
					letters += "PEASBR".charAt(k);
		}
		return letters;
	}

	private static void endsAfter(Act3_Timer timer, String expected) {
		App.click(timer, R.id.KeyStart);
		assertEquals(expected, phases(timer, expected.length()));
		// The letters cover all but the last second: 28 letters of the 29-second session leave
		// 0:01.
		assertEquals("0:01", App.text(timer, R.id.remainingTime));
		assertEquals(View.VISIBLE, timer.findViewById(R.id.block_1b).getVisibility());
		App.seconds(1);
		assertEquals(View.VISIBLE, timer.findViewById(R.id.block_1a).getVisibility());
	}

	@Test
	public void withBothArmsEachRepetitionIsOneExercise() {
		// The 28 letters are 4 P, four exercises of 3 E and three relaxes of 4 R; the final relax
		// is not run.
		Act3_Timer timer = TimerTest.timer("5", "3", "4", 2, 2, false);
		assertEquals("0:29", App.text(timer, R.id.totalTime));
		endsAfter(timer, "PPPP" + "EEERRRR" + "EEERRRR" + "EEERRRR" + "EEE");
	}

	@Test
	public void withSeparateArmsEachRepetitionIsTwoExercisesAndASwitch() {
		Act3_Timer timer = TimerTest.timer("5", "3", "4", 2, 2, true);
		assertEquals("0:53", App.text(timer, R.id.totalTime));				// + 2*2*(3+3)
		// Each of the four exercises becomes 9 letters: 3 A, 3 S for the 3-second switch chosen at
		// spinner1 position 0, and 3 B.
		endsAfter(timer, "PPPP" + "AAASSSBBBRRRR" + "AAASSSBBBRRRR" + "AAASSSBBBRRRR" + "AAASSSBBB");
	}

	/** Exercise 8 from the exercise list, opened on the timer and set to a 3-second session. */
	private static Act3_Timer exercise8() throws Exception {
		// Advanced, then 2a, 3b and 4a reach exercise 8; the times are then cut to prepare 2,
		// exercise 1, relax 1 with one repetition and one round, 2 + 1 + 1 - 1 = 3 seconds.
		Act2_Training training = App.menu(App.startRun(), R.id.button2, Act2_Training.class);
		((Spinner) training.findViewById(R.id.spinner_1)).setSelection(1);	// advanced
		App.idle();
		App.click(training, R.id.a01_sel_2a);
		App.click(training, R.id.a01_sel_3b);
		App.click(training, R.id.a01_sel_4a);								// exercise 8, timed
		App.answer(DialogInterface.BUTTON_POSITIVE);
		Act3_Timer timer = App.next(training, Act3_Timer.class);
		assertEquals("0:30", App.text(timer, R.id.text0));					// the exercise's own times
		App.type(timer, R.id.text0, "2");
		App.type(timer, R.id.text1, "1");
		App.type(timer, R.id.text2, "1");
		((Spinner) timer.findViewById(R.id.spinner3)).setSelection(0);
		((Spinner) timer.findViewById(R.id.spinner4)).setSelection(0);
		App.idle();
		return timer;
	}

	@Test
	public void theEndOfAnExerciseSessionAsksForItsSuccess() throws Exception {
		// The screen is finished before its 3 seconds end, so no success dialog may be open
		// afterwards.
		Act3_Timer closing = exercise8();									// ends while its screen closes
		App.click(closing, R.id.KeyStart);
		closing.finish();
		App.seconds(3);
		assertNull(App.dialog());

		Act3_Timer timer = exercise8();
		App.click(timer, R.id.KeyStart);
		assertTrue(App.text(timer, R.id.block_4b_button).endsWith(timer.getString(R.string.a02_case_2)));
		App.seconds(3);
		assertEquals(timer.getString(R.string.successCheck), App.message());
		// Answering no still writes an ex= record for exercise 08 dated today.
		App.answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(App.ini().contains("ex=" + App.day(0) + " 08 1 0 "));
	}
}
