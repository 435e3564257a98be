/*
 * Runs one slot-machine screen. onCreate builds the game helpers, sets the starting balance on the
 * first launch, shows the saved credits, bet and last win, and asks the server to restore the
 * player when the device is online. Each spin checks the bet and takes it, then fills three reels
 * with random indexes into the freshly shuffled symbol list. It asks Winnings whether those
 * indexes win, pays through Item, and starts the win sound and counters. Session holds the shared
 * credits, bet, winnings and name, so every helper reads and writes the same values, and a named
 * player's balance is sent to the server after each spin when online.
 */
package com.v1.slots.diamond777;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.v1.slots.diamond777.gold.Credits;
import com.v1.slots.diamond777.gold.GoldType;
import com.v1.slots.diamond777.gold.Item;
import com.v1.slots.diamond777.gold.Winnings;
import com.v1.slots.diamond777.sync.NetworkManager;
import com.v1.slots.diamond777.sync.RecordAsync;
import com.v1.slots.diamond777.sync.RestoreAsync;
import com.v1.slots.diamond777.utils.Constants;
import com.v1.slots.diamond777.utils.Dialog;
import com.v1.slots.diamond777.utils.Random;
import com.v1.slots.diamond777.utils.Session;

/**
 * The game screen: three reels, the credits, the bet and the last win.
 */
public class MainActivity extends Activity {

	// -----------------------------------------------------------------------
	// Members
	// -----------------------------------------------------------------------
	private ImageView[] mSlots;
	private TextView mTxtCredits;
	private TextView mTxtBet;
	private TextView mTxtWin;
	private MediaPlayer mPlayer;

	private Credits mCredits;
	private Item mItem;
	private Winnings mWinnings;

	// -----------------------------------------------------------------------
	// Lifecycle
	// -----------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mCredits = new Credits(this);
		mItem = new Item(this);
		mWinnings = new Winnings(this);
		// One player is made here and reused for the sound of every win; MediaPlayer.create gives
		// null when the resource cannot be prepared.
		mPlayer = MediaPlayer.create(this, R.raw.win);

		// The first launch gets the starting balance.
		if (Session.getAppCount() == 1)
			Session.setCredits(100);
		// The count rises on every creation, so the check above can see 1 only once. Later
		// launches keep the saved balance, which is why MainActivityTest sees 42 after a restart.
		Session.setAppCount(Session.getAppCount() + 1);

		mSlots = new ImageView[] { findViewById(R.id.img_slot1), findViewById(R.id.img_slot2), findViewById(R.id.img_slot3) };
		mTxtCredits = findViewById(R.id.txt_credits);
		mTxtBet = findViewById(R.id.txt_bet);
		mTxtWin = findViewById(R.id.txt_win);

		// These show the values that Session kept from earlier runs; the "" + turns each int into
		// text.
		mTxtCredits.setText("" + Session.getCredits());
		mTxtBet.setText("" + Session.getBet());
		mTxtWin.setText("" + Session.getWinnings());

		// The restore runs in the background. LeaderboardTest expects the name and id saved for
		// this device's IMEI to be back in Session once it finishes.
		if (NetworkManager.isConnected(this))
			new RestoreAsync(this).execute();
	}

	// -----------------------------------------------------------------------
	// Buttons
	// -----------------------------------------------------------------------
	public void onBet(View view) {
		// Session.setBet gets the TextView so it can change the shown bet too; the tests expect 1,
		// 2, 3 and then 1 again, kept across restarts.
		Session.setBet(mTxtBet);
	}

	public void onLeaderboard(View view) {
		// The dialog fills its list and rank from the server; LeaderboardTest reads them back
		// through Dialog.mTxtRank.
		new Dialog(this).showLeaderboard();
	}

	public void onSpin(View view) {
		// A spin with fewer credits than the bet does not start.
		if (Session.getCredits() < Session.getBet())
			return;

		// reduceCredits takes the bet and returns the new balance as text: 10 credits at bet 3
		// give "7" in GoldTest.
		mTxtCredits.setText(mCredits.reduceCredits());

		// The shuffle reorders Constants.items before the draw, so the same index names a
		// different symbol on each spin. getGold gets indexes, not drawables, and so must read the
		// array in this same order.
		Constants.shuffelItems();
		int[] slots = new int[mSlots.length];
		for (int i = 0; i < slots.length; i++) {
			slots[i] = Random.random.nextInt(Constants.items.length);
			mSlots[i].setImageResource(Constants.items[slots[i]]);
		}

		// null means the reels pay nothing, and then the counters and sound are left alone.
		GoldType gold = mWinnings.getGold(slots[0], slots[1], slots[2]);
		if (gold != null) {
			// This is read after the bet was taken but before pay, so the credit counter runs from
			// the balance after the bet to the balance after the win; GoldTest drives it from 5 to
			// 7.
			mWinnings.oldCredits = Session.getCredits();
			pay(gold);
			mWinnings.playSound(mPlayer, mTxtWin);
			mWinnings.updateCredits(mTxtCredits);
		}

		// Only a player who entered a name is recorded, and only when online; LeaderboardTest
		// expects the server's score to equal the balance after the spin.
		if (!Session.getName().equals("") && NetworkManager.isConnected(this))
			new RecordAsync(this).execute();
	}

	// -----------------------------------------------------------------------
	// Convenience
	// -----------------------------------------------------------------------
	private void pay(GoldType gold) {
		// Each case adds that symbol's payout for the current bet to the credits and stores it as
		// the winnings. GoldTest's table gives JACKPOT 800, 1600 and 2500 for bets 1 to 3. A
		// GoldType not listed here would pay nothing, since there is no default.
		switch (gold) {
		case JACKPOT:
			mItem.setJackpot();
			break;
		case SEVEN:
			mItem.setSeven();
			break;
		case DOLLAR:
			mItem.setDollar();
			break;
		case CHERRY:
			mItem.setCherry();
			break;
		case BELL:
			mItem.setBell();
			break;
		case BAR:
			mItem.setBar();
			break;
		case ANY_TWO_CHERRY:
			mItem.setAnyTwoCherry();
			break;
		case ANY_ONE_CHERRY:
			mItem.setAnyOneCherry();
			break;
		}
	}
}
