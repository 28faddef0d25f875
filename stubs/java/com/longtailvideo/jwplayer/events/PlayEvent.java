// Stand-in for JW Player (com.longtailvideo.jwplayer.events.PlayEvent): playback started; carries
// the state the player was in before.
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.core.PlayerState;

public class PlayEvent {
    private final PlayerState oldState;

    public PlayEvent(PlayerState oldState) {
        this.oldState = oldState;
    }

    public PlayerState getOldState() {
        return oldState;
    }
}
