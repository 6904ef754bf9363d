/*
 * Reports the pixel width and height of the default display behind an activity's window; both
 * getters go through one helper that fills a new DisplayMetrics on each call.
 */
package ixbedor.net.cube.functions;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the activity's window in pixels.
 */
public class DeviceFunctions {

	public int getScreenWidth(Activity activity) {
		return getMetrics(activity).widthPixels;
	}

	public int getScreenHeight(Activity activity) {
		return getMetrics(activity).heightPixels;
	}

	// ============================================================================

	private DisplayMetrics getMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// The display is measured again on every call, so a rotation between the two getters can
		// mix orientations.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
}
