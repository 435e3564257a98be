/*
 * Deducts the current bet from the credits held in Session, which the constructor initializes with
 * the activity.
 */
package com.v1.slots.diamond777.gold;

import android.app.Activity;

import com.v1.slots.diamond777.utils.Session;

public class Credits {

	// -----------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------
	public Credits(Activity activity) {
		Session.init(activity);
	}

	// -----------------------------------------------------------------------
	// Convenience
	// -----------------------------------------------------------------------
	public String reduceCredits() {
		int bet = Session.getBet();
		int credits = Session.getCredits();

		credits -= bet;

		Session.setCredits(credits);

		// Returns the value read back from Session as text; for example, credits 100 and bet 3
		// give "97".
		return "" + Session.getCredits();
	}

}
