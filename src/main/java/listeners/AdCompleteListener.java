/*
 * Callback interface whose one method receives an AdCompleteEvent when notified.
 */
package listeners;

import events.AdCompleteEvent;

public interface AdCompleteListener {
    void onAdComplete(AdCompleteEvent event);
}
