// Stand-in for JW Player (com.longtailvideo.jwplayer.core.PlayerState): the states a JWPlayerView
// is in.
package com.longtailvideo.jwplayer.core;

public enum PlayerState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED,
    COMPLETE,
    ERROR
}
