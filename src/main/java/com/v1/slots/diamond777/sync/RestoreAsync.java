/*
 * Looks up this device's record by requesting the players URL with the IMEI appended as a path
 * segment. It copies the first record's name and id into Session. Any failure, including an empty
 * array where getJSONObject(0) throws, is only logged.
 */
package com.v1.slots.diamond777.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.v1.slots.diamond777.utils.Session;
import com.v1.slots.diamond777.utils.Utils;

import org.json.JSONArray;

public class RestoreAsync extends AsyncTask<Void, Void, Void>{
	
	private Utils mUtils;
	
	public RestoreAsync(Context context){
		mUtils = new Utils(context);
	}

	@Override
	protected Void doInBackground(Void... params) { 
		try{
			JSONArray json = (JSONArray) new JSONParser().getJSONfromUrl(Urls.getAllPlayersUrl() + "/" + mUtils.getIMEINo(), JSONParser.Type.GET);
			
			if(json != null){
				
				String id = json.getJSONObject(0).getString(AllPlayers.ID);
				String name = json.getJSONObject(0).getString(AllPlayers.NAME);
				
				Session.setName(name);
				Session.setId(id);
				
			}
		}catch(Exception e){		
			e.printStackTrace();
		}
		
		return null;
	}
}
