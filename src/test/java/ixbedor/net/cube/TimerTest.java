/*
 * Drives the interval timer as a user would. timer() opens it from home, types the three times,
 * sets the switch, repetition and round spinners and makes checkbox_1 match the arms flag;
 * TimerCountingTest reuses it. The test checks clamping and formatting of typed times, the speaker
 * toggle, that pause freezes the remaining time, the upgrade hint at a session's end and on the
 * first back press, and that stop brings back the start button and the total.
 */
package ixbedor.net.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the interval timer, run as a person does. */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {

	/** Opens the timer from home and enters a session: times as typed, spinner positions. */
	static Act3_Timer timer(String prepare, String exercise, String relax, int repetitions, int rounds, boolean arms) {
		// Times go in as typed text, so the fields' own parsing applies; spinner positions start
		// at 0, hence repetitions - 1 and rounds - 1.
		Act3_Timer timer = App.menu(App.startRun(), R.id.button3, Act3_Timer.class);
		App.type(timer, R.id.text0, prepare);
		App.type(timer, R.id.text1, exercise);
		App.type(timer, R.id.text2, relax);
		((Spinner) timer.findViewById(R.id.spinner1)).setSelection(0);		// switch 3 s
		((Spinner) timer.findViewById(R.id.spinner3)).setSelection(repetitions - 1);
		((Spinner) timer.findViewById(R.id.spinner4)).setSelection(rounds - 1);
		// Lets the posted spinner selections take effect before the checkbox is read.
		App.idle();
		// Clicking only when the state differs makes the result independent of the checkbox's
		// starting state.
		if (((CheckBox) timer.findViewById(R.id.checkbox_1)).isChecked() != arms)
			App.click(timer, R.id.checkbox_1);
		return timer;
	}

	@Test
	public void aSessionCountsDownPausesEndsAndOffersTheUpgrade() {
		Act3_Timer timer = timer("0:05", "3", "12:75", 2, 2, false);
		assertEquals("9:59", App.text(timer, R.id.text2));					// beyond 9:59: clamped
		// A dot is read like a colon: "0.04" is shown as 0:04.
		App.type(timer, R.id.text2, "0.04");
		assertEquals("0:04", App.text(timer, R.id.text2));
		assertEquals("0:29", App.text(timer, R.id.totalTime));				// 5 + 2*2*(3+4) - 4

		String soundOn = App.text(timer, R.id.KeySpeaker);
		App.click(timer, R.id.KeySpeaker);
		assertEquals(timer.getString(R.string.a03_06_04b), App.text(timer, R.id.KeySpeaker));
		App.click(timer, R.id.KeySpeaker);
		assertEquals(soundOn, App.text(timer, R.id.KeySpeaker));

		App.click(timer, R.id.KeyStart);
		assertEquals(View.GONE, timer.findViewById(R.id.block_1a).getVisibility());
		App.seconds(3);
		assertEquals("0:26", App.text(timer, R.id.remainingTime));
		App.click(timer, R.id.KeyPause);
		App.seconds(5);
		// Five paused seconds leave 0:26, so after resuming exactly 26 more seconds end the
		// session.
		assertEquals("0:26", App.text(timer, R.id.remainingTime));
		App.click(timer, R.id.KeyPause);
		App.seconds(26);
		assertEquals(View.VISIBLE, timer.findViewById(R.id.block_1a).getVisibility());
		assertEquals(timer.getString(R.string.upgradeHint_3), App.message());
		App.answer(DialogInterface.BUTTON_NEGATIVE);

		App.click(timer, R.id.KeyStart);
		App.seconds(2);
		App.click(timer, R.id.KeyStop);
		assertEquals(View.VISIBLE, timer.findViewById(R.id.KeyStart).getVisibility());
		assertTrue(App.text(timer, R.id.totalTime).equals("0:29"));

		timer.onBackPressed();
		assertEquals(timer.getString(R.string.upgradeHint_3), App.message());
		App.answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(timer.isFinishing());
		timer.onBackPressed();												// the second back leaves
		assertTrue(timer.isFinishing());
	}
}
