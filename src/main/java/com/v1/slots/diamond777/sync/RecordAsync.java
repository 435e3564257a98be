/*
 * Registers or renames the player on the server in the background. It sends a name, the current
 * credits and the device IMEI to the players URL, stores the returned id and name in Session, and
 * reports success as a Boolean. onPostExecute touches the widgets only when the three-argument
 * constructor was used; the one-argument form syncs without any UI.
 */
package com.v1.slots.diamond777.sync;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.v1.slots.diamond777.utils.Session;
import com.v1.slots.diamond777.utils.Utils;

import org.json.JSONObject;

public class RecordAsync extends AsyncTask<String, Void, Boolean>{
	
	private TextView mTextView;
	private EditText mEditText;	
	private Activity mActivity;
	
	public RecordAsync(Activity activity){
		mActivity = activity;
	}
	
	public RecordAsync(Activity activity, TextView textView, EditText editText){
		mActivity = activity;
		mTextView = textView;
		mEditText = editText;
	}
		
	@Override
	protected Boolean doInBackground(String... params) {	
		Boolean result = false;
		String name = null;
		try{
			// Without a first parameter, name stays null; the stored Session name is sent instead,
			// and the saved name is never overwritten.
			name = params[0];
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{			
			String message = new UrlSync().getUrlResponse(Urls.getAllPlayersUrl(), 
					new Player().mapPlayer(
							(
									(name == null) ? Session.getName() : name), 
									"" + Session.getCredits(), 
									new Utils(mActivity).getIMEINo(
								)
							)
					);		
			
			JSONObject json = null;
			
			// A JSON reply carrying an _id counts as success: the id is saved and a new name, if
			// given, is stored.
			try{
				json = new JSONObject(message);
				
				String id = json.getString(AllPlayers.ID);
				
				Session.setId(id);
				
				if(name != null){
					Session.setName(name);
				}
				
				result = true;
			}catch(Exception e){
				e.printStackTrace();
			}
				
			// Second check on the reply's "message" field containing "1". If the reply was not
			// JSON, json is still null, so the catch below compares the raw reply text with "1"
			// instead.
			try{
				String status = json.getString("message");
				
				if(status.contains("1") ){
					if(name != null){
						Session.setName(name);				
						result = true;
					}
				}	
				
			}catch(Exception e){
				e.printStackTrace();
	
				if(message.equals("1")){	
					if(name != null){
						Session.setName(name);				
						result = true;
					}
				}
			}
			
			System.out.println("add player: " + message);
			
		}catch(Exception e){		
			e.printStackTrace();
		}
				
		return result; 
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		if(mTextView != null){
			// Any false result, whether refused by the server or failed for another reason, is
			// shown as a taken name on the edit field.
			if(!result){
				mEditText.setError("Name already taken!");
				mEditText.requestFocus();
			}else{
				Toast.makeText(mActivity, "Player name updated!", Toast.LENGTH_LONG).show();
			
				mEditText.setVisibility(View.GONE);
				mTextView.setVisibility(View.VISIBLE);
				
				mTextView.setText(Session.getName());
			}
		}		
	}
}
