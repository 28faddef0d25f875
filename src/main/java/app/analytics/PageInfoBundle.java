/*
 * Holds page-level context as string entries in one Bundle. The constructor fills the owner site,
 * the application name and two fixed values, and the setters add login state, user id, previous
 * page and app uid, truncating most text through EventParams.
 */
package app.analytics;

import android.os.Bundle;

import common.CommonUtils;

class PageInfoBundle
{
    /**
     * Initial capacity 8 matches the eight keys this class can write.
     */
    private final Bundle bundle = new Bundle(8);

    PageInfoBundle(String ownerSite, String applicationName) {
        bundle.putString("ownerSite", EventParams.truncateTo100(ownerSite));
        bundle.putString("applicationName", EventParams.truncateTo100(applicationName));
        bundle.putString("platform", "NativeApp");
        bundle.putString("publishingCompany", "ExamplePub");
    }

    public Bundle getBundle() {
        return bundle;
    }

    void setUserLoggedIn(boolean loggedIn) {
        bundle.putString("userLoggedIn", Integer.toString(CommonUtils.booleanToInt(loggedIn)));
    }

    void setUserLoginRadiusId(String id) {
        bundle.putString("userLoginRadiusId", id);
    }

    void setPreviousPage(String previousPage) {
        bundle.putString("previousPage", EventParams.truncateTo100(previousPage));
    }

    void setNativeAppUid(String UID) {
        bundle.putString("nativeAppUid", EventParams.truncateTo100(UID));
    }
}
