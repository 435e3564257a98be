/*
 * Stand-in for the game's leaderboard server, which can't be had here: not the real server, a plain
 * one that keeps players in memory and answers the app's three calls over HTTPS on 127.0.0.1:3006.
 * Its certificate, for leaderboard.example, localhost and 127.0.0.1, is made by keytool into
 * target/leaderboard.p12 when that is missing; Maven's tests trust that file (javax.net.ssl.trustStore).
 *   GET  /api/players       all players: [{"_id","name","score"}, ...]
 *   GET  /api/players/IMEI  that device's player, in an array (empty when none)
 *   POST /api/players       form fields IMEI, name, score: saves the device's player and answers it,
 *                           or {"message":"0"} when another device holds that name
 * Start it with: java stubs/LeaderboardServer.java
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LeaderboardServer {

	// -----------------------------------------------------------------------
	// Members
	// -----------------------------------------------------------------------
	private static final String PATH = "/api/players";
	private static final String KEYSTORE = "target/leaderboard.p12";
	private static final char[] PASSWORD = "leaderboard".toCharArray();

	private final HttpsServer mServer;
	private final Map<String, Map<String, String>> mPlayers = new LinkedHashMap<>(); // by IMEI
	private int mNextId;

	// -----------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------
	public LeaderboardServer(int port) throws IOException {
		mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		mServer.createContext(PATH, this::handle);
		mServer.start();
	}

	public static void main(String[] args) throws IOException {
		new LeaderboardServer(3006);
		System.out.println("Leaderboard stand-in listening on https://127.0.0.1:3006" + PATH);
	}

	public void stop() {
		mServer.stop(0);
	}

	private static SSLContext sslContext() throws IOException {
		try {
			File keystore = new File(KEYSTORE);
			if (!keystore.exists()) {
				keystore.getParentFile().mkdirs();
				Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
						"-alias", "leaderboard", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=leaderboard.example",
						"-ext", "SAN=dns:leaderboard.example,dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
						"-keystore", KEYSTORE, "-storepass", new String(PASSWORD)).inheritIO().start();
				if (keytool.waitFor() != 0)
					throw new IOException("keytool could not make " + KEYSTORE);
			}
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(keystore)) {
				store.load(in, PASSWORD);
			}
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, PASSWORD);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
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
