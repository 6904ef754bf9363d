/*
 * Drives the app's first start through the age prompt and the intro pages with App's start, type
 * and click helpers, checking textAct01 after each step. The first test also checks the files the
 * first start creates, that the run layout appears only after the last page, and that a second
 * start opens the run layout directly. The second test shows that age text which is no number
 * leads through youth pages b and c before page d.
 */
package ixbedor.net.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: start and intro. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

	@Test
	public void firstStartWalksTheIntroAndTheNextStartOpensTheRunLayout() {
		Act1_Chalkbag home = App.start();
		assertEquals("Cube Finger Training Lite 1.0", App.text(home, R.id.headline));
		assertTrue(App.cubeFile("Cube.ini").exists());
		assertTrue(App.cubeFile("ReadMe.htm").exists());
		// Until the intro is finished the run layout's selector is not in the view tree, so
		// findViewById returns null.
		assertNull(home.findViewById(R.id.a01_selector_1));

		App.type(home, R.id.yearField, "25");							// adult: page 4
		assertEquals(home.getString(R.string.a01_01_01_d), App.text(home, R.id.textAct01));
		App.click(home, R.id.keyAck);									// page 6
		assertEquals(home.getString(R.string.a01_01_01_f), App.text(home, R.id.textAct01));
		App.click(home, R.id.keyAck);									// page 8: run layout
		assertNotNull(home.findViewById(R.id.a01_selector_1));
		// Read with true as default, so the check passes only if the finished intro stored false
		// under this key.
		assertFalse(home.getSharedPreferences("CUBE_DATA", Context.MODE_PRIVATE).getBoolean("fc", true));

		Act1_Chalkbag again = App.start();
		assertNotNull(again.findViewById(R.id.a01_selector_1));
		assertEquals("Cube Finger Training Lite 1.0", App.text(again, R.id.headline));
	}

	@Test
	public void anAgeThatIsNoNumberCountsAsYoungAndShowsTheYouthPages() {
		Act1_Chalkbag home = App.start();
		App.type(home, R.id.yearField, "twelve");
		assertEquals(home.getString(R.string.a01_01_01_b), App.text(home, R.id.textAct01));
		App.click(home, R.id.keyAck);
		assertEquals(home.getString(R.string.a01_01_01_c), App.text(home, R.id.textAct01));
		App.click(home, R.id.keyAck);
		assertEquals(home.getString(R.string.a01_01_01_d), App.text(home, R.id.textAct01));
	}
}
