/*
 * Callback interface whose one method receives a ReadyEvent when notified.
 */
package listeners;

import events.ReadyEvent;

public interface ReadyListener {
    void onReady(ReadyEvent event);
}
