/*
 * Pays out a win. Each method reads the bet from Session, picks a fixed prize for a bet of 1, 2 or
 * 3, records it with Session.setWinnings, and adds it to the stored credits. The methods match the
 * GoldType outcomes by name, and the constructor must run first so that Session is initialized.
 */
package com.v1.slots.diamond777.gold;

import android.app.Activity;

import com.v1.slots.diamond777.utils.Session;

public class Item {

	// -----------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------
	public Item(Activity activity) {
		Session.init(activity);
	}

	// -----------------------------------------------------------------------
	// Convenience
	// -----------------------------------------------------------------------
	public void setJackpot() {
		int credits = Session.getCredits();
		int bet = Session.getBet();

		// A bet other than 1, 2 or 3 matches no case, so credits are written back unchanged and
		// setWinnings is not called.
		switch (bet) {
		case 1:
			credits += 800;
			Session.setWinnings(800);
			break;

		case 2:
			credits += 1600;
			Session.setWinnings(1600);
			break;

		case 3:
			credits += 2500;
			Session.setWinnings(2500);
			break;
		}

		Session.setCredits(credits);
	}

	/**
	 * Every remaining payout scales linearly with the bet; a seven pays 80 per bet unit, so a bet
	 * of 2 adds 160.
	 */
	public void setSeven() {
		int credits = Session.getCredits();
		int bet = Session.getBet();

		switch (bet) {
		case 1:
			credits += 80;
			Session.setWinnings(80);
			break;

		case 2:
			credits += 160;
			Session.setWinnings(160);
			break;

		case 3:
			credits += 240;
			Session.setWinnings(240);
			break;
		}

		Session.setCredits(credits);
	}

	public void setDollar() {
		int credits = Session.getCredits();
		int bet = Session.getBet();

		switch (bet) {
		case 1:
			credits += 40;
			Session.setWinnings(40);
			break;

		case 2:
			credits += 80;
			Session.setWinnings(80);
			break;

		case 3:
			credits += 120;
			Session.setWinnings(120);
			break;
		}

		Session.setCredits(credits);
	}

	/**
	 * All three slots are @Cherry
	 */
	public void setCherry() {
		int credits = Session.getCredits();
		int bet = Session.getBet();

		switch (bet) {
		case 1:
			credits += 25;
			Session.setWinnings(25);
			break;

		case 2:
			credits += 50;
			Session.setWinnings(50);
			break;

		case 3:
			credits += 75;
			Session.setWinnings(75);
			break;
		}

		Session.setCredits(credits);
	}

	/**
	 * A bell pays 10 per bet unit, so a bet of 3 adds 30.
	 */
	public void setBell() {
		int credits = Session.getCredits();
		int bet = Session.getBet();

		switch (bet) {
		case 1:
			credits += 10;
			Session.setWinnings(10);
			break;

		case 2:
			credits += 20;
			Session.setWinnings(20);
			break;

		case 3:
			credits += 30;
			Session.setWinnings(30);
			break;
		}

		Session.setCredits(credits);
	}

	public void setBar() {
		int credits = Session.getCredits();
		int bet = Session.getBet();

		switch (bet) {
		case 1:
			credits += 5;
			Session.setWinnings(5);
			break;

		case 2:
			credits += 10;
			Session.setWinnings(10);
			break;

		case 3:
			credits += 15;
			Session.setWinnings(15);
			break;
		}

		Session.setCredits(credits);
	}

	/**
	 * Two cherries pay the same as a bar, 5 per bet unit.
	 */
	public void setAnyTwoCherry() {
		int credits = Session.getCredits();
		int bet = Session.getBet();

		switch (bet) {
		case 1:
			credits += 5;
			Session.setWinnings(5);
			break;

		case 2:
			credits += 10;
			Session.setWinnings(10);
			break;

		case 3:
			credits += 15;
			Session.setWinnings(15);
			break;
		}

		Session.setCredits(credits);
	}

	/**
	 * This is the smallest prize, 2 per bet unit, so a bet of 3 adds 6.
	 */
	public void setAnyOneCherry() {
		int credits = Session.getCredits();
		int bet = Session.getBet();

		switch (bet) {
		case 1:
			credits += 2;
			Session.setWinnings(2);
			break;

		case 2:
			credits += 4;
			Session.setWinnings(4);
			break;

		case 3:
			credits += 6;
			Session.setWinnings(6);
			break;
		}

		Session.setCredits(credits);
	}

}
