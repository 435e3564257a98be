/*
 * Holds one leaderboard entry and builds the form parameters used to record a player.
 */
package com.v1.slots.diamond777.sync;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Player {
	
	public int rank;
	public String id;
	public String name;
	public double score;
	
	public Player(){
		
	}
	
	public Player(String id, String name, double score){
		this.id = id;
		this.name = name;
		this.score = score;
	}
	
	/**
	 * Ignores the instance fields. The name, the score (already a string) and the device IMEI
	 * passed in become the key/value pairs that RecordAsync sends to the players URL.
	 */
	public List<NameValuePair> mapPlayer(String name, String score, String imei){
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		
		param.add(new BasicNameValuePair("IMEI", imei));
		param.add(new BasicNameValuePair(AllPlayers.NAME, name));
		param.add(new BasicNameValuePair(AllPlayers.SCORE, score));
		
		return param;
	}
}
