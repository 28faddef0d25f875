// Stand-in for the Chartbeat SDK (com.chartbeat.androidsdk.Tracker): keeps the account, domain,
// current view, sections, authors, referrers and user state it is given, and logs each call through
// android.util.Log so a run shows what was tracked. Calls before setupTracker are logged and
// ignored.
package com.chartbeat.androidsdk;

import android.content.Context;
import android.util.Log;

public final class Tracker {
    private static final String TAG = "Chartbeat";
    private static String accountId;
    private static String domain;
    private static String viewId;
    private static String viewTitle;
    private static String sections = "";
    private static String authors = "";
    private static String appReferrer = "";
    private static String pushReferrer;
    private static String userType = "anonymous";

    private Tracker() {
    }

    /**
     * The context is only accepted here and nothing is sent to Chartbeat's servers, whereas
     * Chartbeat's tracker uses the context to start its own tracking and reports views to
     * Chartbeat.
     */
    public static synchronized void setupTracker(String accountId, String domain, Context context) {
        Tracker.accountId = accountId;
        Tracker.domain = domain;
        Log.i(TAG, String.format("Chartbeat setup: account %s, domain %s", accountId, domain));
    }

    public static synchronized void setAppReferrer(String referrer) {
        if (checkSetUp("setAppReferrer")) {
            appReferrer = referrer;
            Log.i(TAG, String.format("Chartbeat app referrer %s", referrer));
        }
    }

    public static synchronized void setPushReferrer(String referrer) {
        if (checkSetUp("setPushReferrer")) {
            pushReferrer = referrer;
            Log.i(TAG, String.format("Chartbeat push referrer %s", referrer));
        }
    }

    public static synchronized void trackView(Context context, String viewId, String viewTitle) {
        if (checkSetUp("trackView")) {
            Tracker.viewId = viewId;
            Tracker.viewTitle = viewTitle;
            Log.i(TAG, String.format("Chartbeat view %s \"%s\" (%s/%s, %s)", viewId, viewTitle, accountId, domain, userType));
        }
    }

    public static synchronized void userLeftView(String viewId) {
        if (checkSetUp("userLeftView")) {
            if (viewId != null && viewId.equals(Tracker.viewId)) {
                Tracker.viewId = null;
                Tracker.viewTitle = null;
            }
            Log.i(TAG, String.format("Chartbeat left view %s", viewId));
        }
    }

    public static synchronized void setSections(String sections) {
        if (checkSetUp("setSections")) {
            Tracker.sections = sections;
            Log.i(TAG, String.format("Chartbeat sections \"%s\" for view %s", sections, viewId));
        }
    }

    public static synchronized void setAuthors(String authors) {
        if (checkSetUp("setAuthors")) {
            Tracker.authors = authors;
            Log.i(TAG, String.format("Chartbeat authors \"%s\" for view %s", authors, viewId));
        }
    }

    public static synchronized void setUserLoggedIn() {
        if (checkSetUp("setUserLoggedIn")) {
            userType = "logged in";
            Log.i(TAG, "Chartbeat user logged in");
        }
    }

    public static synchronized void setUserAnonymous() {
        if (checkSetUp("setUserAnonymous")) {
            userType = "anonymous";
            Log.i(TAG, "Chartbeat user anonymous");
        }
    }

    public static synchronized void userInteracted() {
        if (checkSetUp("userInteracted")) {
            Log.i(TAG, String.format("Chartbeat user interacted on view %s", viewId));
        }
    }

    private static boolean checkSetUp(String call) {
        if (accountId == null) {
            Log.w(TAG, String.format("Chartbeat %s before setupTracker, ignored", call));
            return false;
        }
        return true;
    }
}
