/*
 * Loads the leaderboard off the UI thread. doInBackground fetches the array through LeaderBoard
 * and converts it with AllPlayers. onPostExecute then, on the UI thread, either fills the given
 * ListView or shows the no-connection toast. The progress dialog passed in is dismissed on both
 * paths, so the caller shows it before execute.
 */
package com.v1.slots.diamond777.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.v1.slots.diamond777.adapters.LeaderBoardAdapter;
import com.v1.slots.diamond777.utils.Constants;

import java.util.List;

import org.json.JSONArray;

public class AllPlayersAsync extends AsyncTask<Void, Void, List<Player>>{
	
	private ProgressDialog mProgressDialog;
	private ListView mListView;
	private Activity mActivity;
	
	public AllPlayersAsync(Activity activity, ListView listView, ProgressDialog progressDialog){
		mActivity = activity;
		mListView = listView;
		mProgressDialog = progressDialog;
	}
	
	@Override
	protected List<Player> doInBackground(Void... params) {
	
		List<Player> list = null;
		
		try{
			JSONArray json = new LeaderBoard().getAllPlayers();
			list = new AllPlayers(json).getPlayers();
		}catch(Exception e){
			
		}
		
		return list;
	}
	
	@Override
	protected void onPostExecute(List<Player> result) {
		super.onPostExecute(result);
		
		// Null here stands for every failure alike: network error, a non-array reply or one
		// malformed record.
		if(result != null){
			mListView.setAdapter(new LeaderBoardAdapter(mActivity, result));
		}else{
			Toast.makeText(mActivity, Constants.INTERNET, Toast.LENGTH_LONG).show();
		}
		
		mProgressDialog.dismiss();
	}
}
