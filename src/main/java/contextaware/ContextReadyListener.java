package contextaware;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Listener for the moment an activity's context becomes available, before its onCreate body runs;
 * the Hilt-style bases inject their members here.
 */
public interface ContextReadyListener extends OnContextAvailableListener {

    void onContextReady(Context context);

    @Override
    default void onContextAvailable(Context context) {
        onContextReady(context);
    }
}
