/*
 * Walks the eight menu screens from the home activity. The arrays buttons, scrollViews and screens
 * are parallel, so index s of each belongs to the same screen. The tests check that each screen
 * scrolls its menu line to show its own tab in full, that every menu button on every screen starts
 * the expected activity, that every screen shows the lite headline and the ad banner, that the
 * info, privacy and help screens show their text, and that the upgrade screen with no store lists
 * nothing to buy and changes no stored state.
 */
package ixbedor.net.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 11 to 14: the upgrade, info, privacy and help screens, the menu line, the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Index s here must match index s in scrollViews and screens; a new screen needs an entry at
	 * the same position in all three.
	 */
	private static final int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4,
			R.id.button96, R.id.button97, R.id.button98, R.id.button99};
	private static final int[] scrollViews = {R.id.hsv_1, R.id.hsv_2, R.id.hsv_3, R.id.hsv_4,
			R.id.hsv_96, R.id.hsv_97, R.id.hsv_98, R.id.hsv_99};
	private static final Class<?>[] screens = {Act1_Chalkbag.class, Act2_Training.class, Act3_Timer.class,
			Act4_Protocol.class, Act96_Upgrade.class, Act97_Info.class, Act98_Privacy.class, Act99_Help.class};

	@Test
	public void everyMenuButtonOpensItsScreenFromEveryScreenWhichShowsItsOwnTab() {
		Act1_Chalkbag home = App.startRun();
		for (int s = 0; s < screens.length; s++) {
			@SuppressWarnings("unchecked")
			Activity screen = App.menu(home, buttons[s], (Class<Activity>) screens[s]);
			HorizontalScrollView menu = screen.findViewById(scrollViews[s]);
			View tab = screen.findViewById(buttons[s]);
			// The tab must lie wholly inside the scroll view's visible range, from scrollX to
			// scrollX plus its width.
			assertTrue(screens[s].getSimpleName(), tab.getLeft() >= menu.getScrollX()
					&& tab.getRight() <= menu.getScrollX() + menu.getWidth());
			for (int b = 0; b < buttons.length; b++) {
				App.click(screen, buttons[b]);
				// getNextStartedActivity takes the intent the click just queued, so each click is
				// checked alone; the screen's own button also starts its own activity again.
				Intent next = shadowOf(screen).getNextStartedActivity();
				assertEquals(screens[b].getName(), next.getComponent().getClassName());
			}
		}
	}

	@Test
	public void everyScreenOfTheLiteAppShowsItsHeadlineAndTheAdBanner() {
		Act1_Chalkbag home = App.startRun();
		for (int s = 0; s < screens.length; s++) {
			@SuppressWarnings("unchecked")
			Activity screen = s == 0 ? home : App.menu(home, buttons[s], (Class<Activity>) screens[s]);
			assertEquals("Cube Finger Training Lite 1.0", App.text(screen, R.id.headline));
			assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());
			assertEquals("Ad", App.text(screen, R.id.adView));
		}
	}

	@Test
	public void theTextScreensShowTheirTexts() {
		Act1_Chalkbag home = App.startRun();
		int[] texts = {R.string.a97_text, R.string.a98_text, R.string.a99_text};
		// Indexes 5 to 7 are the info, privacy and help screens; texts[s - 5] maps them to
		// positions 0 to 2.
		for (int s = 5; s < 8; s++) {
			@SuppressWarnings("unchecked")
			Activity screen = App.menu(home, buttons[s], (Class<Activity>) screens[s]);
			assertTrue(screens[s].getSimpleName(), shows(screen.getWindow().getDecorView(), screen.getString(texts[s - 5])));
		}
	}

	/**
	 * Depth-first search for a visible TextView with exactly this text; a parent that is not
	 * visible hides its whole subtree, so its children are never searched.
	 */
	private static boolean shows(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return false;
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	@Test
	public void withoutAStoreTheUpgradeScreenStaysLite() {
		Act96_Upgrade upgrade = App.menu(App.startRun(), R.id.button96, Act96_Upgrade.class);
		assertEquals(upgrade.getString(R.string.a96_01_01_a), App.text(upgrade, R.id.TextUpgrade));
		// Drains every intent queued while the screen opened, so the next check sees only what the
		// upgrade button starts.
		while (shadowOf(upgrade).getNextStartedActivity() != null)
			;															// what the start opened
		App.click(upgrade, R.id.KeyUpgrade);								// no product listed: nothing to buy
		assertNull(shadowOf(upgrade).getNextStartedActivity());
		assertEquals("Cube Finger Training Lite 1.0", App.text(upgrade, R.id.headline));
		assertEquals("Ad", App.text(upgrade, R.id.adView));
		// Both the static flag and the "pv" preference stay untouched when nothing can be bought.
		assertFalse(Act1_Chalkbag.proVersion);
		assertFalse(upgrade.getSharedPreferences("CUBE_DATA", Context.MODE_PRIVATE).contains("pv"));
	}
}
