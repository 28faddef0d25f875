package player;

import android.app.Activity;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

/**
 * Tells whether an item is the one loaded in the activity's media session.
 */
public final class PlayingChecker {

    private PlayingChecker() {
    }

    /**
     * True when the session's current metadata carries this media id. A missing activity,
     * controller or metadata gives false.
     */
    public static boolean isPlaying(Activity activity, String mediaId) {
        if (activity == null || mediaId == null) return false;
        final MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        if (controller == null) return false;
        final MediaMetadataCompat metadata = controller.getMetadata();
        if (metadata == null) return false;
        return mediaId.equals(metadata.getDescription().getMediaId());
    }
}
