package eventbus;

import android.os.Looper;

/**
 * Simple interface for an object that can enforce threading restrictions for a {@link MessageBus}.
 */
public interface ThreadEnforcer {

    /**
     * Encapsulates ensuring that the bus is being called from a particular thread. For example, if
     * your bus should be used only from a particular thread (such as the UI thread), implement this
     * so that your bus cannot be misused.
     */
    void enforce(MessageBus eventBus);

    /**
     * Simply checks whether the current thread is the main Android thread.
     */
    ThreadEnforcer MAIN_THREAD_ENFORCER = createMainThreadEnforcer();

    static ThreadEnforcer createMainThreadEnforcer() {
        new ThreadEnforcer() {
            @Override
            public void enforce(MessageBus bus) {
            }
        };
        // The returned enforcer throws IllegalStateException for any bus call made off the main
        // thread.
        return new ThreadEnforcer() {
            @Override
            public void enforce(MessageBus eventBus) {
                // A thread without a looper gets null from myLooper, so it fails this check too.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    throw new IllegalStateException("Event bus " + eventBus + " accessed from non-main thread " + Looper.myLooper());
                }
            }
        };
    }
}
