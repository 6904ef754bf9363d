package ixbedor.net.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: a start on a new day counts the days passed; a full day counter ends the cycle. */
@RunWith(RobolectricTestRunner.class)
public class NewDayTest {

	/** A cycle of 3 per week over 4 weeks, last used three days ago, day counter at dayCount. */
	private static void lastUsedThreeDaysAgo(int dayCount, int dayTotal) throws Exception {
		String ago = App.day(-3);
		StringBuilder ini = new StringBuilder("vc=01\ntr=1\ntr=3\ntr=0\ntr=4\ntr=0\ntr=0\n");
		ini.append("pr=" + ago + " 00 " + dayCount + " " + dayTotal + "\n");
		int[][] bars = {{3, 6}, {1, 2}, {1, 2}, {1, 2}, {1, 2}, {3, 6}, {3, 6}};
		for (int i = 0; i < 7; i++)
			ini.append(String.format("pr=%s %02d %d %d\n", ago, i + 1, bars[i][0], bars[i][1]));
		ini.append("cv=" + ago + " 50 50 60 1 0 0 0\n");
		App.writeIni(ini.toString());
	}

	@Test
	public void theDayCounterReachingItsTotalShowsTheCycleSummary() throws Exception {
		lastUsedThreeDaysAgo(12, 14);
		Act1_Chalkbag home = App.startRun();

		// 13 of 26 workouts: 50 %; 3 per week stays 3; (3 + 4) / 2 = 3 new; 6 days off
		assertEquals(String.format(home.getString(R.string.helpContext_1e), 50, 3, 3, 6), App.message());
		String ini = App.ini();
		assertTrue(ini, ini.contains("pr=" + App.day(-3) + " 00 15 14\n"));
		assertTrue(ini, ini.contains("cv=" + App.day(0) + " 0 0 0 0 0 0 0\n"));
	}

	@Test
	public void beforeTheTotalOnlyTheDaysAreCounted() throws Exception {
		lastUsedThreeDaysAgo(5, 28);
		App.startRun();
		assertNull(App.dialog());
		assertTrue(App.ini().contains(" 00 8 28\n"));
	}
}
