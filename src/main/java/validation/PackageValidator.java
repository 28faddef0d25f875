package validation;

import android.content.Context;
import android.os.Process;

/**
 * Decides which callers may browse the podcasts: this app itself and the system. Every other
 * caller gets the empty root but can still control playback.
 */
public class PackageValidator {

    private final String packageName;

    public PackageValidator(Context context) {
        this.packageName = context.getPackageName();
    }

    public boolean isCallerAllowed(Context context, String callingPackage, int callingUid) {
        if (callingUid == Process.myUid() || callingUid == Process.SYSTEM_UID) return true;
        // A caller of another uid under this app's package name is not trusted.
        return packageName.equals(callingPackage) && callingUid == context.getApplicationInfo().uid;
    }
}
