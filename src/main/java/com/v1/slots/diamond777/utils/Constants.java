/*
 * Shared UI texts, number format, preference keys and the list of drawable items. shuffelItems
 * reorders that list in place.
 */
package com.v1.slots.diamond777.utils;

import com.v1.slots.diamond777.R;

import java.util.LinkedHashSet;
import java.util.Set;

public class Constants {
	
	public static final CharSequence PLEASE_WAIT = "Please Wait...";
	public static final String NUMBER_FORMAT = "#,##,###";	
	public static final String RATE_APP = "Would you like to rate our app?";
	public static final String INTERNET = "No Internet Connection Found";
	
	public static final String CREDITS = "credits";	
	public static final String BET = "bet";
	public static final String WINNINGS = "winnings";
	public static final String HIGHSCORE = "highScore";
	public static final String MAX = "max";
	
	public static final String APP_COUNT = "count";  
	
	/**
	 * Preference keys used by Session; ID here differs from the "_id" JSON key in AllPlayers.
	 */
	public static final String NAME = "name";
	public static final String ID = "id";
	
	public static int items[] = {
		R.drawable.char_1, 
		R.drawable.char_2, 
		R.drawable.char_3, 
		R.drawable.char_5,
		R.drawable.char_6, 
		R.drawable.char_4 
	};

	/**
	 * Permutes items in place. Each pass swaps a random slot with the slot at the current count of
	 * distinct indexes drawn, and the loop ends only once every index has come up. With 6 items it
	 * keeps swapping until all of 0 to 5 have been drawn, so the number of swaps varies between
	 * calls.
	 */
	public static void shuffelItems(){	    
	    java.util.Random random = new java.util.Random();    	    
	    Set<Integer> drawnIndexes = new LinkedHashSet<Integer>();
	    
	    while(drawnIndexes.size() < Constants.items.length){
	        Integer index = random.nextInt(Constants.items.length);
	    
	        int a = Constants.items[index];
	        Constants.items[index] = Constants.items[drawnIndexes.size()];
	        Constants.items[drawnIndexes.size()] = a;
	        
	        drawnIndexes.add(index);
	    }
	}
}
