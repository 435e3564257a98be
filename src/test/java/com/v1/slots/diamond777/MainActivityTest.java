/*
 * Starts MainActivity the way the launcher does and checks the starting balance, the bet cycle,
 * the state kept across restarts, a paid spin and a spin that is refused. Robolectric gives each
 * test fresh preferences, so every test begins as a first launch. The spin test seeds the shared
 * Random to get a known draw, then reads the reel drawables back to work out the payout it
 * expects.
 */
package com.v1.slots.diamond777;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.v1.slots.diamond777.utils.Random;
import com.v1.slots.diamond777.utils.Session;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** What three of a kind pays at bet 1. */
	private static final Map<Integer, Integer> THREES = Map.of(R.drawable.char_1, 800, R.drawable.char_2, 80, R.drawable.char_3, 40,
			R.drawable.char_4, 25, R.drawable.char_5, 10, R.drawable.char_6, 5);

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Starts the game as the launcher does. */
	private static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// This checks that the manifest's launcher entry is MainActivity before starting it.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void firstStartShowsTheStartingBalanceAndBetOne() {
		Activity activity = launch();
		assertEquals("100", text(activity, R.id.txt_credits));
		assertEquals("1", text(activity, R.id.txt_bet));
		assertEquals("0", text(activity, R.id.txt_win));
	}

	@Test
	public void betCyclesAndStaysWithTheCreditsAcrossRestarts() {
		Activity activity = launch();
		// From the starting bet of 1, four taps give 2, 3, 1 and 2.
		for (String bet : new String[] { "2", "3", "1", "2" }) {
			activity.findViewById(R.id.btn_bet).performClick();
			assertEquals(bet, text(activity, R.id.txt_bet));
		}
		Session.setCredits(42);

		// The relaunch shows 42 and 2, so both the credits and the bet were saved, not only held
		// on screen.
		activity = launch();
		assertEquals("42", text(activity, R.id.txt_credits));
		assertEquals("2", text(activity, R.id.txt_bet));
	}

	@Test
	public void spinTakesTheBetAndPaysTheReelsShown() throws Exception {
		Activity activity = launch();
		// Random.random is a static field, so replacing it makes the draws of the next spin repeat
		// from run to run.
		Random.random = new java.util.Random(8); // draws three equal reels

		activity.findViewById(R.id.btn_spin).performClick();

		// The starting 100 less the bet of 1.
		assertEquals("99", text(activity, R.id.txt_credits));
		int[] reels = new int[3];
		int[] ids = { R.id.img_slot1, R.id.img_slot2, R.id.img_slot3 };
		for (int i = 0; i < 3; i++)
			reels[i] = shadowOf(((ImageView) activity.findViewById(ids[i])).getDrawable()).getCreatedFromResId();
		assertEquals(reels[0], reels[1]);
		assertEquals(reels[0], reels[2]);
		int pay = THREES.get(reels[0]);
		// Credits are paid at once, before any counter runs: 99 plus the three-of-a-kind pay.
		assertEquals(99 + pay, Session.getCredits());
		assertEquals(pay, Session.getWinnings());

		// The win counter updates from another thread, so this waits up to 50 × 100 ms for a
		// posted update to show.
		for (int i = 0; i < 50 && text(activity, R.id.txt_win).equals("0"); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotEquals("0", text(activity, R.id.txt_win));
	}

	@Test
	public void spinDoesNotStartWithCreditsBelowTheBet() {
		Activity activity = launch();
		Session.setCredits(1);
		// One tap lifts the bet from 1 to 2, above the single credit.
		activity.findViewById(R.id.btn_bet).performClick();

		activity.findViewById(R.id.btn_spin).performClick();

		assertEquals(1, Session.getCredits());
		// Session.setCredits changes only the stored value, so the screen still shows 100; the
		// refused spin did not refresh it either.
		assertEquals("100", text(activity, R.id.txt_credits));
	}
}
