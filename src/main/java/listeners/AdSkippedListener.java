/*
 * Callback interface whose one method receives an AdSkippedEvent when notified.
 */
package listeners;

import events.AdSkippedEvent;

public interface AdSkippedListener {
    void onAdSkipped(AdSkippedEvent event);
}
