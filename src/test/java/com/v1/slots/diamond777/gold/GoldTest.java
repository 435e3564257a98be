/*
 * Checks the game helpers without MainActivity: Winnings.getGold on chosen reel indexes, Item's
 * payout table for bets 1 to 3, Credits.reduceCredits, and the win and credit counters. The tests
 * go through a plain Activity, so Session is set up by hand. Because getGold works on indexes into
 * the shuffled Constants.items, slot turns each drawable into its current index.
 */
package com.v1.slots.diamond777.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.v1.slots.diamond777.R;
import com.v1.slots.diamond777.utils.Constants;
import com.v1.slots.diamond777.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GoldTest {

	private Activity mActivity;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// A plain Activity does not run MainActivity's setup, so Session must be given a context
		// here before any Session call.
		Session.init(mActivity);
	}

	/** The index of a symbol in Constants.items, which spins reshuffle. */
	private static int slot(int drawable) {
		for (int i = 0; i < Constants.items.length; i++)
			if (Constants.items[i] == drawable)
				return i;
		// Failing loudly here keeps a drawable that is not on the reels from turning into a wrong
		// index.
		throw new AssertionError("not on the reels: " + drawable);
	}

	@Test
	public void getGoldJudgesEachSpin() {
		Winnings winnings = new Winnings(mActivity);
		int[] symbols = { R.drawable.char_1, R.drawable.char_2, R.drawable.char_3, R.drawable.char_4, R.drawable.char_5, R.drawable.char_6 };
		GoldType[] threes = { GoldType.JACKPOT, GoldType.SEVEN, GoldType.DOLLAR, GoldType.CHERRY, GoldType.BELL, GoldType.BAR };
		for (int i = 0; i < symbols.length; i++)
			assertEquals(threes[i], winnings.getGold(slot(symbols[i]), slot(symbols[i]), slot(symbols[i])));

		// char_4 is the symbol that pays CHERRY above, so it plays the cherry in these cases.
		int cherry = slot(R.drawable.char_4), seven = slot(R.drawable.char_2), bar = slot(R.drawable.char_6);
		// Two cherries in any two of the three places give ANY_TWO_CHERRY.
		assertEquals(GoldType.ANY_TWO_CHERRY, winnings.getGold(cherry, cherry, seven));
		assertEquals(GoldType.ANY_TWO_CHERRY, winnings.getGold(cherry, seven, cherry));
		assertEquals(GoldType.ANY_TWO_CHERRY, winnings.getGold(seven, cherry, cherry));
		// One cherry among two other unlike symbols still pays ANY_ONE_CHERRY.
		assertEquals(GoldType.ANY_ONE_CHERRY, winnings.getGold(seven, bar, cherry));
		// Only cherries pay for fewer than three alike, so a pair of sevens pays nothing.
		assertNull(winnings.getGold(seven, seven, bar));
		assertNull(winnings.getGold(seven, bar, slot(R.drawable.char_3)));
	}

	@Test
	public void itemPaysItsTableForBetsOneToThree() {
		Item item = new Item(mActivity);
		Runnable[] pays = { item::setJackpot, item::setSeven, item::setDollar, item::setCherry, item::setBell, item::setBar, item::setAnyTwoCherry, item::setAnyOneCherry };
		// Rows follow the order of pays, and columns are bets 1 to 3. Most rows scale with the
		// bet, but the jackpot at bet 3 is 2500 rather than 3 × 800.
		int[][] table = { { 800, 1600, 2500 }, { 80, 160, 240 }, { 40, 80, 120 }, { 25, 50, 75 }, { 10, 20, 30 }, { 5, 10, 15 }, { 5, 10, 15 }, { 2, 4, 6 } };
		for (int i = 0; i < pays.length; i++) {
			for (int bet = 1; bet <= 3; bet++) {
				// Credits are reset before each call so that the gain equals exactly one table
				// cell.
				Session.setCredits(1000);
				Session.setBet(bet);
				pays[i].run();
				assertEquals(1000 + table[i][bet - 1], Session.getCredits());
				assertEquals(table[i][bet - 1], Session.getWinnings());
			}
		}
	}

	@Test
	public void reduceCreditsTakesTheBet() {
		Session.setCredits(10);
		Session.setBet(3);
		assertEquals("7", new Credits(mActivity).reduceCredits());
		assertEquals(7, Session.getCredits());
	}

	@Test
	public void countersStopAtTheWinAndTheNewBalance() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer player = MediaPlayer.create(mActivity, R.raw.win);
		TextView txtWin = new TextView(mActivity);
		TextView txtCredits = new TextView(mActivity);
		Winnings winnings = new Winnings(mActivity);
		Session.setWinnings(2);
		Session.setCredits(7);
		// The counters run up to Session's winnings of 2 and from oldCredits 5 to the balance of
		// 7.
		winnings.oldCredits = 5;

		winnings.playSound(player, txtWin);
		winnings.updateCredits(txtCredits);
		assertTrue(player.isPlaying());
		// Both counters run on their own threads and post their text to the main looper, so the
		// test joins them and then idles the looper before reading.
		winnings.getWinThread().join();
		winnings.getCreditThread().join();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("2", txtWin.getText().toString());
		// With a media length of 1000 ms the sound has ended once the counters are done.
		assertFalse(player.isPlaying());
		assertEquals("7", txtCredits.getText().toString());
	}
}
