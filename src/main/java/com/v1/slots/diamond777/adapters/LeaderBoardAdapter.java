/*
 * Sorts a list of Player entries by score, highest first, gives each a rank where tied scores
 * share a rank, URL-decodes their names, and supplies them as rows to a list view. All of this
 * work happens once, in the constructor. The constructor also writes the rank of the entry whose
 * name matches Session.getName() into Dialog.mTxtRank. getView then only reads the prepared
 * fields. The caller's list and its Player objects are changed in place, so the caller sees the
 * new order, ranks and names.
 */
package com.v1.slots.diamond777.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.v1.slots.diamond777.R;
import com.v1.slots.diamond777.sync.Player;
import com.v1.slots.diamond777.utils.Dialog;
import com.v1.slots.diamond777.utils.Session;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LeaderBoardAdapter extends BaseAdapter {

	// -----------------------------------------------------------------------
	// Members
	// -----------------------------------------------------------------------
	private LayoutInflater mInflater;
	/**
	 * This is the caller's own list object, so sorting and the rank and name updates apply to it
	 * directly.
	 */
	private List<Player> mPlayers;
	private Resources mRes;
	/**
	 * Uses the US locale so scores show with comma grouping on every device, e.g. 12345 as 12,345.
	 */
	private NumberFormat mFormat;

	// -----------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------
	public LeaderBoardAdapter(Activity act, List<Player> players) {
		mPlayers = players;
		mInflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRes = act.getResources();
		mFormat = DecimalFormat.getInstance(Locale.US);
		
		Collections.sort(mPlayers, new Comparator<Player>() {
			@Override
			public int compare(Player p1, Player p2) {
				// Subtracting p1 from p2 puts higher scores first, and the long difference is
				// narrowed to int for the comparator result.
				return (int) (p2.score - p1.score); // Descending
			}
		});
		
		int preScore = 0;
		int playerRank = 0;
		
		// Ranks follow the sorted order: an entry with the same score as the one before takes that
		// entry's rank, and any other entry takes its 1-based position. For example, scores 500,
		// 500, 300 get ranks 1, 1, 3.
		for (int i = 0; i < mPlayers.size() ; i++) {
				Player playerCurrent=mPlayers.get(i);
				Player playerPrevious=null;
				// For i == 0 there is no previous entry, so get(-1) throws and the exception is
				// caught. The first entry always takes rank 1, even with a score of 0.
				try{
				playerPrevious=mPlayers.get(i-1);
				}
				catch(Exception e){e.printStackTrace();}
				
				int currentScore=(int) playerCurrent.score;
				try{
				preScore=(int) playerPrevious.score;
				}
				catch(Exception e){e.printStackTrace();}
				
			// The i > 0 check stops the first entry from being compared with preScore's initial
			// value of 0.
			if (i > 0 && preScore == currentScore) {
					try{
				mPlayers.get(i).rank=playerPrevious.rank;
					}
					catch(Exception e){}
				}
				else {
					mPlayers.get(i).rank=i+1;
	            }
					
			try {
				mPlayers.get(i).name= URLDecoder.decode(mPlayers.get(i).name, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
				// The name is compared after decoding, and each match overwrites playerRank, so if
				// several names match, the last one in sorted order wins.
				if(mPlayers.get(i).name.equalsIgnoreCase(Session.getName()))
				{
					playerRank=mPlayers.get(i).rank;
				}
		}
		
		// Ranks start at 1, so 0 means no entry matched the session name, and the rank label is
		// then left unchanged.
		if(playerRank!=0)
		{
			Dialog.mTxtRank.setText(""+playerRank);
		}
	}

	// -----------------------------------------------------------------------
	// Overriden Methods
	// -----------------------------------------------------------------------
	@Override
	public int getCount() {
		return mPlayers.size();
	}

	@Override
	public Object getItem(int pos) {
		return mPlayers.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already holds its ViewHolder in its tag, so findViewById runs only when a
		// new row is inflated.
		if (view == null) {
			view = mInflater.inflate(R.layout.list_player, null);

			holder = new ViewHolder();
			holder.txtName = view.findViewById(R.id.txt_name);
			holder.txtScore = view.findViewById(R.id.txt_score);
			holder.txtRank = view.findViewById(R.id.txt_rank);
			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();

		Player player = mPlayers.get(pos);
		holder.txtName.setText(player.name);
		holder.txtScore.setText(mFormat.format(player.score));
		 holder.txtRank.setText(""+player.rank);

		// Even positions get blue text on the light background and odd positions get white text on
		// the dark one, which gives alternating stripes.
		if (pos % 2 == 0) {
			holder.txtName.setTextColor(mRes.getColor(R.color.blue));
			holder.txtScore.setTextColor(mRes.getColor(R.color.blue));
			holder.txtRank.setTextColor(mRes.getColor(R.color.blue));
			view.setBackgroundResource(R.drawable.list_lightblue);
		} else {
			holder.txtName.setTextColor(mRes.getColor(R.color.white));
			holder.txtScore.setTextColor(mRes.getColor(R.color.white));
			holder.txtRank.setTextColor(mRes.getColor(R.color.white));
			view.setBackgroundResource(R.drawable.list_darkblue);
		}

		return view;
	}

	// -----------------------------------------------------------------------
	// ViewHolder
	// -----------------------------------------------------------------------
	static class ViewHolder {
		TextView txtName;
		TextView txtScore;
		TextView txtRank;
	}

}
