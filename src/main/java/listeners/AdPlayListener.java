/*
 * Callback interface whose one method receives an AdPlayEvent when notified.
 */
package listeners;

import events.AdPlayEvent;

public interface AdPlayListener {
    void onAdPlay(AdPlayEvent event);
}
