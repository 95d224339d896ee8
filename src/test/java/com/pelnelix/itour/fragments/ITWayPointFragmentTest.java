/*
 * Drives the waypoint detail screen opened by openDetail under Robolectric: title, description,
 * paged images with an indicator row and per-page annotations, the tap that swaps an image for a
 * GestureImageView and back, stepping through audio clips, and the options menu. Tests reach into
 * the fragment's fields (isOpen, mediaPlayer, timer, btnPlayPause) and the pager's ImageFragments,
 * and read views through the helpers text, tap and centerX.
 */
package com.pelnelix.itour.fragments;

import static com.pelnelix.itour.TourTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelix.itour.ITWayPointActivity;
import com.pelnelix.itour.R;
import com.pelnelix.itour.managers.ITDataManager;
import com.polites.android.GestureImageView;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ITWayPointFragmentTest {

	@Before
	public void setUp() {
		freshStart();
	}

	static String text(ITWayPointActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Sends a touch down and up at the same instant and point through dispatchTouchEvent, so the
	 * view's own touch handling sees a tap rather than a performClick.
	 */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void detailShowsTitleDescriptionAndImagesThatATapEnlarges() {
		ITWayPointActivity activity = openDetail("1");
		ITWayPointFragment detail = (ITWayPointFragment) shown(activity);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.linearLayout);

		assertEquals("Old Mill", text(activity, R.id.txtTitle));
		assertEquals("The mill stands by the river.\nIts wheel still turns.", text(activity, R.id.webDescription));
		assertEquals(3, pager.getAdapter().getCount());
		// The fourth child of the layout holds as many children as the pager has pages.
		assertEquals(3, ((ViewGroup) linearLayout.getChildAt(3)).getChildCount());
		assertEquals("The mill from the road", text(activity, R.id.txtAnnotation));

		ITWayPointFragment.ImageFragment first = (ITWayPointFragment.ImageFragment) pager.getAdapter().instantiateItem(pager, 0);
		BitmapDrawable image = (BitmapDrawable) first.simpleImage.getDrawable();
		// The small image is scaled to the full screen width.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, image.getBitmap().getWidth());
		assertSame(first.simpleImage, first.layout.getChildAt(0));

		TextView title = (TextView) activity.findViewById(R.id.txtTitle);
		View scrollView = (View) linearLayout.getParent();
		// Idling the main looper after each tap lets the work the tap posted run before sizes are
		// read.
		tap(pager);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.isOpen);
		// Open, the pager's height equals the scroll view's height less the layout's bottom
		// padding and the title's bottom edge, and the simple image is swapped for a
		// GestureImageView holding a bitmap of the same width.
		assertEquals("the enlarged image fills the room below the title", scrollView.getHeight() - linearLayout.getPaddingBottom() - title.getBottom(), pager.getHeight());
		assertTrue(first.layout.getChildAt(0) instanceof GestureImageView);
		assertEquals(image.getBitmap().getWidth(), ((BitmapDrawable) first.gestureImage.getDrawable()).getBitmap().getWidth());

		tap(pager);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(detail.isOpen);
		// Closing restores the pager's height and puts the simple image back as the layout's first
		// child.
		assertEquals(214, pager.getHeight());
		assertSame(first.simpleImage, first.layout.getChildAt(0));
	}

	/**
	 * Horizontal middle of a view in its parent's coordinates, which match the strip bitmap drawn
	 * from that parent.
	 */
	static int centerX(View view) {
		return (view.getLeft() + view.getRight()) / 2;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void swipeOrIndicatorTapChangesPageIndicatorAndAnnotation() {
		// The annotation is removed from the shared data before the detail opens, so the page at
		// index 1 shows none; native graphics let the indicator row be drawn into a bitmap and its
		// dots' alpha sampled.
		ITDataManager data = ITDataManager.sharedDataManager(RuntimeEnvironment.getApplication());
		data.loadWayPoints();
		data.wayPointWithID("1").getAnnotations().remove("detail_1_2");
		ITWayPointActivity activity = openDetail("1");
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		ViewGroup indicators = (ViewGroup) activity.findViewById(420);

		pager.setCurrentItem(1);
		assertEquals(View.GONE, activity.findViewById(R.id.txtAnnotation).getVisibility());
		Bitmap strip = Bitmap.createBitmap(indicators.getWidth(), indicators.getHeight(), Bitmap.Config.ARGB_8888);
		indicators.draw(new Canvas(strip));
		assertEquals("the current page's dot is drawn in full", 255, Color.alpha(strip.getPixel(centerX(indicators.getChildAt(1)), 6)));
		// Dots other than the current one are drawn at alpha 100, give or take 2.
		assertEquals("the others' dots are dimmed", 100, Color.alpha(strip.getPixel(centerX(indicators.getChildAt(0)), 6)), 2);

		// Clicking a dot moves the pager to that page and brings back its annotation.
		indicators.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals("The mill pond", text(activity, R.id.txtAnnotation));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txtAnnotation).getVisibility());
		assertEquals(255, ((ImageView) indicators.getChildAt(2)).getImageAlpha());
	}

	@Test
	public void leavingAndReturningKeepsPagesIndicatorsAndAudio() {
		ITWayPointActivity activity = openDetail("1");
		ITWayPointFragment detail = (ITWayPointFragment) shown(activity);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		MediaPlayer stopped = detail.mediaPlayer;

		leaveAndReturn(activity);
		// Leaving and returning releases the old player and leaves the play button enabled.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
		assertTrue(detail.btnPlayPause.isEnabled());

		pager.setCurrentItem(2);
		ViewGroup indicators = (ViewGroup) activity.findViewById(420);
		// Still three indicators after returning, so the row is not added twice, and their alpha
		// follows the page set afterwards.
		assertEquals(3, indicators.getChildCount());
		assertEquals("the shown indicators follow the page", 255, ((ImageView) indicators.getChildAt(2)).getImageAlpha());
		assertEquals(100, ((ImageView) indicators.getChildAt(0)).getImageAlpha());
		assertEquals("The mill pond", text(activity, R.id.txtAnnotation));
	}

	@Test
	public void audioClipsStepWithPreviousAndNextAndPlay() {
		ITWayPointActivity activity = openDetail("1");
		ITWayPointFragment detail = (ITWayPointFragment) shown(activity);
		ImageButton next = (ImageButton) activity.findViewById(R.id.btnNext);
		ImageButton prev = (ImageButton) activity.findViewById(R.id.btnPrev);
		ImageButton playPause = (ImageButton) activity.findViewById(R.id.btnPlayPause);
		assertEquals("1 of 3", text(activity, R.id.txtAudioIndex));
		assertEquals(" Old Mill", text(activity, R.id.txtAudioTitle));
		MediaPlayer first = detail.mediaPlayer;
		// The first clip's player and timer are kept to check that changing clips releases them.
		Timer firstTimer = detail.timer;

		next.performClick();
		assertEquals("2 of 3", text(activity, R.id.txtAudioIndex));
		assertEquals(" The Wheel", text(activity, R.id.txtAudioTitle));
		runBackground();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		// java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, which
		// is how the cancel is observed.
		assertThrows("the first clip's timer is cancelled", IllegalStateException.class, () -> firstTimer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));
		playPause.performClick();
		assertTrue(detail.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause_button, shadowOf(playPause.getDrawable()).getCreatedFromResId());
		assertEquals("00:00/01:00", awaitTimer((TextView) activity.findViewById(R.id.txtTimer), "00:00/01:00"));

		// Going back to the first clip leaves it stopped, with the button showing play.
		prev.performClick();
		assertEquals("1 of 3", text(activity, R.id.txtAudioIndex));
		assertEquals(" Old Mill", text(activity, R.id.txtAudioTitle));
		assertFalse(detail.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play_button, shadowOf(playPause.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void audioControlsStopAtTheEndsAndHideForOneClip() {
		ITWayPointActivity activity = openDetail("1");
		ImageButton next = (ImageButton) activity.findViewById(R.id.btnNext);
		ImageButton prev = (ImageButton) activity.findViewById(R.id.btnPrev);
		assertFalse(prev.isEnabled());
		assertTrue(next.isEnabled());

		next.performClick();
		next.performClick();
		assertEquals("3 of 3", text(activity, R.id.txtAudioIndex));
		assertTrue(prev.isEnabled());
		assertFalse(next.isEnabled());
		// At the last clip next is disabled but stays visible.
		assertEquals(View.VISIBLE, next.getVisibility());

		// With one clip, as for waypoint 2, the stepping controls and index are INVISIBLE, keeping
		// their layout space.
		activity = openDetail("2");
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnNext).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnPrev).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtAudioIndex).getVisibility());
	}

	@Test
	public void mapActionIsHiddenAtZeroZeroAndHomeClosesTheDetail() {
		// The map action is visible for waypoint 1 and hidden for waypoint 0.
		assertTrue(shadowOf(openDetail("1")).getOptionsMenu().findItem(R.id.action_map).isVisible());

		ITWayPointActivity activity = openDetail("0");
		assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_map).isVisible());

		// Home finishes the activity with result code 0, Activity.RESULT_CANCELED.
		assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
		assertEquals(0, shadowOf(activity).getResultCode());
	}
}
