/*
 * Pauses playback on the becoming-noisy broadcast by running the Runnable last passed to register.
 * The registered flag makes register and unregister safe to repeat and call in any order.
 */
package player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Pauses playback when audio is about to come out of the speaker, e.g. when headphones are
 * unplugged. Registered only while playing.
 */
public class PlaybackReceiver extends BroadcastReceiver {

    private final Context context;
    private final IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private Runnable onNoisy;
    private boolean registered = false;

    public PlaybackReceiver(Context context) {
        this.context = context;
    }

    public void register(Runnable onNoisy) {
        this.onNoisy = onNoisy;
        // A second register only swaps the callback and does not register the receiver twice.
        if (!registered) {
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            // Skipped when not registered, as Context throws for a receiver it does not hold.
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && onNoisy != null) {
            onNoisy.run();
        }
    }
}
