// Stand-in for Play Core (com.google.android.play.core.appupdate.AppUpdateInfo): what the store
// says about an update for the app.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.AppUpdateType;

/**
 * Holds the store's answer as fixed values; unlike Play Core, it has no packageName() or
 * availableVersionCode() accessor, so those two fields show up only in toString.
 */
public final class AppUpdateInfo {
    private final String packageName;
    private final int availableVersionCode;
    private final int updateAvailability;
    private final int installStatus;
    private final Integer clientVersionStalenessDays;
    private final int updatePriority;
    private final boolean flexibleAllowed;
    private final boolean immediateAllowed;

    AppUpdateInfo(String packageName, int availableVersionCode, int updateAvailability,
                  int installStatus, Integer clientVersionStalenessDays, int updatePriority,
                  boolean flexibleAllowed, boolean immediateAllowed) {
        this.packageName = packageName;
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.clientVersionStalenessDays = clientVersionStalenessDays;
        this.updatePriority = updatePriority;
        this.flexibleAllowed = flexibleAllowed;
        this.immediateAllowed = immediateAllowed;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    /** Days since the store learned of the update, or null when there is none. */
    public Integer clientVersionStalenessDays() {
        return clientVersionStalenessDays;
    }

    public int updatePriority() {
        return updatePriority;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        if (appUpdateType == AppUpdateType.FLEXIBLE) {
            return flexibleAllowed;
        }
        return appUpdateType == AppUpdateType.IMMEDIATE && immediateAllowed;
    }

    @Override
    public String toString() {
        return "AppUpdateInfo{packageName=" + packageName
                + ", availableVersionCode=" + availableVersionCode
                + ", updateAvailability=" + updateAvailability
                + ", installStatus=" + installStatus
                + ", clientVersionStalenessDays=" + clientVersionStalenessDays
                + ", updatePriority=" + updatePriority + "}";
    }
}
