/*
 * Wraps one private SharedPreferences file holding app-wide values: an installation id, an extra
 * text size, first-launch and tutorial flags, and an app-code threshold. Each getter supplies its
 * own default for an unset key. Each setter writes with apply(), so the in-memory value changes at
 * once and the disk write happens in the background.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    /**
     * These key strings are what is stored on disk, so changing one makes previously saved values
     * unreachable.
     */
    private static final String TAG_INSTALLATION_IDENTIFIER = "TAG_INSTALLATION_IDENTIFIER";
    private static final String TAG_TEXT_EXTRA_SIZE = "TAG_TEXT_EXTRA_SIZE";
    private static final String TAG_IS_FIRST_LAUNCH = "TAG_IS_FIRST_LAUNCH";
    private static final String TAG_IS_NEW_USER_TUTORIAL_SHOWN = "TAG_IS_NEW_USER_TUTORIAL_SHOWN";
    private static final String TAG_RESET_BELLOW_APP_CODE = "TAG_RESET_BELLOW_APP_CODE";

    private SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("mirror_common_shar_pref", Context.MODE_PRIVATE);
    }

    public boolean hasInstallationId() {
        return prefs.contains(TAG_INSTALLATION_IDENTIFIER);
    }

    public String getInstallationId() {
        // Returns null until setInstallationId has stored a value; hasInstallationId checks only
        // whether the key is present.
        return prefs.getString(TAG_INSTALLATION_IDENTIFIER, null);
    }

    public int getResetBelowAppCode() {
        // -1 means no threshold has been saved.
        return prefs.getInt(TAG_RESET_BELLOW_APP_CODE, -1);
    }

    public int getTextExtraSize() {
        return prefs.getInt(TAG_TEXT_EXTRA_SIZE, 0);
    }

    public boolean isFirstLaunch() {
        // Reads true on a fresh install until markNotFirstLaunch stores false.
        return prefs.getBoolean(TAG_IS_FIRST_LAUNCH, true);
    }

    public boolean isNewUserTutorialShown() {
        return prefs.getBoolean(TAG_IS_NEW_USER_TUTORIAL_SHOWN, false);
    }

    public void markNotFirstLaunch() {
        prefs.edit().putBoolean(TAG_IS_FIRST_LAUNCH, false).apply();
    }

    public void setResetBelowAppCode(int appCode) {
        prefs.edit().putInt(TAG_RESET_BELLOW_APP_CODE, appCode).apply();
    }

    public void setInstallationId(String installationId) {
        prefs.edit().putString(TAG_INSTALLATION_IDENTIFIER, installationId).apply();
    }

    public void markNewUserTutorialShown() {
        prefs.edit().putBoolean(TAG_IS_NEW_USER_TUTORIAL_SHOWN, true).apply();
    }

    public void setTextExtraSize(int textSize) {
        prefs.edit().putInt(TAG_TEXT_EXTRA_SIZE, textSize).apply();
    }

}
