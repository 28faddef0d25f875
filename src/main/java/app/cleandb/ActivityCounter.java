/*
 * Keeps live counts of created and of started activities as application lifecycle callbacks.
 * Created and destroyed move one counter, started and stopped move the other, and each of these
 * also logs the activity's simple class name. Resumed, paused and save-state callbacks do nothing.
 * AtomicInteger keeps each increment and decrement whole if callbacks arrive on different threads.
 * Only the started count is exposed, and DbCleanupJob reads it to refuse a cleanup while any
 * activity is visible.
 */
package app.cleandb;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

import logging.Logger;

/** Counts created and started activities. */
public class ActivityCounter implements Application.ActivityLifecycleCallbacks {
  private AtomicInteger createdCount = new AtomicInteger(0);
  private AtomicInteger startedCount = new AtomicInteger(0);

  public ActivityCounter() {
  }

  /**
   * A value above zero means at least one activity has been started and not yet stopped.
   */
  public int getStartedCount() {
    return startedCount.get();
  }

  @Override
  public void onActivityResumed(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    Logger.log("Activity Created: %s", activity.getClass().getSimpleName());
    createdCount.incrementAndGet();
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    Logger.log("Activity Destroyed: %s", activity.getClass().getSimpleName());
    createdCount.decrementAndGet();
  }

  @Override
  public void onActivityStarted(Activity activity) {
    Logger.log("Activity Started: %s", activity.getClass().getSimpleName());
    startedCount.incrementAndGet();
  }

  @Override
  public void onActivityStopped(Activity activity) {
    Logger.log("Activity Stopped: %s", activity.getClass().getSimpleName());
    startedCount.decrementAndGet();
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }
}
