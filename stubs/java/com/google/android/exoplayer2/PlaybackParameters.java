// Stand-in for ExoPlayer (com.google.android.exoplayer2.PlaybackParameters): the playback speed and
// pitch a player uses, 1 being normal.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f, 1f);

    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        if (speed <= 0 || pitch <= 0) {
            throw new IllegalArgumentException("speed and pitch must be greater than zero");
        }
        this.speed = speed;
        this.pitch = pitch;
    }

    public PlaybackParameters(float speed) {
        this(speed, 1f);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PlaybackParameters
                && ((PlaybackParameters) other).speed == speed
                && ((PlaybackParameters) other).pitch == pitch;
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the speed's float bits plus the pitch's; ExoPlayer starts from 17
        // and uses raw float bits.
        return 31 * Float.floatToIntBits(speed) + Float.floatToIntBits(pitch);
    }

    @Override
    public String toString() {
        return "PlaybackParameters(speed=" + speed + ", pitch=" + pitch + ")";
    }
}
