package ixbedor.net.cube.functions;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A day is the whole number of days since 1 January 1970; as text it reads dd.MM.yyyy.
 */
public class DateFunctions {
	private static final long msPerDay = 24L * 60 * 60 * 1000;
	private static final TimeZone utc = TimeZone.getTimeZone("UTC");

	// ============================================================================

	/**
	 * Today's local date as a day number.
	 */
	public int getCurrentDays() {
		Calendar now = Calendar.getInstance();
		return toDays(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), true);
	}

	public String days2string(int days) {
		Calendar cal = Calendar.getInstance(utc);
		cal.setTimeInMillis(days * msPerDay);
		return String.format(Locale.US, "%02d.%02d.%04d",
				cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR));
	}

	/**
	 * Reads dd.MM.yyyy back to its day number; anything else throws NumberFormatException.
	 */
	public int string2days(String text) throws NumberFormatException {
		String[] tokens = text.trim().split("\\.");
		if (tokens.length != 3)
			throw new NumberFormatException("no date: " + text);
		return toDays(Integer.parseInt(tokens[2]), Integer.parseInt(tokens[1]) - 1, Integer.parseInt(tokens[0]), false);
	}

	// ============================================================================

	private int toDays(int year, int month, int day, boolean lenient) {
		Calendar cal = Calendar.getInstance(utc);
		cal.clear();
		cal.setLenient(lenient);
		cal.set(year, month, day);
		try {
			return (int) Math.floorDiv(cal.getTimeInMillis(), msPerDay);
		}
		catch (IllegalArgumentException err) {					// a day or month out of range
			throw new NumberFormatException("no date: " + day + "." + (month + 1) + "." + year);
		}
	}
}
