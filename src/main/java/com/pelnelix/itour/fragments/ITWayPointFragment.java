/*
 * Shows one tour waypoint on a detail screen: its title, an HTML description, a pager of detail
 * images with page indicators and annotations, and a player for its audio clips. onStart runs
 * setup, which reads the waypoint from the hosting activity's intent and binds the activity's
 * views, then setupActionBar, then setupScrollView, which builds one indicator per detail image on
 * the control that setup created. Audio goes through updateAudioContents, which replaces the
 * MediaPlayer for the clip at currentAudio, and updateAudioControls, which enables the arrows from
 * that index; onStop cancels the timers and releases the player. A tap on the image pager toggles
 * isOpen, which resizes the pager and makes the adapter swap each image page between a zoomable
 * view and a plain one.
 */
package com.pelnelix.itour.fragments;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.polites.android.GestureImageView;
import com.pelnelix.common.OnImageViewLoadedListener;
import com.pelnelix.common.PIAsyncImageViewLoadTask;
import com.pelnelix.common.PIResourceUtils;
import com.pelnelix.itour.HorizontalPager;
import com.pelnelix.itour.ITThumbsPagerControl;
import com.pelnelix.itour.R;
import com.pelnelix.itour.SerializerClass;
import com.pelnelix.itour.data.ITWayPoint;
import com.pelnelix.itour.managers.ITDataManager;
import com.pelnelix.itour.utils.ITLayoutUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Acts as the delegate of the thumbnail pager control, which calls movedToPage when an indicator
 * is chosen.
 */
