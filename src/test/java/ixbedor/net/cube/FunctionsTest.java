/*
 * Checks DateFunctions and OtherFunctions without Android. Day numbers match java.time epoch days
 * and convert both ways, malformed or impossible dates throw NumberFormatException, and the weight
 * case decides the relief text.
 */
package ixbedor.net.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.time.LocalDate;

import ixbedor.net.cube.functions.DateFunctions;
import ixbedor.net.cube.functions.OtherFunctions;

/** The day numbers of Cube.ini and the weight cases of the exercises. */
public class FunctionsTest {

	@Test
	public void dayNumbersAndDatesConvertBothWaysAndOtherTextIsRefused() {
		DateFunctions df = new DateFunctions();
		assertEquals(LocalDate.now().toEpochDay(), df.getCurrentDays());
		// Day 0 is 01.01.1970, and 11016 is the leap day 29.02.2000.
		int[] days = {20804, 11016, 0};
		String[] texts = {"17.12.2026", "29.02.2000", "01.01.1970"};
		for (int i = 0; i < days.length; i++) {
			assertEquals(texts[i], df.days2string(days[i]));
			assertEquals(days[i], df.string2days(texts[i]));
		}
		// 29.02.2026 and month 13 fail the strict calendar; the dashed form, 2 and the empty text
		// fail the three-token split.
		for (String text : new String[] {"29.02.2026", "1.13.2026", "17-12-2026", "2", ""})
			try {
				df.string2days(text);
				fail(text);
			}
			catch (NumberFormatException expected) {
			}
	}

	@Test
	public void aLoadAboveTheBodyWeightIsHungOneArmAtATime() {
		OtherFunctions of = new OtherFunctions();
		String[] texts = {"one arm at a time, relief %.1f kg each", "both arms, relief %.1f kg", "no test value yet"};
		// Load 60 under body weight 80 is case 1, relief 80 - 60 = 20; an equal load stays case 1;
		// load 100 is case 0, relief 80 - 50 = 30 per arm; load 0 has no test.
		assertEquals("both arms, relief 20.0 kg", of.getExercise(60, 80, texts));
		assertEquals("both arms, relief 0.0 kg", of.getExercise(80, 80, texts));
		assertEquals("one arm at a time, relief 30.0 kg each", of.getExercise(100, 80, texts));
		assertEquals("no test value yet", of.getExercise(0, 80, texts));
		assertEquals(0, of.getWeightCase(100, 80));
	}
}
