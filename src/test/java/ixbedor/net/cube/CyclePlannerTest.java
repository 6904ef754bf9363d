/*
 * Runs the cycle planner on the home screen and checks the progress totals, once in the Cube.ini
 * written when the screen is left and once directly in pbStack.
 */
package ixbedor.net.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the training cycle planner fills the progress-bar totals and stores them. */
@RunWith(RobolectricTestRunner.class)
public class CyclePlannerTest {

	@Test
	public void aPlannedCycleFillsTheTotalsAndLeavingStoresThem() throws Exception {
		Act1_Chalkbag home = App.startRun();
		App.planCycle(home, R.id.a02_02_advanced, "3", "4");
		App.click(home, R.id.a02_06_muscleincrease);
		App.click(home, R.id.a02_06_continue);
		assertEquals(View.VISIBLE, home.findViewById(R.id.page_8).getVisibility());

		// Pausing and stopping the screen is what writes Cube.ini, so the file is read only after
		// this.
		App.leave(home);
		String ini = App.ini();
		// One total for each pr index from 00 to 07, written at day 0 with nothing done yet.
		int[] totals = {28, 6, 2, 2, 2, 2, 6, 6};
		for (int i = 0; i < 8; i++)
			assertTrue(ini, ini.contains(String.format("pr=01.01.1970 %02d 0 %d\n", i, totals[i])));
		assertTrue(ini, ini.contains("tr=1\ntr=3\ntr=0\ntr=4\ntr=0\n"));
	}

	@Test
	public void beginnersSkipTheFocusPageAndFieldsAreClamped() {
		Act1_Chalkbag home = App.startRun();
		App.planCycle(home, R.id.a02_02_beginner, "30", "1");			// clamped to 7 and 2
		// Beginners go from the weeks straight to page 8, and the focus page stays hidden.
		assertEquals(View.GONE, home.findViewById(R.id.page_6).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.page_8).getVisibility());
		// 2 weeks of 7: 14 days, split 0.5 / 0 / 0.5 of 14 workouts, halves made even
		int[] totals = {14, 7, 0, 0, 4, 4, 7, 7};
		for (int i = 0; i < 8; i++)
			assertEquals(totals[i], Act1_Chalkbag.pbStack.getEntryDirect(i).total);
	}
}
