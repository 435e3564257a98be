/*
 * Static facade over the Utils preferences helper. It stores credits, bet, winnings, high score,
 * the max flag, the app count, the player name and the server id. init must run first (Dialog's
 * constructor does this). Until then mUtils is null, and every accessor throws
 * NullPointerException.
 */
package com.v1.slots.diamond777.utils;

import android.app.Activity;
import android.widget.TextView;

public class Session{
	
	private static Utils mUtils;
	
	public static void init(Activity activity){
		mUtils = new Utils(activity);
	}
	
	public static void setCredits(int value){
		mUtils.setPreference(Constants.CREDITS, value);		
	}
	
	public static int getCredits(){		
		return mUtils.getPreference(Constants.CREDITS, 0);
	}
	
	
	public static void setWinnings(int value){
		mUtils.setPreference(Constants.WINNINGS, value);		
	}
	
	public static int getWinnings(){		
		return mUtils.getPreference(Constants.WINNINGS, 0);
	}
	
	
	public static void setBet(int value){
		mUtils.setPreference(Constants.BET, value);
	}
	
	/**
	 * A stored 0, which is also the default when unset, reads as 1.
	 */
	public static int getBet(){		
		int bet = mUtils.getPreference(Constants.BET, 0);
		return  (bet == 0) ? bet+1 : bet;
	}
	
	
	public static void setHighScore(int value){
		mUtils.setPreference(Constants.HIGHSCORE, value);		
	}
	
	public static int getHighScore(){		
		return mUtils.getPreference(Constants.HIGHSCORE, 0);
	}
	
	public static void setMax(boolean value){
		mUtils.setPreference(Constants.MAX, value);		
	}
	
	public static boolean isMax(){		
		return mUtils.getPreference(Constants.MAX, false);
	}

	
	/**
	 * Defaults to 1 rather than 0 when never set.
	 */
	public static int getAppCount() {
		return mUtils.getPreference(Constants.APP_COUNT, 1);
	}
	
	public static void setAppCount(int count){
		mUtils.setPreference(Constants.APP_COUNT, count);
	}
	
	
	public static String getName(){		
		return mUtils.getPreference(Constants.NAME, "");
	}
	
	public static void setName(String name){
		mUtils.setPreference(Constants.NAME, name);
	}
	

	public static String getId(){		
		return mUtils.getPreference(Constants.ID, "");
	}
	
	public static void setId(String id){
		mUtils.setPreference(Constants.ID, id);
	}	
	
	
	
	/**
	 * Cycles the bet 1, 2, 3, 1 and shows it: stored 3 becomes 1, and stored 2 becomes 3. Because
	 * it reads through getBet, a stored 0 first reads as 1 and then steps to 2.
	 */
	public static void setBet(TextView txtBet){	
		int bet = Session.getBet();
		
		if(bet >= 3){
			Session.setBet(1);
		}else{
			bet += 1;
			Session.setBet(bet);
		}
		
		txtBet.setText(Session.getBet() + "");
	}
}
