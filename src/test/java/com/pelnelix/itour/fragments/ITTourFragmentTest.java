/*
 * Drives the tour screen of ITMainActivity under Robolectric: playing and pausing the main audio
 * while the seek bar and timer follow the clock, opening link buttons as view intents, and
 * choosing which waypoint's audio to show. Tests read the fragment's mediaPlayer and waypoint
 * fields directly and call DataReady to make it rebuild from changed data.
 */
package com.pelnelix.itour.fragments;

import static com.pelnelix.itour.TourTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnelix.itour.ITMainActivity;
import com.pelnelix.itour.R;
import com.pelnelix.itour.data.ITWayPoint;
import com.pelnelix.itour.managers.ITDataManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ITTourFragmentTest {

	@Before
	public void setUp() {
		freshStart();
	}

	@Test
	public void tourPlaysAndPausesTheMainAudioWithSeekBarAndTimer() {
		ITMainActivity activity = startApp(0);
		ITTourFragment tour = (ITTourFragment) shown(activity);
		ImageButton playPause = (ImageButton) activity.findViewById(R.id.btnPlayPause);
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
		assertEquals(com.pelnelix.MauryCivilWar.R.drawable.splashimg, shadowOf(((ImageView) activity.findViewById(R.id.imgSplash)).getDrawable()).getCreatedFromResId());
		// Audio titles are shown with a leading space.
		assertEquals(" Welcome To The Walk", ((TextView) activity.findViewById(R.id.txtAudioTitle)).getText().toString());
		assertTrue(playPause.isEnabled());
		assertTrue(seekBar.isEnabled());

		playPause.performClick();
		assertTrue(tour.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause_button, shadowOf(playPause.getDrawable()).getCreatedFromResId());

		// Advancing the main looper's clock 30 seconds moves the playing clip on, and awaitTimer
		// waits until the timer shows it; halfway through the 01:00 clip the bar reads 50.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("00:30/01:00", awaitTimer((TextView) activity.findViewById(R.id.txtTimer), "00:30/01:00"));
		assertEquals(50, seekBar.getProgress());

		playPause.performClick();
		assertFalse(tour.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play_button, shadowOf(playPause.getDrawable()).getCreatedFromResId());

		MediaPlayer stopped = tour.mediaPlayer;
		// After leaving and returning, the old player has been released and the fragment holds a
		// new one, which the same button starts.
		leaveAndReturn(activity);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
		playPause.performClick();
		assertTrue("the screen that starts again plays", tour.mediaPlayer.isPlaying());
	}

	@Test
	public void linkButtonsOpenTheirUrls() {
		ITMainActivity activity = startApp(0);
		LinearLayout links = (LinearLayout) activity.findViewById(R.id.socialContainer);
		assertEquals(2, links.getChildCount());
		assertEquals(R.drawable.info_connect, shadowOf(links.getChildAt(1).getBackground()).getCreatedFromResId());

		links.getChildAt(1).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/visit", intent.getDataString());
	}

	@Test
	public void withoutMainWayPointTheTourTakesWayPoint0ElseHidesTheAudio() {
		ITMainActivity activity = startApp(0);
		ITTourFragment tour = (ITTourFragment) shown(activity);
		ITDataManager data = ITDataManager.sharedDataManager(activity);
		ITWayPoint first = data.wayPointWithID("0");

		// Removing Main leaves waypoint 0 as the fallback; it stays removed for the next step, so
		// once the identifier becomes 00 there is neither a main waypoint nor one with ID 0, and
		// the audio area is GONE.
		first.getKeyVals().remove("Main");
		tour.DataReady();
		assertSame(first, tour.waypoint);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayout).getVisibility());

		first.getKeyVals().put("Identifier", "00");
		tour.DataReady();
		assertNull(tour.waypoint);
		assertEquals(View.GONE, activity.findViewById(R.id.relativeLayout).getVisibility());
	}
}
