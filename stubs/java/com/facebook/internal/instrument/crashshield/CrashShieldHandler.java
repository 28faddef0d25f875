// Stand-in for the Facebook SDK (com.facebook.internal.instrument.crashshield.CrashShieldHandler):
// remembers each object whose code threw into handleThrowable, so callers can skip it afterwards
// through isObjectCrashing, and logs the throwable.
package com.facebook.internal.instrument.crashshield;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import timber.log.Timber;

public final class CrashShieldHandler {
    private static final Set<Object> crashingObjects =
            Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    private CrashShieldHandler() {
    }

    public static boolean isObjectCrashing(Object o) {
        return crashingObjects.contains(o);
    }

    public static void handleThrowable(Throwable e, Object o) {
        if (o != null) {
            crashingObjects.add(o);
        }
        Timber.e(e, "CrashShield: %s threw and is disabled", o);
    }
}
