// Stand-in for Google Play services (com.google.android.gms.common.GooglePlayServicesNotAvailableException):
// thrown when Google Play services is missing from the device; errorCode is its ConnectionResult code.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
