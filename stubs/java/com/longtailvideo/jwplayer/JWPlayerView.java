// Stand-in for JW Player (com.longtailvideo.jwplayer.JWPlayerView): the player view. Video
// rendering is not rebuilt: the view is a plain black surface that shows the title of the video it
// is set up with and the player's state, keeps the external metadata cues it is given, starts
// playing once shown when the config says autostart, and on play and pause changes state and tells
// the play and pause listeners, as the player does.
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.player.config.LinkNavigator;
import app.player.media.VideoSource;

import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

public class JWPlayerView extends FrameLayout {
    private final List<VideoPlayerEvents.OnPlayListener> playListeners = new CopyOnWriteArrayList<>();
    private final List<VideoPlayerEvents.OnPauseListener> pauseListeners = new CopyOnWriteArrayList<>();
    private final List<Object> externalMetadata = new ArrayList<>();
    private PlayerState state = PlayerState.IDLE;
    private String title = "";
    private TextView stateLabel;

    public JWPlayerView(Context context) {
        super(context);
        init(context);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        stateLabel = new TextView(context);
        stateLabel.setTextColor(Color.WHITE);
        stateLabel.setGravity(Gravity.CENTER);
        addView(stateLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showState();
    }

    /** Loads the config's playlist (the first item is the one shown); an autostart plays it once shown. */
    public void setup(LinkNavigator config) {
        List<VideoSource> playlist = config.getPlaylist();
        title = playlist.isEmpty() || playlist.get(0).getTitle() == null ? "" : playlist.get(0).getTitle();
        showState();
        if (config.getAutostart()) {
            post(this::play);
        }
    }

    /** The cues (one per id, with start and end times in seconds) the player reports as it passes them. */
    public void setExternalMetadata(List<?> metadata) {
        externalMetadata.clear();
        if (metadata != null) {
            externalMetadata.addAll(metadata);
        }
        Timber.d("JWPlayerView: %d external metadata cues", externalMetadata.size());
    }

    public PlayerState getState() {
        return state;
    }

    public void play() {
        if (state == PlayerState.PLAYING) {
            return;
        }
        PlayerState oldState = state;
        state = PlayerState.PLAYING;
        showState();
        Timber.d("JWPlayerView: play");
        PlayEvent event = new PlayEvent(oldState);
        for (VideoPlayerEvents.OnPlayListener listener : playListeners) {
            listener.onPlay(event);
        }
    }

    public void pause() {
        if (state != PlayerState.PLAYING && state != PlayerState.BUFFERING) {
            return;
        }
        PlayerState oldState = state;
        state = PlayerState.PAUSED;
        showState();
        Timber.d("JWPlayerView: pause");
        PauseEvent event = new PauseEvent(oldState);
        for (VideoPlayerEvents.OnPauseListener listener : pauseListeners) {
            listener.onPause(event);
        }
    }

    public void addOnPlayListener(VideoPlayerEvents.OnPlayListener listener) {
        playListeners.add(listener);
    }

    public boolean removeOnPlayListener(VideoPlayerEvents.OnPlayListener listener) {
        return playListeners.remove(listener);
    }

    public void addOnPauseListener(VideoPlayerEvents.OnPauseListener listener) {
        pauseListeners.add(listener);
    }

    public boolean removeOnPauseListener(VideoPlayerEvents.OnPauseListener listener) {
        return pauseListeners.remove(listener);
    }

    private void showState() {
        stateLabel.setText(title.isEmpty() ? state.name() : title + "\n" + state.name());
    }
}
