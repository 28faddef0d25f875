/*
 * Forwards each MediaControls command unchanged to the player controls that AnalyticsModule
 * provides. getPlayerControls is called again for every command and not stored, so the command
 * goes to whichever controls object the module returns at that moment.
 */
package news.content;

import app.analytics.AnalyticsModule;

import app.podcasts.MediaControls;

public class MediaControlsAdapter implements MediaControls {
  private final AnalyticsModule analyticsModule;

  public MediaControlsAdapter(AnalyticsModule analyticsModule) {
    this.analyticsModule = analyticsModule;
  }

  @Override public void play() {
    analyticsModule.getPlayerControls().play();
  }

  @Override public void pause() {
    analyticsModule.getPlayerControls().pause();
  }

  @Override public void setMuted(boolean isMuted) {
    analyticsModule.getPlayerControls().setMuted(isMuted);
  }

  @Override public void stop() {
    analyticsModule.getPlayerControls().stop();
  }

  /**
   * The position is passed on as seconds, without any conversion.
   */
  @Override public void seekTo(int progressSec) {
    analyticsModule.getPlayerControls().seekTo(progressSec);
  }

  @Override public void skipNext() {
    analyticsModule.getPlayerControls().skipNext();
  }

  @Override public void skipPrevious() {
    analyticsModule.getPlayerControls().skipPrevious();
  }
}
