/*
 * Shows a tour screen that plays a waypoint's audio tracks and offers link buttons built from the
 * data manager's info array. onCreateView inflates the layout and adds the link buttons;
 * onActivityCreated then runs setup, which finds the views through the activity, picks a waypoint
 * and loads its audio into a MediaPlayer. Once the player is prepared, a Timer ticks every 100 ms
 * and updates the seek bar and time text on the UI thread. The seek bar listener, the timer and
 * the completion listener share the seeknow and wasPlaying flags. onStop cancels the timer,
 * releases the player and unregisters the receiver; a DataReady broadcast reruns setup.
 */
package com.pelnelix.itour.fragments;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnelix.common.PILayoutUtils;
import com.pelnelix.common.PIResourceUtils;
import com.pelnelix.itour.R;
import com.pelnelix.itour.broadcastreceivers.DataReadyBroadcastReceiver;
import com.pelnelix.itour.broadcastreceivers.DataReadyCallback;
import com.pelnelix.itour.data.ITWayPoint;
import com.pelnelix.itour.managers.ITDataManager;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ITTourFragment extends Fragment implements DataReadyCallback {
    /**
     * Created and registered in setup, and unregistered in DataReady and onStop.
     */
    DataReadyBroadcastReceiver receiver;
    
    TextView txtAudioTitle;
    RelativeLayout container;
    RelativeLayout relativeLayout;
    TextView txtTimer;

    ImageView imgSplash;
    /**
     * Supplies the audio names through getAudios; stays null while the data manager has no main
     * waypoint and no waypoint with ID "0".
     */
    ITWayPoint waypoint;
    
    SeekBar seekbar;
    /**
     * Set to null by onStop; onStart checks for null to rebuild it, and updateAudioContents
     * releases the old one before replacing it.
     */
    MediaPlayer mediaPlayer;
    ImageButton btnPlayPause;
    /**
     * Only onPrepared creates a timer, and it cancels the previous one first.
     */
    Timer timer;
    LinearLayout socialContainer;
    

    /**
     * Records whether audio was playing when a seek drag began, so onStopTrackingTouch knows
     * whether to resume; completion and track replacement clear it.
     */
    boolean wasPlaying;
    ImageButton btnFacebook;
    ImageButton btnTwitter;
    ImageButton btnWebsite;
    ImageButton btnFlickr;
    ImageButton btnYoutube;
    LinearLayout linearLayout;
    
    /**
     * True while the user drags the seek bar, so timer ticks don't move the thumb under the
     * finger.
     */
    boolean seeknow = false;
    /**
     * Index into the waypoint's audio list; setup resets it to 0.
     */
    int currentAudio = 0;
    
   
    
    /**
     * On the first start, setup in onActivityCreated has already built a player, so the check
     * skips the reload; only a start that follows onStop takes this branch.
     */
    @Override
    public void onStart() {
        super.onStart();
        // onStop releases the player, so a screen that starts again gets a new one.
        if (mediaPlayer == null && waypoint != null) {
            updateAudioContents();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setup();

        setupActionBar();
    }

    public void setup() {
        // The action is the package name followed by "DataReady", so only broadcasts using that
        // exact string reach DataReady.
        receiver = new DataReadyBroadcastReceiver(this);
        getActivity().registerReceiver(receiver, new IntentFilter(getActivity().getPackageName() + "DataReady"));
      
        // Prefers the main waypoint and falls back to ID "0"; both can be null before data has
        // loaded, which hides the tour layout below.
        waypoint = ITDataManager.sharedDataManager(getActivity()).wayPointMain();
        if(waypoint==null){
            waypoint = ITDataManager.sharedDataManager(getActivity()).wayPointWithID("0");
        }
        
        // Find the sections in the layout
        container = (RelativeLayout) getActivity().findViewById(R.id.container);
        relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.relativeLayout);
        txtTimer = (TextView) getActivity().findViewById(R.id.txtTimer);
        imgSplash = (ImageView) getActivity().findViewById(R.id.imgSplash);
        txtTimer.setTextColor(getResources().getColor(R.color.text_color));
       
        txtAudioTitle = (TextView) getActivity().findViewById(R.id.txtAudioTitle);
        txtAudioTitle.setTextColor(getResources().getColor(R.color.text_color));
        
        imgSplash.setImageResource(PIResourceUtils.getDrawableResId("splashimg", getActivity()));

        seekbar = (SeekBar) getActivity().findViewById(R.id.seekBar);
      
        // Setup the click listener
        btnPlayPause = (ImageButton) getActivity().findViewById(R.id.btnPlayPause);
        btnPlayPause.setOnClickListener(playPauseClickListener);
        // The controls stay disabled until onPrepared enables them, so no click or drag reaches a
        // player that is not ready.
        btnPlayPause.setEnabled(false);
        seekbar.setEnabled(false);
        currentAudio = 0;

        // Update the user interface.
        if (waypoint != null) {
            // If we have a waypoint, update the audio contents and show the
            // tour layout.
            updateAudioContents();
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            // If we don't have a waypoint yet, hide the tour layout.
            relativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Initialize the layout
        LinearLayout l = container == null ? null : (LinearLayout) inflater.inflate(
                R.layout.tour_layout, container, false);
      
        if (l != null) {
            // Build the social media buttons
            socialContainer = (LinearLayout) l.findViewById(R.id.socialContainer);
            // Builds one square button for each entry of the info array: "Icon" names the drawable
            // and "Url" is opened by goToUrl on click.
            for(int i=0;i<ITDataManager.sharedDataManager(getActivity()).info.length();i++){
                try {
                    final JSONObject obj = ITDataManager.sharedDataManager(getActivity()).info.getJSONObject(i);
                    ImageButton btn = new ImageButton(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PILayoutUtils.getPixelAdjustedValue(getActivity(), 38), PILayoutUtils.getPixelAdjustedValue(getActivity(), 38));
                    // If "Icon" is missing, getString throws before addView, so the catch below
                    // skips that whole entry.
                    int resId = PIResourceUtils.getDrawableResId(obj.getString("Icon"), getActivity());
                    params.topMargin = 30;
                    btn.setLayoutParams(params);
                    btn.setBackgroundResource(resId);
                    btn.setScaleType(ImageView.ScaleType.FIT_XY);
                    btn.setOnClickListener(new View.OnClickListener()
                    {
                    @Override
                    public void onClick(View v) 
                    {
                        try {
                            // "Url" is read only at click time, so an entry without it still shows
                            // a button, and a click just prints the stack trace.
                            goToUrl(obj.getString("Url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    });
                    socialContainer.addView(btn);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                
            }
        }
        
        return l;
    }

    public void setupActionBar() {
        
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.title);
        actionBar.setSubtitle(R.string.subtitle);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private Context getActionBarThemedContextCompat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? getActivity().getActionBar()
                .getThemedContext() : getActivity();
    }

    // Used to play or pause the audio player.
    View.OnClickListener playPauseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Toggles on the player's own state and swaps the icon to show the action the next
            // press will take.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                btnPlayPause.setImageResource(R.drawable.play_button);
            } else {

                mediaPlayer.start();
                btnPlayPause.setImageResource(R.drawable.pause_button);
            }

        }
    };

    // Loads the current audio of the waypoint into the player and updates the audio views.
    public void updateAudioContents() {
        // Stops and releases the previous track and resets the controls before a new player
        // replaces it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            seekbar.setProgress(0);
            btnPlayPause.setImageResource(R.drawable.play_button);
            wasPlaying = false;
        }

        // Resolves the raw resource by the audio name at currentAudio; the previous player has
        // already been released above.
        mediaPlayer =
                MediaPlayer
                        .create(getActivity(), PIResourceUtils.getRawResId(waypoint.getAudios().get(currentAudio), getActivity()));
        // IllegalStateException and IOException from prepare are only printed, so the method still
        // goes on to attach the listeners.
        try {
            mediaPlayer.prepare();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Rewinds the player and the thumb and clears wasPlaying, so the next press replays
            // from the start.
            public void onCompletion(MediaPlayer mp) {
                seekbar.setProgress(0);
                mediaPlayer.seekTo(0);
                btnPlayPause.setImageResource(R.drawable.play_button);
                wasPlaying = false;
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                btnPlayPause.setEnabled(true);
                seekbar.setEnabled(true);
                
                // The timer of the player this one replaces stops ticking.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // Ticks run on the timer thread, so UI work is posted to the UI thread and
                        // skipped once the fragment has no activity.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the update while the user is dragging or after onStop
                                    // has cleared the player.
                                    if (!seeknow && mediaPlayer != null) {
                                        int pos = mediaPlayer.getCurrentPosition();
                                        int dur = mediaPlayer.getDuration();
                                        // Worked example: pos 125000 ms and dur 180000 ms give
                                        // ratio 0.694, so progress is 69, and the timer reads
                                        // "02:05/03:00", in whole seconds.
                                        float ratio = ((float) pos) / dur;
                                        int tmini = pos / 60000;
                                        int tsecs = pos / 1000 % 60;
                                        int dmini = dur / 60000;
                                        int dsecs = dur / 1000 % 60;

                                        seekbar.setProgress((int) (ratio * 100));
                                        txtTimer.setText(String.format("%02d:%02d/%02d:%02d", tmini, tsecs, dmini, dsecs));
                                    }

                                }
                            });
                        }
                    }
                };
                // The first tick comes after 100 ms, then one every 100 ms until onStop or the
                // next prepared player cancels the timer.
                timer.scheduleAtFixedRate(task, 100, 100);

            }
        });
        // Each track load installs a new listener, which refers to the mediaPlayer field and not
        // to a captured player.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeknow = true;
                // Pauses during the drag so the audio does not move on while the thumb is held.
                if (mediaPlayer.isPlaying()) {
                    wasPlaying = true;
                    mediaPlayer.pause();
                } else {
                    wasPlaying = false;

                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeknow = false;

                // Progress runs 0 to 100, so a progress of 25 on a 120000 ms track seeks to
                // 30000 ms. Playback resumes only if audio was playing when the drag started.
                mediaPlayer.seekTo((int) ((seekBar.getProgress() / 100F) * mediaPlayer.getDuration()));
                if (wasPlaying) {
                    mediaPlayer.start();
                }
                wasPlaying = false;
            }

        });
        // Builds a display title from the resource name: digits are stripped, the "audio_" prefix
        // removed, "_period" becomes ".", "_apos" becomes "'s", and underscores become spaces. For
        // example, "audio_01_old_mill_apos_gate" becomes " old mill's gate" before
        // capitalizeString.
        String audioTitle = waypoint.getAudios().get(currentAudio).replaceAll("[0-9]", "").replace("audio_", "").replace("_period", ".").replace("_apos", "'s");
        audioTitle = audioTitle.replace("_", " ");
        audioTitle = ITDataManager.capitalizeString(audioTitle);

        // A title of two characters or fewer leaves the previous text in place.
        if (audioTitle.length() > 2) {
            txtAudioTitle.setText(audioTitle);
        }
       

    }

    @Override
    public void onStop() {
        // Clears a drag flag that a stop during a seek would otherwise leave set, which would
        // freeze the ticks after the next start.
        seeknow = false;

        // The timer is cancelled before the player is released and cleared, so no new ticks are
        // scheduled against a cleared player.
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }

        if (mediaPlayer != null) {
            // stop is called only while playing; release always runs, and the field is cleared so
            // onStart rebuilds the player.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();

            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, as on a second onStop with no setup in between; the catch ignores any
        // exception.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception ex) {

        }

        super.onStop();
    }



    private void goToUrl(String url) {
        // Opens the URL with an ACTION_VIEW intent, so the system picks an app that handles the
        // URI.
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    @Override
    public void DataReady() {
        // Rebuilds the waypoint, player and action bar once the data has arrived. setup registers
        // a new receiver, so the one that brought this broadcast is unregistered first.
        getActivity().unregisterReceiver(receiver);
        // setup resets currentAudio to 0 and, if a waypoint is now found, updateAudioContents
        // releases the current player and loads a new one.
        setup();
        setupActionBar();
    }

}
