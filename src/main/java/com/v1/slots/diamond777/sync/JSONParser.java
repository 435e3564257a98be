/*
 * Fetches a url with the named HTTP method and parses the whole body as one JSON value; every
 * failure is printed and turned into null.
 */
package com.v1.slots.diamond777.sync;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONParser {

	public enum Type {
		GET
	}

	/**
	 * Fetches the url and returns the JSONArray or JSONObject of its body, or null when that fails.
	 */
	public Object getJSONfromUrl(String url, Type type) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The enum's constant name is the HTTP method, so GET is the only one that can be
			// sent.
			connection.setRequestMethod(type.name());

			Object json = new JSONTokener(new String(connection.getInputStream().readAllBytes(), "UTF-8")).nextValue();
			// A body that parses to a bare string, number or boolean is treated like a failed
			// fetch.
			return (json instanceof JSONArray || json instanceof JSONObject) ? json : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
