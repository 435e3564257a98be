/*
 * Lists the win outcomes that Winnings.getGold can report for a spin of three reels.
 */
package com.v1.slots.diamond777.gold;

public enum GoldType {
	// -----------------------------------------------------------------------
	// Enumerations
	// -----------------------------------------------------------------------
	JACKPOT, SEVEN, DOLLAR, CHERRY, BELL, BAR, ANY_TWO_CHERRY, ANY_ONE_CHERRY
}
