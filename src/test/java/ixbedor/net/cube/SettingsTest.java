/*
 * Sets the cycle level to advanced on home, marks exercise 12 done on the training screen, then
 * opens the protocol table, leaving each screen first so that its state is written to Cube.ini
 * before the next screen reads it. The training spinner showing "Advanced" and today's table_05_01
 * showing "max strength" show that both values crossed screens through the file.
 */
package ixbedor.net.cube;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15: what one screen writes to Cube.ini the next one reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void theCycleLevelAndADoneExerciseReachTheNextScreensThroughCubeIni() {
		Act1_Chalkbag home = App.startRun();
		App.planCycle(home, R.id.a02_02_advanced, "3", "4");
		App.leave(home);

		Act2_Training training = App.menu(home, R.id.button2, Act2_Training.class);
		assertEquals("Advanced", ((Spinner) training.findViewById(R.id.spinner_1)).getSelectedItem().toString());
		App.click(training, R.id.a01_sel_2a);
		App.click(training, R.id.a01_sel_3b);
		App.click(training, R.id.a01_sel_4e);								// exercise 12: done
		App.answer(DialogInterface.BUTTON_POSITIVE);
		App.leave(training);

		Act4_Protocol protocol = App.menu(training, R.id.button4, Act4_Protocol.class);
		App.click(protocol, R.id.a04_sel_table);
		assertEquals("max strength", ((Spinner) protocol.findViewById(R.id.table_05_01)).getSelectedItem().toString());
	}
}
