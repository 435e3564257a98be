/*
 * Sends name-value pairs as an url-encoded form and returns the raw answer as text, leaving the
 * parsing to the caller.
 */
package com.v1.slots.diamond777.sync;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class UrlSync {

	/**
	 * Posts the pairs to the url as a form and returns the body of the answer.
	 */
	public String getUrlResponse(String url, List<NameValuePair> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : params) {
			if (form.length() > 0)
				form.append('&');
			// Names and values are encoded apart and joined with = and &, so a name "Ann Lee" goes
			// out as name=Ann+Lee.
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Writing a body makes HttpURLConnection send a POST even though no method is set.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}

		// For an error status getInputStream throws an IOException, which reaches the caller
		// together with any write failure.
		return new String(connection.getInputStream().readAllBytes(), "UTF-8");
	}
}
