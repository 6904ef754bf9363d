/*
 * Clicks the help buttons on the home, protocol and training screens and checks that each dialog
 * shows the string for the current option, page or view. Every dialog is closed before the next
 * click, so the newest dialog on screen is always the one just opened.
 */
package ixbedor.net.cube;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: each screen's help button shows the help text of what is on screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	/**
	 * The shown message must equal the expected string; answering positive closes the dialog.
	 */
	private static void help(android.app.Activity screen, int button, int text) {
		App.click(screen, button);
		assertEquals(screen.getString(text), App.message());
		App.answer(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void homeHelpFollowsTheOptionAndThePage() {
		Act1_Chalkbag home = App.startRun();
		App.click(home, R.id.a01_sel_1b);
		help(home, R.id.buttonHelp_2, R.string.helpContext_1a);
		// Planning up to the focus page switches the same help button to its second text.
		App.planCycle(home, R.id.a02_02_advanced, "3", "4");				// focus page 6
		help(home, R.id.buttonHelp_2, R.string.helpContext_1b);
		App.click(home, R.id.a01_sel_1c);
		App.answer(DialogInterface.BUTTON_NEGATIVE);						// keep the last test
		help(home, R.id.buttonHelp_2, R.string.helpContext_1c);
		App.click(home, R.id.a01_sel_1d);
		help(home, R.id.buttonHelp_2, R.string.helpContext_1d);
	}

	@Test
	public void protocolHelpFollowsTheViewAndExercisesHaveOneText() {
		Act4_Protocol protocol = App.menu(App.startRun(), R.id.button4, Act4_Protocol.class);
		// Graph, table and test view each give the one help button a different text.
		App.click(protocol, R.id.a04_sel_graf);
		help(protocol, R.id.buttonHelp_1, R.string.helpContext_4a);
		App.click(protocol, R.id.a04_sel_table);
		help(protocol, R.id.buttonHelp_1, R.string.helpContext_4b);
		App.click(protocol, R.id.a04_sel_test);
		help(protocol, R.id.buttonHelp_1, R.string.helpContext_4c);

		Act2_Training training = App.menu(protocol, R.id.button2, Act2_Training.class);
		// The training screen opened from the protocol menu has a single help text.
		help(training, R.id.buttonHelp_1, R.string.helpContext_2a);
	}
}
