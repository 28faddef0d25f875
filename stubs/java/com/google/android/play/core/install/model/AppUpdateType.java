// Stand-in for Play Core (com.google.android.play.core.install.model.AppUpdateType): the two kinds
// of in-app update flow.
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
