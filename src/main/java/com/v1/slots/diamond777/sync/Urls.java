/*
 * Holds the single players endpoint that every sync request is built from.
 */
package com.v1.slots.diamond777.sync;

public class Urls {
	
	private static final String ALL_PLAYERS = "https://leaderboard.example:3006/api/players";
	
	public static String getAllPlayersUrl(){
		return ALL_PLAYERS;
	}
	
}
