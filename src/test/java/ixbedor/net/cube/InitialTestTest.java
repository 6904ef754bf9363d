/*
 * Enters an initial strength test on the home screen. It starts a new dated test, types the body
 * weight and grip values, and checks the result per row, the refusal of non-numbers, the
 * completeness level and the stored it line. The test created on the first read stays in itStack
 * and shows read-only under its own button.
 */
package ixbedor.net.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the initial strength test. */
@RunWith(RobolectricTestRunner.class)
public class InitialTestTest {

	/**
	 * Cells are addressed by row and column; columns 1 to 6 are the grip fields and column 7 the
	 * row's result.
	 */
	private static TextView cell(Act1_Chalkbag home, int table, int row, int col) {
		return (TextView) ((TableRow) ((TableLayout) home.findViewById(table)).getChildAt(row)).getChildAt(col);
	}

	@Test
	public void aNewTestGivesTheMaxStrengthOfEachRowAndIsSaved() throws Exception {
		Act1_Chalkbag home = App.startRun();
		App.click(home, R.id.a01_sel_1c);
		assertEquals(home.getString(R.string.a02_01_newCycle), App.message());
		App.answer(DialogInterface.BUTTON_POSITIVE);						// new dated test

		App.type(home, R.id.table_0_01_00, "80");
		App.type((EditText) cell(home, R.id.initial_table_0, 2, 1), "60");
		App.type((EditText) cell(home, R.id.initial_table_0, 2, 2), "65");
		App.type((EditText) cell(home, R.id.initial_table_0, 3, 1), "abc");	// no number: not entered
		assertEquals("17.5", cell(home, R.id.initial_table_0, 2, 7).getText().toString());
		// Row 3 has no value yet, so its result shows a question mark.
		assertEquals("?", cell(home, R.id.initial_table_0, 3, 7).getText().toString());
		// A non-number is cleared from the field rather than kept.
		assertEquals("", cell(home, R.id.initial_table_0, 3, 1).getText().toString());
		// With only part of the values entered, complete is 1; all grips plus the two last fields
		// raise it to 2.
		assertEquals(1, Act1_Chalkbag.itStack.getLastEntry().complete);

		// Values are 50 + row + col, so row 2 gets 53 to 58, the values that start the stored
		// line.
		for (int row = 2; row <= 4; row++)
			for (int col = 1; col <= 6; col++)
				App.type((EditText) cell(home, R.id.initial_table_0, row, col), "" + (50 + row + col));
		App.type(home, R.id.table_05_01, "12");
		App.type(home, R.id.table_06_01, "3");
		assertEquals(2, Act1_Chalkbag.itStack.getLastEntry().complete);
		assertEquals("23.5", cell(home, R.id.initial_table_0, 3, 7).getText().toString());

		// the test created on the first read shows read-only below, under its own button
		assertEquals(2, Act1_Chalkbag.itStack.getSize());
		assertEquals(View.GONE, home.findViewById(R.id.initial_table_m1).getVisibility());
		App.click(home, R.id.a02_cycle_button_m1);
		assertEquals(View.VISIBLE, home.findViewById(R.id.initial_table_m1).getVisibility());
		assertEquals("?", cell(home, R.id.initial_table_m1, 1, 0).getText().toString());
		App.click(home, R.id.a02_cycle_button_0);
		assertEquals(View.GONE, home.findViewById(R.id.initial_table_0).getVisibility());

		// Splitting before each it= line leaves whatever comes first in part 0, so part 2 is the
		// second test, the one just entered.
		String last = App.ini().split("\n(?=it=)")[2];
		assertTrue(last, last.startsWith("it=" + App.day(0) + " 2 80.0 53.0 54.0 55.0 56.0 57.0 58.0 24.5 54.0"));
		// The line ends with the two values typed into the last two fields.
		assertTrue(last, last.trim().endsWith(" 12.0 3.0"));
	}
}
