// Stand-in for ExoPlayer (com.google.android.exoplayer2.text.Cue): one subtitle or caption cue,
// the text a player shows over the video.
package com.google.android.exoplayer2.text;

public class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "Cue(" + text + ")";
    }
}
