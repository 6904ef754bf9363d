/*
 * Tests the protocol screen's week table and its test-data panel against a Cube.ini that
 * protocol() writes: four se flags, eight progress counters at 0 of 10, and curve records for days
 * 0, -1, -2 and -4. The table shows today and yesterday in spinners (table_xx_01 and table_xx_02)
 * and older days in TextView cells of trend_table. Spinner edits reach Cube.ini only when the
 * screen is left. counters() joins the current values of pbStack's eight entries, so tests can see
 * which edits and buttons advanced which counter.
 */
package ixbedor.net.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 9 and 10: the protocol's week table and test data. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTableTest {

	/** Days 0, -1, -2 and -4 stored (-3 missing); every progress counter at 0 of 10. */
	private static Act4_Protocol protocol(int selector) throws Exception {
		// The four se lines become the test panel's checkbox states; the third, false here, is the
		// one checkbox_2 switches.
		StringBuilder ini = new StringBuilder("se=true\nse=false\nse=false\nse=true\n");
		for (int i = 0; i < 8; i++)
			ini.append(String.format("pr=%s %02d 0 10\n", App.day(0), i));
		// Day -3 gets no record, so its table column has to show "-".
		ini.append("cv=" + App.day(-4) + " 80 80 80 0 1 0 2\n");
		ini.append("cv=" + App.day(-2) + " 70 65 50 1 3 2 1\n");
		ini.append("cv=" + App.day(-1) + " 42 0 120 0 0 0 0\n");
		ini.append("cv=" + App.day(0) + " 55 60 72 1 2 1 0\n");
		App.writeIni(ini.toString());
		Act4_Protocol protocol = App.menu(App.startRun(), R.id.button4, Act4_Protocol.class);
		App.click(protocol, selector);
		return protocol;
	}

	/**
	 * The spinner's selected item as text, which is what the field shows.
	 */
	private static String shown(Act4_Protocol protocol, int id) {
		return ((Spinner) protocol.findViewById(id)).getSelectedItem().toString();
	}

	/**
	 * Row and column index into trend_table; the assertions below place day -2 in column 3, the
	 * absent day -3 in column 4 and day -4 in column 5.
	 */
	private static TextView cell(Act4_Protocol protocol, int row, int col) {
		return (TextView) ((TableRow) ((TableLayout) protocol.findViewById(R.id.trend_table)).getChildAt(row)).getChildAt(col);
	}

	/**
	 * The spinner's selection listener runs from posted work, so App.idle must follow setSelection
	 * before anything is checked.
	 */
	private static void select(Act4_Protocol protocol, int id, int position) {
		((Spinner) protocol.findViewById(id)).setSelection(position);
		App.idle();
	}

	/**
	 * Each counter adds its digits, so "00110000" means the third and fourth counters are at 1; a
	 * value of 10 adds two characters.
	 */
	private static String counters() {
		String text = "";
		for (int i = 0; i < 8; i++)
			text += Act1_Chalkbag.pbStack.getEntryDirect(i).current;
		return text;
	}

	@Test
	public void theWeekTableShowsTheDaysAndLeavingStoresTheEditedOnes() throws Exception {
		Act4_Protocol protocol = protocol(R.id.a04_sel_table);
		assertEquals(View.VISIBLE, protocol.findViewById(R.id.trend_of_week).getVisibility());
		assertEquals(View.GONE, protocol.findViewById(R.id.line_training).getVisibility());
		assertEquals("55", shown(protocol, R.id.table_01_01));
		assertEquals("72", shown(protocol, R.id.table_03_01));
		assertEquals("muscle building", shown(protocol, R.id.table_05_01));
		// Row 0 holds the day offset as column header; the rows below hold that day's values.
		assertEquals("-2", cell(protocol, 0, 3).getText().toString());		// older days by date
		assertEquals("70", cell(protocol, 1, 3).getText().toString());
		assertEquals("both", cell(protocol, 5, 3).getText().toString());
		assertEquals(R.drawable.cell_bg_red_green, shadowOf(cell(protocol, 5, 3).getBackground()).getCreatedFromResId());
		assertEquals("-", cell(protocol, 1, 4).getText().toString());		// day -3 is missing
		assertEquals("80", cell(protocol, 1, 5).getText().toString());
		assertEquals(R.drawable.cell_bg_red, shadowOf(cell(protocol, 5, 5).getBackground()).getCreatedFromResId());

		select(protocol, R.id.table_01_01, 1);								// today's form 30
		select(protocol, R.id.table_03_01, 71);								// today's pulse 100
		select(protocol, R.id.table_07_02, 2);								// yesterday's technique
		// Leaving writes today's form 55 as 30 and pulse 72 as 100, and yesterday's record as
		// shown on screen: 42 as 45, the pulse 120 as 0, and technique position 2 in the last
		// field.
		App.leave(protocol);
		String ini = App.ini();
		assertTrue(ini, ini.contains("cv=" + App.day(0) + " 30 60 100 1 2 1 0\n"));
		assertTrue(ini, ini.contains("cv=" + App.day(-1) + " 45 0 0 0 0 0 2\n"));
	}

	@Test
	public void valuesAreShownOnTheNextStepAndPulsesOutsideTheirRangeAsNoValue() throws Exception {
		Act4_Protocol protocol = protocol(R.id.a04_sel_table);
		// The value shown here, not the stored 42, is what leaving writes back, as the previous
		// test's day -1 record shows.
		assertEquals("45", shown(protocol, R.id.table_01_02));				// 42 rounds up
		assertEquals("?", shown(protocol, R.id.table_03_02));				// 120 is no pulse
		assertEquals("?", shown(protocol, R.id.table_02_02));				// 0 is no value
		assertEquals("-", cell(protocol, 2, 4).getText().toString());
		assertEquals("50", cell(protocol, 3, 3).getText().toString());
	}

	@Test
	public void onlyABitGoingFromClearToSetCountsAndASessionCountsAllButTheDays() throws Exception {
		Act4_Protocol protocol = protocol(R.id.a04_sel_table);
		// Clear to set in one spinner raises the third and fourth counters from 0 to 1.
		select(protocol, R.id.table_05_01, 3);								// muscle building -> both
		assertEquals("00110000", counters());
		// Going from set to clear, here and in the next line, leaves every counter unchanged.
		select(protocol, R.id.table_05_01, 1);								// both -> max strength
		select(protocol, R.id.table_06_01, 0);								// aerobic -> none
		assertEquals("00110000", counters());
		// Yesterday's spinner counts as well: none to both raises the fifth and sixth counters.
		select(protocol, R.id.table_06_02, 3);								// yesterday none -> both
		assertEquals("00111100", counters());

		// This button resets today's table_05_01 to none without lowering any counter.
		App.click(protocol, R.id.a04_ruhetag);
		assertEquals("none", shown(protocol, R.id.table_05_01));
		App.click(protocol, R.id.a04_session);
		assertEquals("both", shown(protocol, R.id.table_07_01));
		// Compared with "00111100", every counter except the first rose by one; the first counter
		// holds the days.
		assertEquals("01222211", counters());
		App.click(protocol, R.id.a04_training);
		assertEquals("both", shown(protocol, R.id.table_07_01));
		App.leave(protocol);
		// Today's record keeps 55 60 72 and stores the flags set by the buttons: 1 3 3 3.
		assertTrue(App.ini().contains("cv=" + App.day(0) + " 55 60 72 1 3 3 3\n"));
	}

	@Test
	public void theCheckedStoresAloneAreGeneratedAndClearedAfterAYes() throws Exception {
		Act4_Protocol protocol = protocol(R.id.a04_sel_test);
		assertEquals(View.VISIBLE, protocol.findViewById(R.id.test_data).getVisibility());
		assertFalse(((CheckBox) protocol.findViewById(R.id.checkbox_2)).isChecked());
		// The checkbox writes its se line at once; Cube.ini changes before the screen is left.
		App.click(protocol, R.id.checkbox_2);								// initial tests too
		assertTrue(App.ini().contains("se=true\nse=false\nse=true\nse=true\n"));

		App.click(protocol, R.id.buttonTestGen);
		// Answering no leaves all counters at zero.
		App.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("00000000", counters());
		App.click(protocol, R.id.buttonTestGen);
		assertEquals(protocol.getString(R.string.a04_test_query), App.message());
		App.answer(DialogInterface.BUTTON_POSITIVE);
		// The days counter reads 10 and the others 6 down to 0, so the joined string is nine
		// characters long.
		assertEquals("10" + "6543210", counters());				// days: (0 + 10) % 15
		assertEquals(40, Act4_Protocol.td.getCount());						// the graph has days 0 to -39
		assertEquals(0, Act1_Chalkbag.exStack.getEntryDirect(0).doneResult);	// exercises unchecked
		App.leave(protocol);
		String ini = App.ini();
		assertTrue(ini, ini.contains("cv=" + App.day(-39) + " "));
		assertTrue(ini, ini.contains(" 2 100.0 50.0 51.0 52.0 53.0 54.0 55.0 47.5 "));

		protocol = App.menu(App.startRun(), R.id.button4, Act4_Protocol.class);
		// Clearing with yes resets all counters and leaves itStack with a single entry; the
		// generated day -39 record is gone after leaving.
		App.click(protocol, R.id.buttonTestClr);
		App.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("00000000", counters());
		assertEquals(1, Act1_Chalkbag.itStack.getSize());
		App.leave(protocol);
		assertFalse(App.ini().contains("cv=" + App.day(-39) + " "));
		assertTrue(App.ini().contains(" 00 0 10\n"));						// totals stay
	}
}
