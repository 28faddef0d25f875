/*
 * Callback interface whose one method receives an AdBreakEndEvent when notified.
 */
package listeners;

import events.AdBreakEndEvent;

public interface AdBreakEndListener {
    void onAdBreakEnd(AdBreakEndEvent event);
}
