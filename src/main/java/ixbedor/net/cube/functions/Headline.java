package ixbedor.net.cube.functions;

import android.content.res.Resources;
import android.widget.TextView;

/**
 * Sets the headline of a screen once its view is laid out.
 */
public class Headline {

	public void waitForHeadline(final TextView headline, final String text, Resources resources) {
		headline.post(new Runnable() {
			public void run() {
				headline.setText(text);
			}
		});
	}
}
