package com.pelnelix.itour;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.itour.broadcastreceivers.DataReadyBroadcastReceiver;
import com.pelnelix.itour.managers.ITDataManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * What the device does around the app under Robolectric: a fresh start of the app's data, audio
 * that plays (a minute long), and background work that runs when the test says so.
 */
public class TourTestSupport {

	static final ArrayList<Runnable> background = new ArrayList<Runnable>();

	public static void freshStart() {
		ReflectionHelpers.setStaticField(ITDataManager.class, "sharedManager", null);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		background.clear();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
	}

	/** Runs the background work queued so far, and what it posts, until nothing is left. */
	public static void runBackground() {
		do {
			while (!background.isEmpty()) {
				background.remove(0).run();
			}
			shadowOf(Looper.getMainLooper()).idle();
		} while (!background.isEmpty());
	}

	/** Starts the app as a user does, lets its data load, then opens the section. */
	public static ITMainActivity startApp(int section) {
		ITMainActivity activity = Robolectric.buildActivity(ITMainActivity.class).setup().get();
		runBackground();
		activity.getActionBar().setSelectedNavigationItem(section);
		runBackground();
		return activity;
	}

	/** Starts the app and opens the section before its data has loaded; the data then arrives. */
	public static ITMainActivity startAppBeforeData(int section) {
		ITMainActivity activity = Robolectric.buildActivity(ITMainActivity.class).setup().get();
		activity.getActionBar().setSelectedNavigationItem(section);
		shadowOf(Looper.getMainLooper()).idle();
		runBackground();
		return activity;
	}

	/** How many receivers wait for the "DataReady" broadcast. */
	public static int dataReadyReceivers() {
		int count = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver instanceof DataReadyBroadcastReceiver) count++;
		}
		return count;
	}

	/** The user leaves the screen and comes back to it, as with Home and the app's icon. */
	public static void leaveAndReturn(Activity activity) {
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnStop(activity);
		instrumentation.callActivityOnRestart(activity);
		instrumentation.callActivityOnStart(activity);
		instrumentation.callActivityOnResume(activity);
		runBackground();
	}

	/** The section or screen that the activity shows. */
	public static Fragment shown(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	/** Opens the detail screen of a shipped waypoint as the list does. */
	public static ITWayPointActivity openDetail(String identifier) {
		Context context = RuntimeEnvironment.getApplication();
		ITDataManager.sharedDataManager(context).loadWayPoints();
		Intent intent = new Intent(context, ITWayPointActivity.class);
		intent.putExtra("Intent Waypoint", SerializerClass.serializeObject(ITDataManager.sharedDataManager(context).wayPointWithID(identifier)));
		intent.putExtra("Activity Parent", "Map");
		return startScreen(ITWayPointActivity.class, intent);
	}

	/**
	 * Runs the ticks that the player's timer posts from its own thread, until the timer shows the
	 * expected text or five seconds have passed; returns what it shows then.
	 */
	public static String awaitTimer(TextView timer, String expected) {
		try {
			for (int waited = 0; !timer.getText().toString().equals(expected) && waited < 5000; waited += 20) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		return timer.getText().toString();
	}

	public static <T extends Activity> T startScreen(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		runBackground();
		return activity;
	}

	/** The texts a user sees on the activity's screen, top to bottom. */
	public static ArrayList<String> visibleTexts(Activity activity) {
		ArrayList<String> texts = new ArrayList<String>();
		collect(activity.findViewById(android.R.id.content), texts);
		return texts;
	}

	private static void collect(View view, ArrayList<String> texts) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
