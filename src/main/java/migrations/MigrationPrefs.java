/*
 * Records which named migrations have run, as booleans in a private shared-preferences file; an
 * unknown key reads as not migrated.
 */
package migrations;

import android.content.Context;
import android.content.SharedPreferences;

public class MigrationPrefs {

    private SharedPreferences prefs;

    public MigrationPrefs(Context context) {
        prefs = context.getSharedPreferences("prefs_migrations", Context.MODE_PRIVATE);
    }

    public boolean isMigrated(String key) {
        return prefs.getBoolean(key, false);
    }

    public void markMigrated(String key) {
        prefs.edit().putBoolean(key, true).apply();
    }
}
