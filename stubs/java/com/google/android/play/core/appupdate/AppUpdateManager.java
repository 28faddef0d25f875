// Stand-in for Play Core (com.google.android.play.core.appupdate.AppUpdateManager): asks the store
// about an update for the app, starts the update flow and installs a downloaded update.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

public interface AppUpdateManager {
    Task<AppUpdateInfo> getAppUpdateInfo();

    /** Starts the flow; true when it was started. */
    boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType,
                                     Activity activity, int requestCode)
            throws IntentSender.SendIntentException;

    Task<Void> completeUpdate();

    void registerListener(InstallStateUpdatedListener listener);

    void unregisterListener(InstallStateUpdatedListener listener);
}
