/*
 * Stand-in for the phone, which can't be had here: Robolectric plays the device for the README's start
 * command (mvn test -Dtest=Phone -Dtaps=...). It gives the device a network, an IMEI (-Dimei) and media,
 * starts the leaderboard stand-in when nothing listens on port 3006 yet, starts the game from the
 * launcher intent and takes the steps in -Dtaps in order: a view's id name taps that view, id=text types
 * text into that field and presses Done. After each step it lets background work and the looper finish
 * and prints the texts on the screen and any open dialog; at the end it saves target/screen.png.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

	// -----------------------------------------------------------------------
	// Members
	// -----------------------------------------------------------------------
	private final PausedExecutorService mExecutor = new PausedExecutorService();
	private Activity mActivity;
	private int mToasts;

	// -----------------------------------------------------------------------
	// Run
	// -----------------------------------------------------------------------
	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The network is always reported as connected Wi-Fi, unlike a real phone, whose network
		// can drop, so every launch tries to restore and record.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The device id comes from -Dimei or this fixed default, not from the hardware as on a
		// real phone, so every run without -Dimei plays the same player.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(System.getProperty("imei", "356938035643809"));
		// Every media source claims a length of 1000 ms here, whatever the real length of the
		// sound file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowPausedAsyncTask.overrideExecutor(mExecutor);
		try {
			new LeaderboardServer(3006);
		} catch (BindException e) {
			System.out.println("A leaderboard server already listens on port 3006");
		}

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		mActivity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		settle("start");

		for (String step : System.getProperty("taps", "").split(",")) {
			if (step.isEmpty())
				continue;
			String[] parts = step.split("=", 2);
			View view = null;
			for (View root : roots())
				if (view == null)
					view = root.findViewById(app.getResources().getIdentifier(parts[0], "id", app.getPackageName()));
			if (view == null)
				throw new IllegalArgumentException("No view on the screen has the id " + parts[0]);
			if (parts.length == 1) {
				view.performClick();
			} else {
				((TextView) view).setText(parts[1]);
				((TextView) view).onEditorAction(EditorInfo.IME_ACTION_DONE);
			}
			settle(step);
		}

		View screen = mActivity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View root : roots()) {
			canvas.save();
			canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
			root.draw(canvas);
			canvas.restore();
		}
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screen.png");
	}

	// -----------------------------------------------------------------------
	// Screen
	// -----------------------------------------------------------------------
	/**
	 * Runs background work and the looper until the screen's texts stay the same.
	 */
	private void settle(String step) throws InterruptedException {
		String last = null;
		for (int still = 0; still < 3;) {
			mExecutor.runAll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Thread.sleep(150);
			String now = texts();
			still = now.equals(last) ? still + 1 : 0;
			last = now;
		}
		System.out.println("> " + step + "\n" + last);
		if (ShadowToast.shownToastCount() > mToasts)
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast() + "\n");
		mToasts = ShadowToast.shownToastCount();
	}

	/**
	 * The activity's window, then each dialog that is showing, top last.
	 */
	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		roots.add(mActivity.getWindow().getDecorView());
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing())
				roots.add(dialog.getWindow().getDecorView());
		return roots;
	}

	private String texts() {
		StringBuilder out = new StringBuilder();
		for (View root : roots())
			texts(root, out);
		return out.toString();
	}

	/**
	 * A line for each group of views that shows text.
	 */
	private void texts(View view, StringBuilder out) {
		if (!(view instanceof ViewGroup) || view.getVisibility() != View.VISIBLE)
			return;
		ViewGroup group = (ViewGroup) view;
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && child.getVisibility() == View.VISIBLE)
				line.append("  ").append(((TextView) child).getText()).append(((TextView) child).getError() == null ? "" : " [" + ((TextView) child).getError() + "]");
			texts(child, out);
		}
		if (line.length() > 0)
			out.append(line).append('\n');
	}
}
