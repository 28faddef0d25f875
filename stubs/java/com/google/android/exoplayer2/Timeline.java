// Stand-in for ExoPlayer (com.google.android.exoplayer2.Timeline): the structure of what a player
// plays, as a count of windows (items a user sees) and periods (the media parts behind them).
// EMPTY has neither; a player's own timeline subclasses this with its counts.
package com.google.android.exoplayer2;

public abstract class Timeline {
    public static final Timeline EMPTY = new Timeline() {
        @Override
        public int getWindowCount() {
            return 0;
        }

        @Override
        public int getPeriodCount() {
            return 0;
        }
    };

    public abstract int getWindowCount();

    public abstract int getPeriodCount();

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }
}
