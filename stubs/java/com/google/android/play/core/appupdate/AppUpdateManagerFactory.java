// Stand-in for Play Core (com.google.android.play.core.appupdate.AppUpdateManagerFactory): makes the
// AppUpdateManager. This build has no app store, so the manager it makes always answers that no
// update is available: no update flow starts, nothing is ever downloaded, completeUpdate fails, and
// registered listeners are kept but never called.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new NoStoreAppUpdateManager(context.getApplicationContext().getPackageName());
    }

    private static final class NoStoreAppUpdateManager implements AppUpdateManager {
        private final String packageName;
        private final Set<InstallStateUpdatedListener> listeners = new CopyOnWriteArraySet<>();

        NoStoreAppUpdateManager(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public Task<AppUpdateInfo> getAppUpdateInfo() {
            return CompletedTask.success(new AppUpdateInfo(packageName, 0,
                    UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN, null, 0,
                    false, false));
        }

        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType,
                                                Activity activity, int requestCode) {
            return false;
        }

        @Override
        public Task<Void> completeUpdate() {
            return CompletedTask.failure(new IllegalStateException("No downloaded update to install"));
        }

        @Override
        public void registerListener(InstallStateUpdatedListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(InstallStateUpdatedListener listener) {
            listeners.remove(listener);
        }
    }

    /** A task that is already finished: listeners added to it are called at once. */
    private static final class CompletedTask<ResultT> extends Task<ResultT> {
        private final ResultT result;
        private final Exception exception;

        private CompletedTask(ResultT result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        static <ResultT> CompletedTask<ResultT> success(ResultT result) {
            return new CompletedTask<>(result, null);
        }

        static <ResultT> CompletedTask<ResultT> failure(Exception exception) {
            return new CompletedTask<>(null, exception);
        }

        /**
         * The listener runs at once on the calling thread, before this method returns; Play Core
         * hands task results to listeners on the main thread instead.
         */
        @Override
        public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
            if (exception == null) {
                listener.onSuccess(result);
            }
            return this;
        }

        @Override
        public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
            if (exception != null) {
                listener.onFailure(exception);
            }
            return this;
        }
    }
}
