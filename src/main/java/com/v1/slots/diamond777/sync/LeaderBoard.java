/*
 * Fetches the full player list with a GET to the players endpoint, expecting a JSON array.
 */
package com.v1.slots.diamond777.sync;

import org.json.JSONArray;

public class LeaderBoard {
		
	private JSONParser parser = new JSONParser();
	
	public LeaderBoard(){
		
	}
	
	public JSONArray getAllPlayers(){		
		return (JSONArray) parser.getJSONfromUrl(Urls.getAllPlayersUrl(), JSONParser.Type.GET);
	}
	
	
}
