/*
 * Checks the Cube.ini round trip. An ini holding older line forms is read into fresh stacks and
 * the static FileHandler settings, written back, checked for the current forms, then read again.
 * The order matters: writeSettings writes out what readSettings filled, and the second read proves
 * the written text parses.
 */
package ixbedor.net.cube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ixbedor.net.cube.functions.DateFunctions;
import ixbedor.net.cube.handlers.FileHandler;
import ixbedor.net.cube.stacks.CubeValues;
import ixbedor.net.cube.stacks.CvStack;
import ixbedor.net.cube.stacks.ExStack;
import ixbedor.net.cube.stacks.ExValues;
import ixbedor.net.cube.stacks.ItStack;
import ixbedor.net.cube.stacks.PbStack;

/** The layout of Cube.ini: every line type read, written in its current form and read back. */
@RunWith(RobolectricTestRunner.class)
public class CubeIniTest {

	@Test
	public void everyLineTypeAndTheOlderFormsAreReadAndWrittenBackInTheCurrentForm() throws Exception {
		// Holds every line type: se in mixed case, a pr line without date or index, a cube value
		// line under the st prefix, and one it line of 25 tokens lacking the last two values.
		String old = "\n// older forms\nvc=07\nse=false\nse=TRUE\n"
				+ "tr=1\ntr=3\ntr=0\ntr=4\ntr=2\ntr=17.12.2026\n"
				+ "ti=45\nti=10\nti=20\nti=2\nti=3\nti=1\nti=5\nti=0\n"
				+ "pr=5 10\n"												// no date, no index
				+ "pr=01.12.2026 01 2 4\n"
				+ "st=15.12.2026 50 60 70 1 3 2 1\n"						// cube values, old prefix
				+ "cv=16.12.2026 55 65 75 0 1 0 2\n"
				+ "ex=10.12.2026 02 1 0 // name\n"
				+ "it=01.11.2026 1 70.0 1 2 3 4 5 6 66.5 0 0 0 0 0 0 0.0 7 8 9 10 11 12 60.5\n"	// 25 tokens
				+ "it=01.12.2026 2 71.0 1 2 3 4 5 6 66.5 0 0 0 0 0 0 0.0 7 8 9 10 11 12 60.5 12.0 3.0\n";
		FileHandler files = new FileHandler(RuntimeEnvironment.getApplication());
		File ini = FileHandler.getPathName("Cube", "Cube.ini");
		Files.write(ini.toPath(), old.getBytes(StandardCharsets.UTF_8));

		CvStack cv = new CvStack();
		ExStack ex = new ExStack();
		// The ex line's index 02 names entry 2, which the assertion reads back, so three entries
		// are pushed before reading.
		for (int i = 0; i < 3; i++)
			ex.push(new ExValues());
		ItStack it = new ItStack();
		PbStack pb = new PbStack();
		files.readSettings("", cv, ex, it, pb);

		DateFunctions df = new DateFunctions();
		assertEquals(7, FileHandler.versionCode);
		// TRUE reads as true, so the case of the value does not matter.
		assertArrayEquals(new boolean[] {false, true, true, true}, FileHandler.setting);
		assertArrayEquals(new int[] {1, 3, 0, 4, 2, df.string2days("17.12.2026")}, FileHandler.training);
		assertArrayEquals(new int[] {45, 10, 20, 2, 3, 1, 5, 0}, FileHandler.timer);
		// The undated pr line becomes entry 0 with today's day, so 5 10 are its values with total
		// 10; the dated line is entry 1 with total 4.
		assertEquals(df.getCurrentDays(), pb.getEntryDirect(0).dateStamp);
		assertEquals(10, pb.getEntryDirect(0).total);
		assertEquals(4, pb.getEntryDirect(1).total);
		assertEquals(2, cv.getSize());
		assertEquals(CubeValues.Technik.Bewegungslehre, cv.getFirstEntry().technik);
		assertEquals(1, ex.getEntryDirect(2).doneResult);
		assertEquals(2, it.getSize());
		// The short it line gets perseverance 0, while the full line gives 12.0.
		assertEquals(0.0f, it.getFirstEntry().perseverance, 0);
		assertEquals(12.0f, it.getLastEntry().perseverance, 0);

		files.writeSettings("", cv, ex, it, pb);
		String written = new String(Files.readAllBytes(ini.toPath()), StandardCharsets.UTF_8);
		// Expected: the undated pr line now carries today and index 00, an unset entry 7 is
		// written at day 0 as 01.01.1970 with zero values, the st line comes back as cv, floats
		// get one decimal, and the short it line is padded with 0.0 0.0.
		for (String line : new String[] {"vc=07", "se=false\nse=true\nse=true\nse=true",
				"tr=2\ntr=17.12.2026\n", "ti=5\nti=0\n", "pr=" + df.days2string(df.getCurrentDays()) + " 00 5 10",
				"pr=01.12.2026 01 2 4", "pr=01.01.1970 07 0 0", "cv=15.12.2026 50 60 70 1 3 2 1", "ex=10.12.2026 02 1 0 // ",
				"it=01.11.2026 1 70.0 1.0 2.0 3.0 4.0 5.0 6.0 66.5 0.0", "12.0 60.5 0.0 0.0\n", "60.5 12.0 3.0\n"})
			assertTrue(line + " in\n" + written, written.contains(line));

		// Fresh cube and test stacks take back the written text, so puls 75 and flexibility 3.0
		// prove those values survived; ex is reused because its entries must already exist.
		CvStack cv2 = new CvStack();
		ItStack it2 = new ItStack();
		files.readSettings("", cv2, ex, it2, new PbStack());
		assertEquals(2, cv2.getSize());
		assertEquals(75, cv2.getLastEntry().puls);
		assertEquals(3.0f, it2.getLastEntry().flexibility, 0);
	}
}
