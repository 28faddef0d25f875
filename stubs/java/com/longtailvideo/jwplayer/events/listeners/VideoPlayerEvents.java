// Stand-in for JW Player (com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents): the
// listener interfaces a JWPlayerView reports playback to.
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.PauseEvent;
import com.longtailvideo.jwplayer.events.PlayEvent;

public interface VideoPlayerEvents {
    interface OnPlayListener {
        void onPlay(PlayEvent playEvent);
    }

    interface OnPauseListener {
        void onPause(PauseEvent pauseEvent);
    }
}
