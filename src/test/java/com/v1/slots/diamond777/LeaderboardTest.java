/*
 * Runs the game against a local leaderboard server and checks the restore on start, the ranked
 * list, name saving and the score sent after a spin. Each test starts a new server and device
 * state. AsyncTasks wait on a paused executor until settle runs them and the main looper, so the
 * tests decide when background work happens. The last two tests feed LeaderBoardAdapter directly
 * to check how it sorts and ranks.
 */
package com.v1.slots.diamond777;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.v1.slots.diamond777.adapters.LeaderBoardAdapter;
import com.v1.slots.diamond777.sync.JSONParser;
import com.v1.slots.diamond777.sync.Player;
import com.v1.slots.diamond777.sync.UrlSync;
import com.v1.slots.diamond777.sync.Urls;
import com.v1.slots.diamond777.utils.Dialog;
import com.v1.slots.diamond777.utils.Random;
import com.v1.slots.diamond777.utils.Session;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.LeaderboardServer;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

	/**
	 * The device id that setUp gives the phone; posts made with it belong to the device under
	 * test, and the other ids belong to other players.
	 */
	private static final String IMEI = "111";

	/**
	 * AsyncTasks queue here instead of running, so runAll both runs them and reports how many
	 * there were.
	 */
	private final PausedExecutorService mExecutor = new PausedExecutorService();
	private LeaderboardServer mServer;
	private Activity mActivity;

	@Before
	public void setUp() throws Exception {
		// A new server per test keeps players from one test out of the next; tearDown stops it so
		// the port is free again.
		mServer = new LeaderboardServer(3006);
		ShadowPausedAsyncTask.overrideExecutor(mExecutor);
		// Robolectric's MediaPlayer needs media info before MediaPlayer.create can succeed for the
		// win sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
		// A connected Wi-Fi network makes NetworkManager.isConnected true, so the restore and
		// record tasks start.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	private void start() {
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
	}

	/** Runs the background work and the looper, delays included. */
	private void settle() {
		// Three rounds, because a task's result is posted to the looper and may start another
		// task. idleFor also runs messages delayed by up to 2 seconds.
		for (int i = 0; i < 3; i++) {
			mExecutor.runAll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
	}

	private static void post(String name, String score, String imei) throws Exception {
		new UrlSync().getUrlResponse(Urls.getAllPlayersUrl(), new Player().mapPlayer(name, score, imei));
	}

	private static JSONArray playerOf(String imei) {
		return (JSONArray) new JSONParser().getJSONfromUrl(Urls.getAllPlayersUrl() + "/" + imei, JSONParser.Type.GET);
	}

	private View openLeaderboard() {
		mActivity.findViewById(R.id.btn_leaderboard).performClick();
		settle();
		// The dialog's views are reached through the static rank TextView that Dialog keeps, via
		// its root view.
		return Dialog.mTxtRank.getRootView();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Cy is posted third under this device's IMEI, so the restore must bring back "Cy" with server
	 * id "3".
	 */
	@Test
	public void startRestoresTheNameAndTheListShowsRanks() throws Exception {
		post("Bob", "250", "999");
		post("Dee", "98", "998");
		post("Cy", "98", IMEI);
		start();
		assertEquals("Cy", Session.getName());
		assertEquals("3", Session.getId());

		View dialog = openLeaderboard();
		assertEquals("Cy", text(dialog, R.id.txt_name));
		// The score shown for the player is the local balance of 100 from the first launch, not
		// the 98 that was posted.
		assertEquals("100", text(dialog, R.id.txt_score));
		assertEquals("2", Dialog.mTxtRank.getText().toString());
		ListView list = dialog.findViewById(R.id.list_player);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(text(list.getChildAt(i), R.id.txt_rank) + " " + text(list.getChildAt(i), R.id.txt_name) + " " + text(list.getChildAt(i), R.id.txt_score));
		// Bob leads with 250; Dee and Cy tie at 98, share rank 2 and stay in the order they were
		// posted.
		assertEquals(Arrays.asList("1 Bob 250", "2 Dee 98", "2 Cy 98"), rows);
	}

	@Test
	public void nameIsSavedUnlessEmptyOrTaken() throws Exception {
		post("Bob", "250", "999");
		start();
		View dialog = openLeaderboard();
		TextView txtName = dialog.findViewById(R.id.txt_name);
		EditText editName = dialog.findViewById(R.id.edit_name);

		// A blank name starts no task, so runAll returns 0, and the label goes back to the
		// tap-to-enter text.
		txtName.performClick();
		editName.setText("  ");
		editName.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(0, mExecutor.runAll());
		assertEquals(View.VISIBLE, txtName.getVisibility());
		assertEquals(mActivity.getString(R.string.tap_to_enter), txtName.getText().toString());

		txtName.performClick();
		// "bob" clashes with Bob regardless of case, so the field shows an error and Session keeps
		// the empty name.
		editName.setText("bob");
		editName.onEditorAction(EditorInfo.IME_ACTION_DONE);
		settle();
		assertEquals("Name already taken!", editName.getError().toString());
		assertEquals("", Session.getName());

		editName.setText("Ann");
		editName.onEditorAction(EditorInfo.IME_ACTION_DONE);
		settle();
		assertEquals("Player name updated!", ShadowToast.getTextOfLatestToast());
		assertEquals("Ann", txtName.getText().toString());
		assertEquals("Ann", Session.getName());
		// After a save, Session holds the id that the server gave this device's player.
		assertEquals(playerOf(IMEI).getJSONObject(0).getString("_id"), Session.getId());
	}

	@Test
	public void offlineShowsTheToastAndNoList() {
		// No active network makes the app offline from the start, so opening the dialog gives only
		// a toast and sets no adapter.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		start();
		View dialog = openLeaderboard();
		assertEquals("No Internet Connection Found", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) dialog.findViewById(R.id.list_player)).getAdapter());
	}

	@Test
	public void spinSendsTheNewBalanceOfANamedPlayer() throws Exception {
		// The player must have a name for the spin to record; the score on the server must then
		// equal the balance after the bet and any win.
		post("Ann", "100", IMEI);
		start();
		mActivity.findViewById(R.id.btn_spin).performClick();
		settle();
		assertEquals(Session.getCredits(), playerOf(IMEI).getJSONObject(0).getInt("score"));
	}

	@Test
	public void adapterSortsSharesRanksAndFindsThePlayer() {
		start();
		openLeaderboard();
		// The session name differs in case and spacing from "Ann+Lee", yet the adapter is expected
		// to find that player and show rank 1.
		Session.setName("ann lee");
		List<Player> players = new ArrayList<>(Arrays.asList(new Player("1", "Cy", 80), new Player("2", "Ann+Lee", 90),
				new Player("3", "Bob", 90), new Player("4", "Zed", 0)));
		new LeaderBoardAdapter(mActivity, players);
		List<String> ranks = new ArrayList<>();
		for (Player player : players)
			ranks.add(player.rank + " " + player.name);
		// The list is sorted by score, highest first. Ties share a rank and the next rank skips:
		// 90 and 90 both get 1, so 80 gets 3 and 0 gets 4. "Ann+Lee" is expected to read "Ann
		// Lee".
		assertEquals(Arrays.asList("1 Ann Lee", "1 Bob", "3 Cy", "4 Zed"), ranks);
		assertEquals("1", Dialog.mTxtRank.getText().toString());
	}

	@Test
	public void aLeaderWithNoCreditsRanksFirst() {
		start();
		openLeaderboard();
		Session.setName("Zed");
		List<Player> players = new ArrayList<>(Arrays.asList(new Player("4", "Zed", 0)));
		new LeaderBoardAdapter(mActivity, players);
		// A single player with no credits still ranks 1, with no special case for a score of 0.
		assertEquals(1, players.get(0).rank);
		assertEquals("1", Dialog.mTxtRank.getText().toString());
	}
}
