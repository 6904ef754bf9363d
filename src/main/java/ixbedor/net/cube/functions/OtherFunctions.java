package ixbedor.net.cube.functions;

import android.view.View;

import java.util.Locale;

/**
 * How an exercise is hung: load is the kilograms both hands are to hold, weight the body weight.
 */
public class OtherFunctions {

	/**
	 * 0: load above the body weight, one arm at a time; 1: both arms; 2: no test value yet.
	 */
	public int getWeightCase(float load, float weight) {
		if (load <= 0)
			return 2;
		return load > weight ? 0 : 1;
	}

	/**
	 * The case text with its relief weight: for each arm (case 0) or for both (case 1).
	 */
	public String getExercise(float load, float weight, String[] caseTexts) {
		int weightCase = getWeightCase(load, weight);
		float relief = weightCase == 0 ? weight - load / 2 : weight - load;
		return String.format(Locale.US, caseTexts[weightCase], relief);
	}

	// ============================================================================

	public static void setBackgroundResource(View view, int resId) {
		view.setBackgroundResource(resId);
	}
}
