// Stand-in for Play Core (com.google.android.play.core.install.InstallState): the progress of an
// update install, as passed to an InstallStateUpdatedListener.
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();

    public abstract long bytesDownloaded();

    public abstract long totalBytesToDownload();
}
