/*
 * Stand-in for the game's leaderboard server, which can't be had here: not the real server, a plain
 * one that keeps players in memory and answers the app's three calls on 127.0.0.1:3006.
 *   GET  /api/players       all players: [{"_id","name","score"}, ...]
 *   GET  /api/players/IMEI  that device's player, in an array (empty when none)
 *   POST /api/players       form fields IMEI, name, score: saves the device's player and answers it,
 *                           or {"message":"0"} when another device holds that name
 * Start it with: java stubs/LeaderboardServer.java
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardServer {

	// -----------------------------------------------------------------------
	// Members
	// -----------------------------------------------------------------------
	private static final String PATH = "/api/players";

	private final HttpServer mServer;
	private final Map<String, Map<String, String>> mPlayers = new LinkedHashMap<>(); // by IMEI
	private int mNextId;

	// -----------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------
	public LeaderboardServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext(PATH, this::handle);
		mServer.start();
	}

	public static void main(String[] args) throws IOException {
		new LeaderboardServer(3006);
		System.out.println("Leaderboard stand-in listening on http://127.0.0.1:3006" + PATH);
	}

	public void stop() {
		mServer.stop(0);
	}

	// -----------------------------------------------------------------------
	// Calls
	// -----------------------------------------------------------------------
	private synchronized void handle(HttpExchange exchange) throws IOException {
		String imei = exchange.getRequestURI().getPath().substring(PATH.length()).replaceFirst("^/", "");
		String answer;

		if (exchange.getRequestMethod().equals("POST")) {
			Map<String, String> form = new HashMap<>();
			for (String field : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
				String[] pair = field.split("=", 2);
				form.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
			}
			answer = save(form.get("IMEI"), form.get("name"), form.get("score"));
		} else if (imei.isEmpty()) {
			answer = toJson(new ArrayList<>(mPlayers.values()));
		} else {
			answer = toJson(mPlayers.containsKey(imei) ? List.of(mPlayers.get(imei)) : List.of());
		}

		byte[] body = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private String save(String imei, String name, String score) {
		for (Map.Entry<String, Map<String, String>> entry : mPlayers.entrySet()) {
			if (!entry.getKey().equals(imei) && entry.getValue().get("name").equalsIgnoreCase(name))
				return "{\"message\":\"0\"}";
		}

		Map<String, String> player = mPlayers.computeIfAbsent(imei, key -> new LinkedHashMap<>(Map.of("_id", "" + ++mNextId)));
		player.put("name", name);
		player.put("score", "" + Long.parseLong(score));
		return toJson(player);
	}

	// -----------------------------------------------------------------------
	// JSON
	// -----------------------------------------------------------------------
	private static String toJson(List<Map<String, String>> players) {
		List<String> items = new ArrayList<>();
		for (Map<String, String> player : players)
			items.add(toJson(player));
		return "[" + String.join(",", items) + "]";
	}

	private static String toJson(Map<String, String> player) {
		return "{\"_id\":" + quote(player.get("_id")) + ",\"name\":" + quote(player.get("name")) + ",\"score\":" + player.get("score") + "}";
	}

	private static String quote(String text) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : text.toCharArray())
			out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
		return out.append('"').toString();
	}
}
