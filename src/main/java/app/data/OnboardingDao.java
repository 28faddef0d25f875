/*
 * Keeps the onboarding topic groups, one row per group key, and turns them into an
 * OnboardingTopics for display. insertGroup writes or replaces a group with its name and
 * deprecated flag, and getOnboarding reads back only the groups not marked deprecated. Writes and
 * deletes use a database supplied by the caller, while reads go through the helper's readable
 * database.
 */
package app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.alsazo.remote.model.ConfigResponse;

import java.util.ArrayList;
import java.util.List;

import onboarding.OnboardingGroup;
import onboarding.OnboardingTopics;
import app.cache2.MirrorDatabaseHelper;
import common.CommonUtils;

public class OnboardingDao {
	private final MirrorDatabaseHelper database;

	public OnboardingDao(MirrorDatabaseHelper helper) {
		database = helper;
	}

	public static void createTable(SQLiteDatabase oldDb) {
		// UNIQUE with ON CONFLICT REPLACE makes a second row with the same topic_group_key replace
		// the first.
		oldDb.execSQL("CREATE TABLE onboarding (_id INTEGER  PRIMARY KEY AUTOINCREMENT , topic_group_key TEXT , onboarding_text_title TEXT , onboarding_text_subtitle TEXT , onboarding_text_settingstitle TEXT , onboarding_image_url TEXT , min_active_topics INTEGER , max_active_topics INTEGER , dependency_topic_group_key TEXT , topic_group_icon TEXT , dependency_topic_key TEXT , deprecated INTEGER , topic_rest_url TEXT ,  UNIQUE(topic_group_key) ON CONFLICT REPLACE)");
	}

	/**
	 * Below 28 the table is dropped and rebuilt; version 28 only gains the deprecated column; 29
	 * and later are left alone.
	 */
	public static void upgradeTable(SQLiteDatabase oldDb, int oldVersion, int newVersion) {
		if (oldVersion < 28) {
			oldDb.execSQL("DROP TABLE IF EXISTS onboarding");
			createTable(oldDb);
		} else if (oldVersion < 29) {
			String addDeprecated = " ALTER TABLE onboarding ADD COLUMN deprecated INTEGER " + SqlDefaults.defaultClause;
			oldDb.execSQL(addDeprecated);
		}
	}


	/**
	 * The parameter hides the helper field of the same name, so this acts only on the database
	 * passed in; a null where clause removes every row.
	 */
	public void deleteAll(SQLiteDatabase database) {
		database.delete("onboarding", null, null);
	}

	public long countAll() {
		return DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "onboarding");
	}

	/**
	 * Returns null when the table is empty. When rows exist but every one is deprecated, it
	 * returns an OnboardingTopics holding an empty list instead.
	 */
	public OnboardingTopics getOnboarding() {
        OnboardingTopics onboarding = null;
        Cursor c = this.database.getReadableDatabase().query("onboarding", null, null, null, null, null, null);
        if (CommonUtils.hasRows(c)) {
            c.moveToFirst();
            List<OnboardingGroup> groups = new ArrayList<>();
            while (!c.isAfterLast()) {
				// The cursor must be moved forward before continue, or the loop would read the
				// same row forever.
				boolean deprecatedFlag = CommonUtils.isOne(c.getInt(c.getColumnIndex("deprecated")));
            	if (deprecatedFlag) {
					c.moveToNext();
					continue;
				}
                groups.add(new OnboardingGroup(
                        c.getString(c.getColumnIndex("topic_group_key")),
                        c.getString(c.getColumnIndex("onboarding_text_settingstitle"))
                ));
                c.moveToNext();
            }
            CommonUtils.closeCursor(c);
            onboarding = new OnboardingTopics(groups);
        } else {
            CommonUtils.closeCursor(c);
        }
        return onboarding;
    }

	/**
	 * Only three columns are set, and replace swaps out a whole existing row with the same key, so
	 * any other columns in that row become null. Returns the new row ID, or -1 on failure.
	 */
	public long insertGroup(SQLiteDatabase oldDb, ConfigResponse.GroupInfo group, boolean modArticleDeprecated) {
		ContentValues values = new ContentValues(11);
		values.put("topic_group_key", group.getKey());
		values.put("onboarding_text_settingstitle", group.getName());
		values.put("deprecated", CommonUtils.booleanToInt(modArticleDeprecated));
		long id = oldDb.replace("onboarding", null, values);
		return id;
	}
}
