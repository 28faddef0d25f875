// Stand-in for the Chartbeat SDK (com.chartbeat.androidsdk.Tracker): keeps the account, domain,
// current view, sections, authors, referrers and user state it is given, and logs each call through
// Timber so a run shows what was tracked. Calls before setupTracker are logged and ignored.
package com.chartbeat.androidsdk;

import android.content.Context;

import timber.log.Timber;

public final class Tracker {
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

    public static synchronized void setupTracker(String accountId, String domain, Context context) {
        Tracker.accountId = accountId;
        Tracker.domain = domain;
        Timber.i("Chartbeat setup: account %s, domain %s", accountId, domain);
    }

    public static synchronized void setAppReferrer(String referrer) {
        if (checkSetUp("setAppReferrer")) {
            appReferrer = referrer;
            Timber.i("Chartbeat app referrer %s", referrer);
        }
    }

    public static synchronized void setPushReferrer(String referrer) {
        if (checkSetUp("setPushReferrer")) {
            pushReferrer = referrer;
            Timber.i("Chartbeat push referrer %s", referrer);
        }
    }

    public static synchronized void trackView(Context context, String viewId, String viewTitle) {
        if (checkSetUp("trackView")) {
            Tracker.viewId = viewId;
            Tracker.viewTitle = viewTitle;
            Timber.i("Chartbeat view %s \"%s\" (%s/%s, %s)", viewId, viewTitle, accountId, domain, userType);
        }
    }

    public static synchronized void userLeftView(String viewId) {
        if (checkSetUp("userLeftView")) {
            if (viewId != null && viewId.equals(Tracker.viewId)) {
                Tracker.viewId = null;
                Tracker.viewTitle = null;
            }
            Timber.i("Chartbeat left view %s", viewId);
        }
    }

    public static synchronized void setSections(String sections) {
        if (checkSetUp("setSections")) {
            Tracker.sections = sections;
            Timber.i("Chartbeat sections \"%s\" for view %s", sections, viewId);
        }
    }

    public static synchronized void setAuthors(String authors) {
        if (checkSetUp("setAuthors")) {
            Tracker.authors = authors;
            Timber.i("Chartbeat authors \"%s\" for view %s", authors, viewId);
        }
    }

    public static synchronized void setUserLoggedIn() {
        if (checkSetUp("setUserLoggedIn")) {
            userType = "logged in";
            Timber.i("Chartbeat user logged in");
        }
    }

    public static synchronized void setUserAnonymous() {
        if (checkSetUp("setUserAnonymous")) {
            userType = "anonymous";
            Timber.i("Chartbeat user anonymous");
        }
    }

    public static synchronized void userInteracted() {
        if (checkSetUp("userInteracted")) {
            Timber.i("Chartbeat user interacted on view %s", viewId);
        }
    }

    private static boolean checkSetUp(String call) {
        if (accountId == null) {
            Timber.w("Chartbeat %s before setupTracker, ignored", call);
            return false;
        }
        return true;
    }
}
