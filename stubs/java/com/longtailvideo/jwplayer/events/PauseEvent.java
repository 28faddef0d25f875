// Stand-in for JW Player (com.longtailvideo.jwplayer.events.PauseEvent): playback paused; carries
// the state the player was in before.
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

public class PauseEvent {
    private final PlayerState oldState;

    public PauseEvent(PlayerState oldState) {
        this.oldState = oldState;
    }

    public PlayerState getOldState() {
        return oldState;
    }
}
