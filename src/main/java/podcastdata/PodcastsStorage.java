package podcastdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers when each podcast was last opened in the player, by media id. Kept in the app's
 * preferences, so it survives restarts.
 */
public class PodcastsStorage {

    private final SharedPreferences preferences;

    public PodcastsStorage(Context context) {
        this.preferences = context.getSharedPreferences("podcasts_storage", Context.MODE_PRIVATE);
    }

    public void setOpened(String mediaId, long timeMillis) {
        preferences.edit().putLong(mediaId, timeMillis).apply();
    }

    /** Epoch milliseconds of the last opening, or 0 when never opened. */
    public long getOpened(String mediaId) {
        return preferences.getLong(mediaId, 0L);
    }
}
