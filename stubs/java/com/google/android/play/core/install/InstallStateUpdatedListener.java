// Stand-in for Play Core (com.google.android.play.core.install.InstallStateUpdatedListener): told of
// each change in an update install's state.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
