// Stand-in for the Facebook SDK (com.facebook.internal.instrument.ExceptionAnalyzer): looks at where
// in the SDK a crash came from. This build has no SDK features that could be switched off in
// answer, so it logs the SDK frames the throwable passed through.
package com.facebook.internal.instrument;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public final class ExceptionAnalyzer {
    private ExceptionAnalyzer() {
    }

    public static void execute(Throwable e) {
        List<String> sdkFrames = new ArrayList<>();
        for (Throwable t = e; t != null && t.getCause() != t; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                if (InstrumentUtility.isSdkFrame(element)) {
                    sdkFrames.add(element.toString());
                }
            }
        }
        Timber.w("ExceptionAnalyzer: %s came through %s", e, sdkFrames);
    }
}
