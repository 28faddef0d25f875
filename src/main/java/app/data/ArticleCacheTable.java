/*
 * Stores and reads one content JSON key per article table ID in a small cache table, through
 * static helpers that each take the database to use. hasEntry and getContentJsonKey share one
 * private query that returns at most one row. saveEntry writes rows that the delete methods later
 * remove. createTable and upgradeTable set up the schema and are meant for the database open or
 * upgrade path.
 */
package app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import common.CommonUtils;

public class ArticleCacheTable {
    /**
     * Returns true when at least one row exists for the ID. The query is limited to one row, so
     * the count is only ever 0 or 1; a null cursor counts as no entry.
     */
    public static boolean hasEntry(SQLiteDatabase oldDb, String articleTableId) {
        Cursor cursor = queryByArticleId(oldDb, articleTableId);
        boolean hasEntry = false;
        try {
            if (cursor != null) {
                hasEntry = cursor.getCount() > 0;
            }
        } finally {
            CommonUtils.closeCursor(cursor);
        }
        return hasEntry;
    }

    public static long countEntries(SQLiteDatabase oldDb) {
        return DatabaseUtils.queryNumEntries(oldDb, "article_processing_cache_v2");
    }

    public static int deleteByArticleId(SQLiteDatabase oldDb, String articleTableId) {
        return oldDb.delete("article_processing_cache_v2", "article_table_id =? ", new String[]{articleTableId});
    }

    /**
     * A where clause of "1" matches every row and makes SQLiteDatabase.delete return how many rows
     * it removed.
     */
    public static int deleteAll(SQLiteDatabase oldDb) {
        return oldDb.delete("article_processing_cache_v2", "1", null);
    }

    /**
     * Distinct query of the key column, limited to one row. The table has no unique constraint, so
     * repeated saveEntry calls can leave several rows for one ID, and only one of them is seen
     * here.
     */
    private static Cursor queryByArticleId(SQLiteDatabase oldDb, String articleTableId) {
        return oldDb.query(true,
                "article_processing_cache_v2",
                new String[]{"content_json_key"},
                "article_table_id =? ",
                new String[]{articleTableId},
                null,
                null,
                null,
                String.valueOf(1));
    }

    public static void createTable(SQLiteDatabase oldDb) {
        oldDb.execSQL("CREATE TABLE article_processing_cache_v2 (_id INTEGER  PRIMARY KEY AUTOINCREMENT , article_table_id TEXT , content_json_key TEXT  )");
    }

    /**
     * Ignores both version numbers: every upgrade drops the table and its cached keys, then
     * recreates it empty.
     */
    public static void upgradeTable(SQLiteDatabase oldDb, int oldVersion, int newVersion) {
        oldDb.execSQL("DROP TABLE IF EXISTS article_processing_cache_v2");
        createTable(oldDb);
    }

    /**
     * Returns null when the cursor is null or has no row; otherwise returns the key column of the
     * single row.
     */
    public static String getContentJsonKey(SQLiteDatabase oldDb, String articleTableId) {
        Cursor cursor = queryByArticleId(oldDb, articleTableId);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndex("content_json_key"));
        } finally {
            cursor.close();
        }

    }

    /**
     * Plain insert with no check for an existing row, so callers that want one row per ID delete
     * the old one first.
     */
    public static void saveEntry(SQLiteDatabase oldDb, String articleTableId, String contentJsonKey) {
        ContentValues values = new ContentValues(2);
        values.put("article_table_id", articleTableId);
        values.put("content_json_key", contentJsonKey);
        oldDb.insert("article_processing_cache_v2", null, values);
    }
}
