// Stand-in for the Teads SDK (tv.teads.sdk.android.AdFailedReason): why an in-read ad request
// got no ad, as a code and a message.
package tv.teads.sdk.android;

public class AdFailedReason {
    private final int code;
    private final String message;

    public AdFailedReason(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdFailedReason(" + code + ", " + message + ")";
    }
}
