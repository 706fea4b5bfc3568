/*
 * Plays back a recorded audio file whose path and length in seconds come from the arguments
 * "audio_uri" and "audio_length", and offers play/stop, delete and record-again buttons. A
 * MediaPlayer is built in onResume and torn down in onPause, tying playback to the resumed
 * fragment. Delete first asks for confirmation in a dialog; delete and record-again are passed on
 * to a VoiceActionListener. From onCreate to onDestroy, a ProximityWatcher drives
 * PlaybackCallback, which moves audio between earpiece and speaker through SpeakerController.
 */
package com.cynelia.activity.additem;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.audio.ProximityWatcher;
import com.cynelia.audio.SpeakerController;

import java.io.FileInputStream;
import java.io.IOException;

public class VoiceFragment extends Fragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

    private String audioPath;
    private boolean playing = false;

    private boolean prepared = false;
    /**
     * Shown in the duration label as seconds followed by a double quote; for example, 12 appears
     * as 12".
     */
    private int durationSeconds = 60;
    private MediaPlayer player;
    /**
     * Shared with PlaybackCallback, which switches routing through it.
     */
    SpeakerController recorderHelper;
    private ProximityWatcher playerHelper;
    private Button playButton;
    private TextView durationView;
    private View playingView;
    /**
     * True while audio is routed to the earpiece; PlaybackCallback reads and flips it.
     */
    boolean helperStarted = false;
    private Context activity;

    /**
     * Package-private so ConfirmDeleteListener can reach it.
     */
    VoiceActionListener listener;

    public final int getDurationSeconds() {
        return durationSeconds;
    }

    public final void setListener(VoiceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Arguments are required here; getArguments() must not return null.
        audioPath = bundle.getString("audio_uri");
        // getInt returns 0 when the key is absent, which replaces the default of 60.
        durationSeconds = bundle.getInt("audio_length");

        activity = getActivity();
        recorderHelper = new SpeakerController(activity);
        playerHelper = new ProximityWatcher();
        // Watching spans onCreate to onDestroy, so it continues across view recreation.
        playerHelper.startWatching(activity, new PlaybackCallback(this));
    }

    @Override
    public void onDestroy() {
        playerHelper.stopWatching();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain play_btn, voice_duration_text, icon_playing, delete_btn and
        // record_again_btn. All three buttons route to onClick.
        View view = inflater.inflate(R.layout.fragment_voice, null);
        playButton = (Button) view.findViewById(R.id.play_btn);
        playButton.setOnClickListener(this);
        durationView = (TextView) view.findViewById(R.id.voice_duration_text);
        playingView = view.findViewById(R.id.icon_playing);
        View deleteView = view.findViewById(R.id.delete_btn);
        deleteView.setOnClickListener(this);
        View renewButton = view.findViewById(R.id.record_again_btn);
        renewButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (audioPath != null) {
            player = new MediaPlayer();
            try {
                // MediaPlayer does not need the descriptor to stay open after setDataSource
                // returns, so the stream is closed right away.
                FileInputStream inputStream = new FileInputStream(audioPath);
                try {
                    player.setDataSource(inputStream.getFD());
                } finally {
                    inputStream.close();
                }
                // prepare() is synchronous, so the player is ready when it returns.
                player.prepare();
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared together with the player, so a resumed fragment starts out not playing.
        playing = false;
        if (player != null) {
            // After stop, reset and release, the field is nulled; this player must not be used
            // again.
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                //play, pause;
                togglePlayback();
                break;
            case R.id.delete_btn:
                showDeleteDialog();
                break;
            case R.id.record_again_btn:
                requestRecord();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reaching the end of the file returns the UI to the stopped state.
        playing = false;
        showStoppedUi();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // resumePlayback and pausePlayback act only once this is true.
        prepared = true;
        // Show the idle state unless playback is already running.
        if (!playing) {
            showStoppedUi();
        }
        String message = "Player ready, duraton: " + durationSeconds;

    }

    private void togglePlayback() {
        // Stopping rewinds to the start (see pausePlayback), so the button works as play/stop
        // rather than play/pause.
        if (playing) {
            pausePlayback();
            showStoppedUi();
        } else {
            resumePlayback();
            showPlayingUi();
        }
    }

    private void showStoppedUi() {
        // The label always shows the full length from the arguments, not the current position.
        playButton.setBackgroundResource(2130837567);
        durationView.setText(durationSeconds + "\"");
        durationView.setVisibility(View.VISIBLE);
        playingView.setVisibility(View.INVISIBLE);
    }

    private void showPlayingUi() {
        playButton.setBackgroundResource(2130837590);
        durationView.setVisibility(View.INVISIBLE);
        playingView.setVisibility(View.VISIBLE);
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The negative button only closes the dialog; the positive one closes it and calls
        // listener.onDelete.
        builder.setMessage("确定删除录音？")
                .setNegativeButton("取消", new CancelDeleteListener(this))
                .setPositiveButton("确定", new ConfirmDeleteListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void preparePlayer() {
        if (audioPath != null) {
            player = new MediaPlayer();
            try {
                FileInputStream inputStream = new FileInputStream(audioPath);
                try {
                    player.setDataSource(inputStream.getFD());
                } finally {
                    inputStream.close();
                }
                player.prepare();
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void startPlayback() {
        // Start only when prepared and not already playing.
        if (!playing && prepared) {
            playing = true;
            player.start();
        }
        playButton.setBackgroundResource(2130837590);
        durationView.setVisibility(View.INVISIBLE);
        playingView.setVisibility(View.VISIBLE);
    }

    private void resumePlayback() {
        // Prevents starting twice and starting a player that is not ready.
        if (!playing && prepared) {
            playing = true;
            player.start();
        }
    }

    private void pausePlayback() {
        // Without a prepared player this does nothing, and playing keeps its value.
        if (prepared) {
            playing = false;
            player.pause();
            // seekTo(0) makes the next start begin from the beginning.
            player.seekTo(0);
        }
    }

    private void stopPlayer() {
        playing = false;
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }

    private void requestDelete() {
        if (listener != null) {
            listener.onDelete();
        }
    }

    private void requestRecord() {
        if (listener != null) {
            listener.onRecord();
        }
    }

    private static void log(String message) {
    }

}
