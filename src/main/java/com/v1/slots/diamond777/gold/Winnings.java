/*
 * Decides which win a spin produced and animates the payout on screen. getGold turns three reel
 * indices into a GoldType through Constants.items. playSound and updateCredits each start a
 * background thread that counts upward every 100 ms and hands each number to a Handler, which sets
 * the given TextView on the thread that created the Handler. Callers set oldCredits before calling
 * updateCredits and can reach the running threads through the two getters.
 */
package com.v1.slots.diamond777.gold;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.v1.slots.diamond777.R;
import com.v1.slots.diamond777.utils.Constants;
import com.v1.slots.diamond777.utils.Session;

public class Winnings {

	// -----------------------------------------------------------------------
	// Members
	// -----------------------------------------------------------------------
	private Handler mWinHandler;
	private Runnable mWinRunnable;
	private Thread mWinThread;

	private Handler mCreditHandler;
	private Runnable mCreditRunnable;
	private Thread mCreditThread;
	
	/**
	 * This is the starting value for the credit count-up, which is read once when the credit
	 * thread begins, so it must be set before updateCredits is called.
	 */
	public int oldCredits;

	// -----------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------
	public Winnings(Activity activity) {
		Session.init(activity);
	}

	// -----------------------------------------------------------------------
	// Convenience
	// -----------------------------------------------------------------------
	public GoldType getGold(int s1, int s2, int s3) {
		// The arguments are positions in Constants.items, and all comparisons below use the
		// drawable ids stored there, not the positions.
		int slot1 = Constants.items[s1];
		int slot2 = Constants.items[s2];
		int slot3 = Constants.items[s3];

		// Three equal symbols that are none of the six listed drawables fall out of the switch and
		// return null, because the else branch is skipped.
		if (slot1 == slot2 && slot1 == slot3)
			switch (slot1) {
			case R.drawable.char_1:
				return GoldType.JACKPOT;

			case R.drawable.char_2:
				return GoldType.SEVEN;

			case R.drawable.char_3:
				return GoldType.DOLLAR;

			case R.drawable.char_4:
				return GoldType.CHERRY;

			case R.drawable.char_5:
				return GoldType.BELL;

			case R.drawable.char_6:
				return GoldType.BAR;
			}
		else {
			// Two cherry won check
			if (isAnyTwoCherry(slot1, slot2, slot3))
				return GoldType.ANY_TWO_CHERRY;

			// One cherry won check
			else if (isAnyOneCherry(slot1, slot2, slot3))
				return GoldType.ANY_ONE_CHERRY;
		}

		return null;
	}

	/**
	 * Any one cherry won.
	 */
	private boolean isAnyOneCherry(int slot1, int slot2, int slot3) {
		return ((slot1 == R.drawable.char_4) || (slot2 == R.drawable.char_4) || (slot3 == R.drawable.char_4));
	}

	/**
	 * Any two cherry won.
	 */
	private boolean isAnyTwoCherry(int slot1, int slot2, int slot3) {
		// This is only reached from getGold for triples that are not all equal, so true means
		// exactly two cherries. getGold tests this before the one-cherry check because any
		// two-cherry spin would also pass that check.
		return ((slot1 == slot2 && slot1 == R.drawable.char_4)
				|| (slot1 == slot3 && slot1 == R.drawable.char_4) || (slot2 == slot3 && slot2 == R.drawable.char_4));
	}

	/**
	 * Any combination of bar, bell & dollar
	 */
	private boolean anyBar(int slot1, int slot2, int slot3) {
		boolean b1 = false;
		boolean b2 = false;
		boolean b3 = false;

		if ((slot1 == R.drawable.char_3) || (slot1 == R.drawable.char_5)
				|| (slot1 == R.drawable.char_6))
			b1 = true;
		if ((slot2 == R.drawable.char_3) || (slot2 == R.drawable.char_5)
				|| (slot2 == R.drawable.char_6))
			b2 = true;
		if ((slot3 == R.drawable.char_3) || (slot3 == R.drawable.char_5)
				|| (slot3 == R.drawable.char_6))
			b3 = true;

		// Returns true only when each of the three slots is char_3, char_5 or char_6, in any mix.
		return (b1 && b2 && b3);
	}

	@SuppressLint("HandlerLeak")
	public void playSound(final MediaPlayer player, final TextView textView) {
		// The prize is captured once, so the count stops at the value set before this call even if
		// Session changes later.
		final int win = Session.getWinnings();
		player.start();

		// The no-argument Handler binds to the calling thread's Looper, so this method must be
		// called on a thread that has one, such as the UI thread.
		mWinHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				try {
					// Retrieve the data
					int updatedNumber = msg.getData().getInt("i");

					textView.setText(""+updatedNumber);
					
					// The sound pauses when the displayed count reaches the prize. For example, a
					// win of 25 sends 0 through 25, 26 messages over about 2.6 seconds, and pauses
					// on 25.
					if(win == Integer.parseInt(textView.getText().toString()))
					player.pause();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};

		mWinRunnable = new Runnable() {

			@Override
			public void run() {
				try {
					for (int i = 0; i <= win; i++) {
						Thread.sleep(100);

						// Update increment values
						Bundle bundle = new Bundle();
						bundle.putInt("i", i);

						// Update Handler
						Message message = mWinHandler.obtainMessage();
						message.setData(bundle);
						mWinHandler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};

		mWinThread = new Thread(mWinRunnable);
		mWinThread.start();
	}

	@SuppressLint("HandlerLeak")
	public void updateCredits(final TextView textView) {
		mCreditHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				try {
					// Retrieve the data
					int updatedNumber = msg.getData().getInt("i");
					textView.setText("" + updatedNumber);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};

		mCreditRunnable = new Runnable() {

			@Override
			public void run() {
				try {
					// The upper bound is read again from Session on each pass. For example,
					// oldCredits 100 and credits 125 show 100 through 125, and if oldCredits is
					// above credits nothing is sent.
					for (int i = oldCredits; i <= Session.getCredits(); i++) {
						Thread.sleep(100);

						// Update increment values
						Bundle bundle = new Bundle();
						bundle.putInt("i", i);

						// Update Handler
						Message message = mCreditHandler.obtainMessage();
						message.setData(bundle);
						mCreditHandler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};

		mCreditThread = new Thread(mCreditRunnable);
		mCreditThread.start();
	}

	/**
	 * Returns null until playSound has run, and lets callers check on or wait for the count-up.
	 */
	public Thread getWinThread() {
		return mWinThread;
	}

	public Thread getCreditThread() {
		return mCreditThread;
	}

}
