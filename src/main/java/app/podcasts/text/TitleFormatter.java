package app.podcasts.text;

import android.content.res.Resources;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.coventry.telegraph.R;

/**
 * The message shown for a playback state: the session's own error message when it has one, else a
 * text for the state.
 */
public class TitleFormatter {

    private final Resources resources;

    public TitleFormatter(Resources resources) {
        this.resources = resources;
    }

    public String format(PlaybackStateCompat state) {
        final CharSequence errorMessage = state.getErrorMessage();
        if (!TextUtils.isEmpty(errorMessage)) return errorMessage.toString();

        switch (state.getState()) {
            case PlaybackStateCompat.STATE_ERROR:
                return resources.getString(R.string.podcast_playback_error);
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_NONE:
                return resources.getString(R.string.podcast_playback_stopped);
            default:
                return resources.getString(R.string.podcast_playback_connecting);
        }
    }
}