public class ITWayPointFragment extends Fragment implements
		ITThumbsPagerControl.ITThumbsPagerHandler {
	/**
	 * The waypoint shown, rebuilt by setup from the serialized bytes in the activity intent on
	 * every onStart.
	 */
	ITWayPoint waypoint;
	ITDataManager wpm;

	/**
	 * Progress timer for the current clip; replaced each time a clip is prepared and cancelled in
	 * onStop.
	 */
	Timer timer;
	LinearLayout linearLayout;
	RelativeLayout container;
	RelativeLayout relativeLayout;
	ViewPager pager;
	ITThumbsPagerControl pagerControl;

	TextView txtTimer;
	TextView txtTitle;
	TextView txtAudioTitle;
	TextView txtAudioIndex;
	TextView txtAnnotation;
	TextView webDescription;

	ImageButton btnPlayPause;
	ImageButton btnPrev;
	ImageButton btnNext;

	SeekBar seekbar;

	MediaPlayer mediaPlayer;
	/**
	 * Index into waypoint.getAudios() of the loaded clip; setup resets it to 0.
	 */
	int currentAudio;
	/**
	 * Set when a drag began on a playing clip, so the end of the drag knows to resume; cleared
	 * when a clip is swapped or finishes.
	 */
	boolean wasPlaying;

	/**
	 * True while the user drags the seek bar, so timer ticks do not move the thumb out from under
	 * the finger.
	 */
	boolean seeknow = false;
	private ImagesFragmentAdapter adapter;
	/**
	 * Static, so all instances share it; at most five image loads run at once.
	 */
	final static Executor executor = Executors.newFixedThreadPool(5);

	private Timer animationTimer;

	/**
	 * True while the image pager is expanded; toggled by a tap in touchListener and read by the
	 * adapter and NextImageTimerTask.
	 */
	Boolean isOpen = false;

	/**
	 * The button shows the action the next tap will take: the play icon while paused, the pause
	 * icon while playing.
	 */
	View.OnClickListener playPauseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				btnPlayPause.setImageResource(R.drawable.play_button);
			} else {
				mediaPlayer.start();
				btnPlayPause.setImageResource(R.drawable.pause_button);
			}
		}
	};

	/**
	 * updateAudioControls disables this button at index 0, so presses step back only while an
	 * earlier clip exists.
	 */
	View.OnClickListener prevClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (currentAudio > -1) {
				currentAudio--;
			}
			// Reloading releases the old player, so a change of clip stops the current sound and
			// resets the seek bar.
			updateAudioContents();
			updateAudioControls();
		}
	};

	/**
	 * The guard keeps the index at the last clip; the button itself is disabled there by
	 * updateAudioControls.
	 */
	View.OnClickListener nextClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (currentAudio < waypoint.getAudios().size() - 1) {
				currentAudio++;
			}
			updateAudioContents();
			updateAudioControls();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Lets onCreateOptionsMenu run for this fragment; the views inside the layout are bound
		// later, in onStart.
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.waypoint_detail, container, false);
	}

	/**
	 * Rebuilds everything on each start, since onStop releases the player and timers; setup must
	 * come first because setupScrollView uses pager, pagerControl and txtAnnotation.
	 */
	@Override
	public void onStart() {
		super.onStart();
		setup();
		setupActionBar();
		setupScrollView();

	}

	/**
	 * Pushes one indicator button per detail image into the control built by setup; with no detail
	 * images the loop adds nothing.
	 */
	public void setupScrollView() {
		isOpen = false;
		pager.setOnTouchListener(touchListener);
		int i = 0;
		for (String string : waypoint.getDetailImages()) {
			ImageButton imgButton = new ImageButton(getActivity());
			imgButton.setImageResource(R.drawable.pageindicator);
			imgButton.setScaleType(ImageView.ScaleType.FIT_XY);
			imgButton.setMaxHeight(10);
			imgButton.setMinimumHeight(10);
			pagerControl.pushImageButton(imgButton);
			// The pager keeps its page when the screen starts again, so the indicators and the
			// annotation show the page it is on.
			if (i == pager.getCurrentItem()) {
				pagerControl.setCurrentPage(i);
				txtAnnotation.setText(waypoint.getAnnotations().get(
						waypoint.getDetailImages().get(i)));
				// An image without annotation text hides the view instead of leaving an empty gap.
				txtAnnotation.setVisibility(txtAnnotation.getText().length() == 0 ? View.GONE : View.VISIBLE);
			}
			i++;
		}
	}

	/**
	 * Reads the waypoint, binds the activity's views, fills title and description, builds the
	 * image pager when there are detail images, and loads the first clip or hides the audio panel.
	 */
	public void setup() {
		ArrayList<ITWayPoint> waypoints = ITDataManager
				.sharedDataManager(getActivity()).wayPoints;

		// The key "Intent Waypoint" is the same one onOptionsItemSelected uses when it hands the
		// waypoint back for the map.
		waypoint = (ITWayPoint) SerializerClass.deserializeObject(getActivity().getIntent()
				.getByteArrayExtra("Intent Waypoint"));

		// The menu is rebuilt only after waypoint is set, because onCreateOptionsMenu reads its
		// coordinates.
		getActivity().invalidateOptionsMenu(); // Force refresh to show menu
												// button

		for (ITWayPoint wp : waypoints) {
			if (wp.getUniqueidentifier() == waypoint.getUniqueidentifier() + 1) {
			}
		}

		// Looked up through the activity, which finds them once this fragment's inflated layout is
		// attached to it.
		container = (RelativeLayout) getActivity().findViewById(
				R.id.container);
		this.relativeLayout = (RelativeLayout) getActivity().findViewById(
				R.id.relativeLayout);
		this.linearLayout = (LinearLayout) getActivity().findViewById(
				R.id.linearLayout);
		txtTimer = (TextView) getActivity().findViewById(R.id.txtTimer);
		txtTimer.setTextColor(getResources().getColor(R.color.text_color));
		txtTitle = (TextView) getActivity().findViewById(R.id.txtTitle);
		txtTitle.setTextColor(getResources().getColor(R.color.text_color));

		txtAudioTitle = (TextView) getActivity().findViewById(
				R.id.txtAudioTitle);
		txtAudioTitle.setTextColor(getResources()
				.getColor(R.color.text_color));

		txtAudioIndex = (TextView) getActivity().findViewById(
				R.id.txtAudioIndex);
		txtAudioIndex.setTextColor(getResources()
				.getColor(R.color.text_color));

		this.txtAnnotation = (TextView) getActivity().findViewById(
				R.id.txtAnnotation);
		this.webDescription = (TextView) getActivity().findViewById(
				R.id.webDescription);
		this.btnNext = (ImageButton) getActivity().findViewById(R.id.btnNext);
		btnNext.setOnClickListener(nextClickListener);
		this.btnPrev = (ImageButton) getActivity().findViewById(R.id.btnPrev);
		btnPrev.setOnClickListener(prevClickListener);
		this.seekbar = (SeekBar) getActivity().findViewById(R.id.seekBar);
		this.pager = (ViewPager) getActivity().findViewById(R.id.pager);
		this.btnPlayPause = (ImageButton) getActivity().findViewById(
				R.id.btnPlayPause);
		btnPlayPause.setOnClickListener(playPauseClickListener);

		// Set data for the page.
		txtTitle.setText(waypoint.getTitle());

		getResources().getString(R.color.text_color);

		// Real newlines and the literal marker $newline$ both become <br /> tags, since
		// Html.fromHtml treats plain newlines as spaces; "Gate\nTower" shows on two lines.
		String webMain = waypoint.getDescription().replace("\n",
				"<br />").replace("$newline$", "<br />");

		webDescription.setTextColor(getResources().getColor(
				R.color.text_color));
		webDescription.setText(Html.fromHtml(webMain));

		// With no detail images no pagerControl is built here, and the pager and annotation are
		// hidden.
		if (waypoint.getDetailImages().size() > 0) {
			pager.setOnPageChangeListener(onPageChangeListener);

			// A second onStart keeps the adapter: a new one would not know the pages that the old
			// one left in the fragment manager.
			if (adapter == null) {
				adapter = new ImagesFragmentAdapter(getActivity()
						.getSupportFragmentManager(), waypoint.getDetailImages());
				pager.setAdapter(adapter);
			}

			pagerControl = new ITThumbsPagerControl(getActivity());
			pagerControl.delegate = this;

			// Full-width strip 12 px high for the page indicators.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 12);

			// Id 420 marks the indicator strip. A second onStart makes a new control, whose strip
			// takes the place of the last one at child index 3 of linearLayout.
			linearLayout.removeView(linearLayout.findViewById(420));
			ViewGroup viewGroup = (ViewGroup) pagerControl
					.getPagerControlView(params);

			viewGroup.setId(420);
			linearLayout.addView(viewGroup, 3);

			// A single image needs no indicators, so its strip is added but hidden.
			if (waypoint.getDetailImages().size() <= 1) {
				viewGroup.setVisibility(View.GONE);
			}
		} else {
			pager.setVisibility(View.GONE);
			txtAnnotation.setVisibility(View.GONE);
		}

		// Both stay disabled until the new player's onPrepared enables them.
		btnPlayPause.setEnabled(false);
		seekbar.setEnabled(false);

		// Show audio controls and set data
		currentAudio = 0;
		// With no clips the whole audio panel is hidden and no MediaPlayer is created.
		if (waypoint.getAudios().size() > 0) {
			updateAudioControls();
			updateAudioContents();
		} else {
			relativeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the player for the clip at currentAudio from its raw resource name, wires completion,
	 * prepare and seek-bar listeners, and shows the clip's title and position.
	 */
	public void updateAudioContents() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			// Returns the outgoing clip's UI to its start state, position 0 and the play icon, so
			// the new clip begins paused.
			seekbar.setProgress(0);
			btnPlayPause.setImageResource(R.drawable.play_button);
			wasPlaying = false;
		}

		// Stops and releases the previous clip before creating the next one, so switching clips
		// never leaves two players sounding.
		mediaPlayer = MediaPlayer.create(
				getActivity(),
				PIResourceUtils.getRawResId(
						waypoint.getAudios().get(currentAudio), getActivity()));

		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// On completion the clip rewinds to 0 and the button returns to play, so the next tap
		// replays it from the start.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				seekbar.setProgress(0);
				mediaPlayer.seekTo(0);
				btnPlayPause.setImageResource(R.drawable.play_button);
				wasPlaying = false;

			}
		});

		// Enabling the controls and starting the progress timer both wait for this callback.
		mediaPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						btnPlayPause.setEnabled(true);
						seekbar.setEnabled(true);
						// The timer of the clip this one replaces stops ticking.
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						TimerTask timerTask = new TimerTask() {

							@Override
							public void run() {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Skips the tick during a drag, or once onStop has dropped
										// the player.
										if (!seeknow && mediaPlayer != null) {
											int pos = mediaPlayer
													.getCurrentPosition();
											int dur = mediaPlayer.getDuration();
											// Example: pos 95000 ms and dur 200000 ms give
											// progress 47 and "01:35/03:20", because 95 s are
											// 1 min and 35 s.
											float f = (float) pos / dur;

											int tmini = pos / 60000;
											int tsecs = pos / 1000 % 60;

											int dmini = dur / 60000;
											int dsecs = dur / 1000 % 60;

											seekbar.setProgress((int) (f * 100));
											txtTimer.setText(String.format(
													"%02d:%02d/%02d:%02d",
													tmini, tsecs, dmini, dsecs));
										}
									}
								});
							}
						};
						// Ticks every 100 ms until onStop or the next prepared clip cancels the
						// timer. The task posts to the UI thread because views may only be touched
						// there.
						timer.scheduleAtFixedRate(timerTask, 100, 100);
					}
				});

		// Seeks once, when the drag ends, rather than on every progress change, which is left
		// empty.
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Playback resumes only if the clip was playing when the drag began.
				// Example: progress 47 of 200000 ms seeks to 94000 ms.
				seeknow = false;

				int pos = (int) ((float) seekBar.getProgress() / 100 * mediaPlayer
						.getDuration());

				mediaPlayer.seekTo(pos);
				if (wasPlaying) {
					mediaPlayer.start();
				}
				wasPlaying = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Pausing here keeps the clip from running on while the thumb is being moved.
				seeknow = true;
				if (mediaPlayer.isPlaying()) {
					wasPlaying = true;
					mediaPlayer.pause();
				} else {
					wasPlaying = false;
				}

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});

		// Turns the resource name into a title: digits dropped, audio_ removed, _period and _apos
		// restored, other underscores made spaces; "audio_01_old_mill_apos_gate" becomes " old
		// mill's gate" before capitalizeString.
		String audioTitle = waypoint.getAudios().get(currentAudio);
		audioTitle = audioTitle.replaceAll("[0-9]", "");
		audioTitle = audioTitle.replace("audio_", "");
		audioTitle = audioTitle.replace("_period", ".");
		audioTitle = audioTitle.replace("_apos", "'s");
		audioTitle = audioTitle.replace("_", " ");
		audioTitle = ITDataManager.capitalizeString(audioTitle);

		// A title of two characters or fewer leaves the previous title text showing.
		if (audioTitle.length() > 2)
			this.txtAudioTitle.setText(audioTitle);

		// Shows a 1-based position, so index 0 of 3 clips reads "1 of 3".
		this.txtAudioIndex.setText(""
				+ (currentAudio + 1) + " of "
				+ waypoint.getAudios().size());
	}

	/**
	 * Enables prev above index 0 and next below the last index, dimming disabled buttons to alpha
	 * 100 of 255; with 3 clips at index 2, prev is on and next is off.
	 */
	public void updateAudioControls() {
		if (currentAudio > 0 && currentAudio < waypoint.getAudios().size()) {
			btnPrev.setEnabled(true);
			btnPrev.setAlpha(255);
		} else {
			btnPrev.setEnabled(false);
			btnPrev.setAlpha(100);
		}

		if (currentAudio > -1 && currentAudio < waypoint.getAudios().size() - 1) {
			btnNext.setEnabled(true);
			btnNext.setAlpha(255);
		} else {
			btnNext.setEnabled(false);
			btnNext.setAlpha(100);
		}

		// With fewer than two clips the arrows and index label are made INVISIBLE, so they still
		// keep their space in the layout.
		if (waypoint.getAudios().size() < 2) {
			btnNext.setVisibility(View.INVISIBLE);
			btnPrev.setVisibility(View.INVISIBLE);
			txtAudioIndex.setVisibility(View.INVISIBLE);

		} else {
			btnNext.setVisibility(View.VISIBLE);
			btnPrev.setVisibility(View.VISIBLE);
			txtAudioIndex.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Leaves no timer and no player behind, which is the state that the next onStart's setup
	 * expects to rebuild from.
	 */
	@Override
	public void onStop() {

		// Both timers are cancelled before the player is released and dropped, so no tick runs
		// against a stale player.
		seeknow = false;

		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}

		if (animationTimer != null) {
			animationTimer.purge();
			animationTimer.cancel();
			animationTimer = null;
		}

		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onStop();
	}

	@Override
	public void movedToPage(int pageNo) {
		// Moving the pager fires onPageSelected, which then updates the indicator strip and the
		// annotation.
		pager.setCurrentItem(pageNo, true);
	}

	/**
	 * Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
	 */
	public void setupActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(R.string.title);
		actionBar.setSubtitle(R.string.subtitle);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private Context getActionBarThemedContextCompat() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return getActivity().getActionBar().getThemedContext();
		} else {
			return getActivity();
		}
	}

	/**
	 * The map action serializes the waypoint under the key it arrived with, broadcasts it as
	 * SHOW_MAP, returns it with result code 100 and closes the screen; home closes with
	 * RESULT_CANCELED.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == R.id.action_map) {
			Intent i = new Intent("com.pelnelix.itour.SHOW_MAP");
			i.putExtra("Intent Waypoint",
					SerializerClass.serializeObject(waypoint));
			getActivity().sendBroadcast(i);
			getActivity().setResult(100, i);
			getActivity().finish();
			handled = true;
		} else if (item.getItemId() == android.R.id.home) {
			getActivity().setResult(Activity.RESULT_CANCELED, null);
			getActivity().finish();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.itway_point_detail, menu);

		MenuItem m = menu.findItem(R.id.action_map);
		if (waypoint != null && waypoint.getLatitude() == 0d
				&& waypoint.getLongitude() == 0d) {
			m.setVisible(false);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Serves one ImageFragment per detail image and caches them by position, so later calls return
	 * the same instance.
	 */
	public class ImagesFragmentAdapter extends FragmentPagerAdapter {
		private int mCount = 0;
		private ArrayList<String> images;
		ArrayList<ImageFragment> fragments;

		public ImagesFragmentAdapter(FragmentManager fm,
				ArrayList<String> imgs) {
			super(fm);

			this.images = imgs;
			mCount = images.size();
			fragments = new ArrayList<ITWayPointFragment.ImageFragment>();
		}

		@Override
		public Fragment getItem(int position) {
			// A position is created only on its first request; add at index position needs every
			// earlier position cached already, or it throws.
			if (fragments.size() <= position) {
				ImageFragment f = new ImageFragment(images.get(position));
				fragments.add(position, f);
				return f;
			} else {
				ImageFragment f = fragments.get(position);
				// touchListener calls this before flipping isOpen, so the test picks the view for
				// the new state: closing shows the plain image, opening the zoomable one.
				if (isOpen) {
					f.zoomImage(false);
				} else {
					f.zoomImage(true);
				}
				return f;
			}

		}

		@Override
		public int getCount() {
			return mCount;
		}

		/**
		 * Only counts from 1 to 10 are accepted; any other value keeps the current count and does
		 * not refresh the pager.
		 */
		public void setCount(int count) {
			if (count > 0 && count <= 10) {
				mCount = count;
				notifyDataSetChanged();
			}
		}

	}

	/**
	 * A down followed by an up with no move in between counts as a tap and toggles the pager
	 * height; any move makes the gesture a swipe that the pager handles.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		boolean touchStarted = false;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStarted = true;
				// Returning false lets the pager and image views still receive the gesture.
				return false;
			case MotionEvent.ACTION_MOVE:
				touchStarted = false;
				return false;
			case MotionEvent.ACTION_UP:
				if (!touchStarted)
					return false;
				Display d = getActivity().getWindowManager()
						.getDefaultDisplay();
				Point size = new Point();
				d.getSize(size);
				int screenWidth = size.x;
				Context c = ITWayPointFragment.this.getActivity();

				if (isOpen) {
					// opentoclose
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
							screenWidth, ITLayoutUtils.getPixelAdjustedValue(c,
									214));
					pager.setLayoutParams(params2);
				} else {
					// closeToOpen
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
							screenWidth, ITLayoutUtils.getPixelAdjustedValue(c,
									LinearLayout.LayoutParams.FILL_PARENT));
					pager.setLayoutParams(params2);
				}
				// getItem switches each existing fragment between zoomed and simple view
				for (int x = 0; x < adapter.fragments.size(); x++) {
					adapter.getItem(x);
				}

				isOpen = !isOpen;
				break;
			default:
				return false;
			}
			// Consuming the tap's up event keeps it from reaching the pager as well.
			return true;
		}
	};

	/**
	 * One detail-image page holding two views of the same image, a pinch-zoom GestureImageView and
	 * a plain ImageView, of which layout shows one at a time.
	 */
	final public class ImageFragment extends Fragment implements
			OnImageViewLoadedListener {
		LinearLayout layout;
		GestureImageView gestureImage;
		ImageView simpleImage;
		String imageStr;
		Bitmap bitmap;

		public ImageFragment(String image) {
			imageStr = image;

		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

		}

		/**
		 * Needs onCreateView to have run first, since layout and both image views are built there.
		 */
		public void zoomImage(boolean zoomable) {
			if (zoomable) {
				layout.removeAllViews();
				layout.addView(gestureImage);
			} else {
				layout.removeAllViews();
				layout.addView(simpleImage);
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			Display d = ITWayPointFragment.this.getActivity().getWindowManager().getDefaultDisplay();
			Point size = new Point();
			d.getSize(size);
			int width = size.x;

			// Shares the parent's touch listener, so a tap on the zoomable image also toggles the
			// pager.
			gestureImage = new GestureImageView(getActivity());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			gestureImage.setLayoutParams(params2);
			gestureImage.setAdjustViewBounds(true);
			gestureImage.setOnTouchListener(touchListener);

			simpleImage = new ImageView(getActivity());
			simpleImage.setLayoutParams(params);
			simpleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			simpleImage.setAdjustViewBounds(true);

			layout = new LinearLayout(getActivity());
			layout.setLayoutParams(params);
			layout.setGravity(Gravity.CENTER);
			// Starts with the plain view; the adapter swaps it on later getItem calls.
			layout.addView(simpleImage);

			// On first creation the image loads twice in the background, once per view, both sized
			// to the screen width; once ImageLoaded has stored a bitmap, recreated views reuse it.
			if (bitmap == null) {
				PIAsyncImageViewLoadTask task = new PIAsyncImageViewLoadTask(
						getActivity(), 1, gestureImage, 2, width, 0,
						false, true);
				task.listener = new WeakReference<OnImageViewLoadedListener>(
						this);
				task.executeOnExecutor(executor, imageStr);

				PIAsyncImageViewLoadTask simpleTask = new PIAsyncImageViewLoadTask(
						getActivity(), 1, simpleImage, 2, width, 0,
						false, true);
				simpleTask.listener = new WeakReference<OnImageViewLoadedListener>(
						this);
				simpleTask.executeOnExecutor(executor, imageStr);
			} else {
				gestureImage.setImageBitmap(bitmap);
				simpleImage.setImageBitmap(bitmap);
			}

			return layout;
		}

		@Override
		public void ImageLoaded(Bitmap bmp, String name, ImageView imgView) {
			// Each finished load task calls this, so whichever finishes last sets the cached
			// bitmap.
			bitmap = bmp;
		}
	}

	/**
	 * Advances the pager one page on the UI thread, only while it is closed, and does nothing once
	 * the fragment has no activity.
	 */
	public class NextImageTimerTask extends TimerTask {
		@Override
		public void run() {
			if (ITWayPointFragment.this == null
					|| ITWayPointFragment.this.getActivity() == null) {
				return;
			}

			ITWayPointFragment.this.getActivity().runOnUiThread(
					new Runnable() {
						@Override
						public void run() {
							if (!isOpen) {
								// Wraps to page 0 when the next index reaches the pager's child
								// view count.
								if (pager.getCurrentItem() + 1 >= pager
										.getChildCount()) {
									pager.setCurrentItem(0, true);
								} else {
									pager.setCurrentItem(
											pager.getCurrentItem() + 1, true);
								}

							}
						}
					});
		}
	};

	/**
	 * Does the same indicator and annotation update as onPageSelected, but for a HorizontalPager
	 * screen index.
	 */
	private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {
		@Override
		public void onScreenSwitched(int screen) {
			pagerControl.setCurrentPage(screen);
			txtAnnotation.setText(waypoint.getAnnotations().get(
					waypoint.getDetailImages().get(screen)));
			txtAnnotation.setVisibility(txtAnnotation.getText().length() == 0 ? View.GONE : View.VISIBLE);
		}
	};

	private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int screen) {
			// screen indexes waypoint.getDetailImages(), whose entries are the keys into the
			// annotations map.
			pagerControl.setCurrentPage(screen);
			txtAnnotation.setText(waypoint.getAnnotations().get(
					waypoint.getDetailImages().get(screen)));
			txtAnnotation.setVisibility(txtAnnotation.getText().length() == 0 ? View.GONE : View.VISIBLE);
		}
	};
}
