/*
 * Scrolls a horizontal tab bar so that the given button sits in the middle of the screen.
 * setTabFocus stores its arguments in static fields and posts the scroll to the view's queue, so
 * it runs after pending layout, when the button's position is known.
 */
package ixbedor.net.cube.handlers;

import android.app.Activity;
import android.os.Build;
import android.view.Display;
import android.widget.Button;
import android.widget.HorizontalScrollView;

public class MenuHandler extends Activity {

    static Display gbl_display;
    static HorizontalScrollView gbl_hsv;
    static Button gbl_button;
    static int gbl_index;

    // move alpha tab in center
    public static void setTabFocus(Display display, HorizontalScrollView hsv, Button actualButton, int index) {

        gbl_display = display;
        gbl_hsv = hsv;
        gbl_button = actualButton;
        gbl_index = index;

        hsv.post(new Runnable() {
            public void run() {
                int scrollX = 0;
                int width = gbl_display.getWidth();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    scrollX = (int) gbl_button.getX();
                } else {
                    // old solution with 6 pixel offset/space in view
                    scrollX = (gbl_index - 1) * (gbl_button.getWidth() + 6);
                }
                // Example: a screen 1080 wide, a button at x=900 that is 200 wide gives
                // scrollTo(460), which puts the button's center at 540.
                gbl_hsv.scrollTo(scrollX + gbl_button.getWidth() / 2 - width / 2, 0);
            }
        });
    }

} // MenuHandler
