// Stand-in for Google Play services (com.google.android.gms.common.GooglePlayServicesRepairableException):
// thrown when Google Play services is present but must be updated or enabled; the intent leads the
// user to the fix.
package com.google.android.gms.common;

import android.content.Intent;

public class GooglePlayServicesRepairableException extends Exception {
    private final int connectionStatusCode;
    private final Intent intent;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message, Intent intent) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
        this.intent = intent;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }

    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
