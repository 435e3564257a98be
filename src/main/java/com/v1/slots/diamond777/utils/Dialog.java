/*
 * Builds and shows the leaderboard popup with the stored name, or a tap prompt, and the credit
 * total. Tapping the name swaps it for an edit field. Finishing the edit, by the Done key or by
 * losing focus, hides the keyboard and, when online, starts RecordAsync, which later swaps the
 * field back on success. The player list is loaded by AllPlayersAsync behind a progress dialog.
 * The rank label is exposed through a static field.
 */
package com.v1.slots.diamond777.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.v1.slots.diamond777.R;
import com.v1.slots.diamond777.sync.AllPlayersAsync;
import com.v1.slots.diamond777.sync.NetworkManager;
import com.v1.slots.diamond777.sync.RecordAsync;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class Dialog {
	/**
	 * Refers to the rank label of the most recently built leaderboard; each showLeaderboard call
	 * replaces it.
	 */
	public static TextView mTxtRank;
	private Activity mActivity;
	
	
	public Dialog(Activity activity){
		mActivity = activity;
		// Session keeps a static preferences helper, so it must be initialised here before any
		// Session getter below runs.
		Session.init(mActivity);
	}
	
	public void showLeaderboard(){
		final ProgressDialog progressDialog = new ProgressDialog(mActivity);
		progressDialog.setMessage(Constants.PLEASE_WAIT);
		progressDialog.setCancelable(false);
		
		final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
		final InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// A transparent window background leaves only the inflated layout's own drawing visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);

		final View view = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_leaderboard, null);
		
		final ListView listPlayer = view.findViewById(R.id.list_player);
		final TextView txtName = view.findViewById(R.id.txt_name);
		final TextView txtScore = view.findViewById(R.id.txt_score);		
		mTxtRank = view.findViewById(R.id.txt_rank);
		final EditText editName = view.findViewById(R.id.edit_name);
		
		// An empty string is Session's default when no name has been saved yet.
		if(Session.getName().equals("")){
			txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
		}else{
			txtName.setText(Session.getName()); 
		}
		
		// The US locale fixes the grouping, e.g. 1234567 credits shows as 1,234,567 whatever the
		// device locale.
		NumberFormat formatter = DecimalFormat.getInstance(Locale.US);
		txtScore.setText(formatter.format(Session.getCredits()));
		
		txtName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				txtName.setVisibility(View.GONE);
				editName.setVisibility(View.VISIBLE);
				editName.requestFocus();		

				imm.showSoftInput(editName, InputMethodManager.SHOW_FORCED);
			}
		});
		
		editName.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	
				// Only the Done action is consumed; other actions return false so the default
				// editor handling runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
				
					// A blank entry cancels the edit and restores the label without contacting the
					// server.
					if(TextUtils.isEmpty(editName.getText().toString().trim())){
						
						editName.setVisibility(View.GONE);
						txtName.setVisibility(View.VISIBLE);
						
						if(Session.getName().equals("")){
							txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
						}else{
							txtName.setText(Session.getName());
						}
			
						imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
					}else{						
						
						// Until a name has been saved, the label keeps the tap prompt; otherwise
						// it shows the typed name at once, before the server answers.
						if(Session.getName().equals("")){
							txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
						}else{
							if(!TextUtils.isEmpty(editName.getText().toString().trim())){
								txtName.setText(editName.getText().toString().trim());								
							}else{
								txtName.setText(Session.getName());
							}
						}
						
						imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);

						// When offline, nothing is sent and the edit field stays visible, since
						// only RecordAsync's success path hides it.
						if(NetworkManager.isConnected(mActivity)){
							new RecordAsync(mActivity, txtName, editName).execute(editName.getText().toString().trim());
						}						
					}
					
					return true;
				}
				
				return false;
			}
		});
		
		// A touch on the list outside the edit field clears its focus, which makes the focus
		// listener below finish the edit. Returning false lets the list still handle its own
		// scrolling and clicks.
		listPlayer.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
			        if (editName.isFocused()){
			            Rect outRect = new Rect();
			            
			            editName.getGlobalVisibleRect(outRect);

			            if(!outRect.contains((int)event.getRawX(), (int)event.getRawY())){   
			            	editName.clearFocus();	            	
			            	imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
			            }
			        }
			    }
				
				return false;
			}
		});
		
		// Repeats the Done-key handling, so leaving the field submits the same way. The visibility
		// check ignores focus changes while the field is hidden.
		editName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if(editName.getVisibility() == View.VISIBLE){
					if(!hasFocus){
						if(TextUtils.isEmpty(editName.getText().toString().trim())){
							
							editName.setVisibility(View.GONE);
							txtName.setVisibility(View.VISIBLE);
							
							if(Session.getName().equals("")){
								txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
							}else{
								txtName.setText(Session.getName());
							}
				
							imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
						}else{						
							
							if(Session.getName().equals("")){
								txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
							}else{
								if(!TextUtils.isEmpty(editName.getText().toString().trim())){
									txtName.setText(editName.getText().toString().trim());								
								}else{
									txtName.setText(Session.getName());
								}
							}
							
							imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);

							if(NetworkManager.isConnected(mActivity)){
								new RecordAsync(mActivity, txtName, editName).execute(editName.getText().toString().trim());
							}						
						}
					}
				}
				
			}
				
		});	
		

		dialog.setView(view);
		dialog.show();
		
		// When offline, the dialog stays open with an empty list and only a toast is shown.
		if(!NetworkManager.isConnected(mActivity)){
			Toast.makeText(mActivity, Constants.INTERNET, Toast.LENGTH_LONG).show();
		}else{
			
			progressDialog.show();
			
			// The fetch starts 1.5 seconds after the progress dialog appears. AllPlayersAsync
			// dismisses that dialog when it finishes.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					
					new AllPlayersAsync(mActivity, listPlayer, progressDialog).execute();
					
				}
			}, 1500);
			
		}
			   
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				
				
			}
		});
		
	}
}
