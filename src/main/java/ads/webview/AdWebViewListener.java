/*
 * Adjusts a web view and player in response to ad and player events. The constructor registers the
 * one instance for four ad event types and the ready event, so callbacks can arrive as soon as it
 * is built. JavaScript-type creatives switch the view to a hardware layer when they play, and back
 * to software when skipped; a VAST break end also returns it to software. On API 18 and below, ad
 * completion and skipping toggle an active player off and on, and ready pauses then plays an
 * autostarting player.
 */
package ads.webview;

import android.os.Build;
import android.webkit.WebView;

import advertising.AdClient;

import dispatch.AdEventDispatcher;
import dispatch.PlayerEventDispatcher;

import events.AdBreakEndEvent;
import events.AdCompleteEvent;
import events.AdPlayEvent;
import events.AdSkippedEvent;
import events.ReadyEvent;

import eventtypes.AdEventType;
import eventtypes.PlayerEventType;

import listeners.AdBreakEndListener;
import listeners.AdCompleteListener;
import listeners.AdPlayListener;
import listeners.AdSkippedListener;
import listeners.ReadyListener;

import playback.PlaybackController;

import player.WebPlayer;

public final class AdWebViewListener
        implements AdBreakEndListener, AdCompleteListener, AdPlayListener, AdSkippedListener, ReadyListener {

    private final WebView webView;
    private final WebPlayer player;
    private final PlaybackController playback;

    public AdWebViewListener(
        WebView webView,
        WebPlayer player,
        AdEventDispatcher adEvents,
        PlayerEventDispatcher playerEvents,
        PlaybackController playback) {

        this.player = player;
        this.playback = playback;
        this.webView = webView;

        // All fields are assigned above before this registration, so any callback delivered during
        // or after construction sees them set.
        adEvents.addListener(AdEventType.AD_BREAK_END, this);
        adEvents.addListener(AdEventType.AD_COMPLETE, this);
        adEvents.addListener(AdEventType.AD_SKIPPED, this);
        adEvents.addListener(AdEventType.AD_PLAY, this);
        playerEvents.addListener(PlayerEventType.READY, this);
    }

    // Toggles the player off and on again on API 18 and below.
    private void resetPlayer() {
        // Only an active player is toggled; an inactive player is left as it is.
        if (Build.VERSION.SDK_INT <= 18 && player.getState().isActive()) {
            player.setActive(false);
            player.setActive(true);
        }
    }

    /**
     * Switches the web view to a software layer when enabled, otherwise to a hardware layer.
     */
    private void setSoftwareLayer(boolean enabled) {
        int type = enabled ? WebView.LAYER_TYPE_SOFTWARE : WebView.LAYER_TYPE_HARDWARE;
        webView.setLayerType(type, null);
    }

    private static boolean isJavascriptMime(String mime) {
        // Calling equals on the constant means a null creative type does not match instead of
        // throwing.
        return "application/javascript".equals(mime) || "vpaid-js".equals(mime);
    }

    @Override
    public final void onAdSkipped(AdSkippedEvent event) {
        resetPlayer();
        if (isJavascriptMime(event.getCreativeType())) {
            setSoftwareLayer(true);
        }
    }

    @Override
    public final void onAdPlay(AdPlayEvent event) {
        if (isJavascriptMime(event.getCreativeType())) {
            playback.stop();
            setSoftwareLayer(false);
        }
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        // Only the VAST client restores the software layer; for other clients the layer stays as
        // the last ad play or skip left it.
        if (event.getClient() == AdClient.VAST) {
            setSoftwareLayer(true);
        }
    }

    @Override
    public final void onReady(ReadyEvent event) {
        // On newer API levels ready does nothing; on 18 and below an autostart player gets a pause
        // followed by a play.
        if (Build.VERSION.SDK_INT <= 18 && player.getState().isAutostart()) {
            player.pause();
            player.play();
        }
    }

    @Override
    public final void onAdComplete(AdCompleteEvent event) {
        resetPlayer();
    }
}
