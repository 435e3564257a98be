/*
 * Turns the JSON array returned by the players endpoint into Player objects. It reads each
 * element's id, name and score through the key constants that the other sync classes also use.
 */
package com.v1.slots.diamond777.sync;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AllPlayers {
	
	public static final String ID = "_id";
	public static final String NAME = "name";
	public static final String SCORE = "score";	
	public static final String RANK = "rank";
	
	private JSONArray mJson;
	
	public AllPlayers(){
	
	}
	
	public AllPlayers(JSONArray json){
		mJson = json;
	}
	
	public List<Player> getPlayers(){
		
		if(mJson != null){
			List<Player> list = new ArrayList<Player>();
			
			Player obj = null;
			
			for(int i = 0; i < mJson.length(); i++){
				
				try{
					String id = mJson.getJSONObject(i).getString(ID);
					String name = mJson.getJSONObject(i).getString(NAME);
					double score = mJson.getJSONObject(i).getDouble(SCORE);
									
					obj = new Player(id, name, score);
					list.add(obj);
				
				}catch(Exception e){
					e.printStackTrace();
				
					// A missing key or wrong type in any single element discards the whole list,
					// so callers see null, the same as having no data.
					return null;
				}
			}
			return list;
		}
		
		// Null when built with the no-argument constructor or with a null array.
		return null;
	}
	
	
}
