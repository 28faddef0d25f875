package app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jaltevio.model.Author;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cache2.MirrorDatabaseHelper;
import common.CommonUtils;

/**
 * Data access for the author table. Public methods without a database argument open the writable
 * database through the helper.
 */
public class AuthorDao {

	private final MirrorDatabaseHelper database;

	public AuthorDao(MirrorDatabaseHelper helper) {
		database = helper;
	}

	/**
	 * Reads every row into a list and always closes the cursor. An empty cursor yields an
	 * immutable empty list.
	 */
	private List<Author> toAuthorList(Cursor c) {
		if (c.getCount() == 0) {
			// Cursor is empty.
			CommonUtils.closeCursor(c);
			return Collections.emptyList();
		}

		// Move to the start of the cursor.
		c.moveToFirst();

		List<Author> authors = new ArrayList<>();

		while(!c.isAfterLast()) {
			authors.add(readAuthor(c));
			c.moveToNext();
		}

		// Close the cursor
		CommonUtils.closeCursor(c);

		return authors;
	}

	/**
	 * Converts the first row of the given {@link Cursor} over the author table to an {@link Author} and closes the cursor
	 * @param c the cursor to convert to an author. May be empty
	 * @return the author, or {@code null} if the cursor is empty
	 */
	private Author toAuthor(Cursor c) {
		if (c.getCount() == 0) {
			// Cursor is empty.
			CommonUtils.closeCursor(c);
			return null;
		}

		// Move to the start of the cursor.
		c.moveToFirst();

		Author content = readAuthor(c);

		// Close the cursor
		CommonUtils.closeCursor(c);

		return content;
	}

	private Author readAuthor(Cursor c) {
		return new Author(
				c.getString(c.getColumnIndex("author_id")),
				c.getString(c.getColumnIndex("author_name")),
				c.getString(c.getColumnIndex("author_image_url")),
				c.getString(c.getColumnIndex("author_job_title")),
				c.getString(c.getColumnIndex("author_bio")),
				CommonUtils.isOne(c.getInt(c.getColumnIndex("author_followed")))
		);
	}

	private SQLiteDatabase writableDatabase() {
		return this.database.getWritableDatabase();
	}

	public static void createTable(SQLiteDatabase oldDb) {
		// UNIQUE(author_id) ON CONFLICT REPLACE means inserting an existing author ID deletes the
		// old row and adds a new one with a fresh _id.
		oldDb.execSQL("CREATE TABLE author_table(_id INTEGER  PRIMARY KEY AUTOINCREMENT , author_id TEXT , author_name TEXT , author_image_url TEXT , author_job_title TEXT , author_bio TEXT , author_followed INTEGER ,  UNIQUE (author_id) ON CONFLICT REPLACE )");
	}

	public static void upgradeTable(SQLiteDatabase oldDb, int oldVersion, int newVersion) {
		// Versions below 28 lose all authors. Versions 28 to 31 keep their rows and only gain the
		// job title column. Current versions are untouched.
		if (oldVersion < 28) {
			// Older schemas are dropped and created afresh.
			oldDb.execSQL("DROP TABLE IF EXISTS author_table");
			createTable(oldDb);
		} else if (oldVersion < 32) {
            // Schemas before version 32 lack the job title column
			oldDb.execSQL(" ALTER TABLE author_table ADD COLUMN author_job_title TEXT ");
		}
	}


    /**
     * Returns the number of authors with a null, empty or invalid author ID.
     * @return the resulting count
     */
    public long countInvalid() {
        // Matches the literal lower-case text "null", the empty string and SQL NULL.
        String whereClause = "author_id =?  OR " +
                "author_id =?  OR " +
                "author_id IS NULL";
        String[] whereArgs = {"null", ""};
        return DatabaseUtils.queryNumEntries(this.database.getReadableDatabase(), "author_table", whereClause, whereArgs);
    }

    /**
     * Returns the total number of authors in the database.
     * @return the resulting count
     */
    public long countAll() {
        return DatabaseUtils.queryNumEntries(this.database.getReadableDatabase(), "author_table");
    }

    /**
     * Returns the number of authors who are marked as unfollowed.
     * @return the resulting count
     */
    public long countUnfollowed() {
        String whereClause = "author_followed =? ";
        // Binds the integer for false, so rows with a NULL flag are not counted.
        String[] whereArgs = {String.valueOf(CommonUtils.booleanToInt(false))};
        return DatabaseUtils.queryNumEntries(this.database.getReadableDatabase(), "author_table", whereClause, whereArgs);
    }

    /**
     * Removes any entries with an empty, invalid or null ID as these should not be written to the
     * cache anyway.
     * @param db the database from which to delete the rows
     * @return the number of rows affected
     */
    public int deleteInvalid(SQLiteDatabase db) {
        String whereClause = "author_id =?  OR " +
                "author_id =?  OR " +
                "author_id IS NULL";
        String[] whereArgs = {"null", ""};
        return db.delete("author_table", whereClause, whereArgs);
    }

    /**
     * Deletes all authors who are marked as not followed.
     * @param db the database from which to delete the rows
     * @return the number of rows affected
     */
    public int deleteUnfollowed(SQLiteDatabase db) {
        String whereClause = "author_followed =? ";
        String[] whereArgs = {String.valueOf(CommonUtils.booleanToInt(false))};
        return db.delete("author_table", whereClause, whereArgs);
    }

    public boolean updateFollowed(SQLiteDatabase db, String authorTableId, boolean followed) {
		// An empty ID returns false without touching the database. The result is true when at
		// least one row was changed.
		if (TextUtils.isEmpty(authorTableId)) {
			return false;
		}
		ContentValues values = new ContentValues(1);
		values.put("author_followed", CommonUtils.booleanToInt(followed));
		String whereClause = "author_id=?";
        String[] whereArgs = {authorTableId};
		return db.update("author_table", values, whereClause, whereArgs) != 0;
	}

	public boolean setFollowed(String authorTableId, boolean followed) {
		return updateFollowed(writableDatabase(), authorTableId, followed);
	}

	public List<Author> getAll() {
		// Reads through the writable database. The cursor is closed by toAuthorList.
		SQLiteDatabase tacoDatabase = writableDatabase();
		Cursor c = tacoDatabase.query("author_table", null, null, null, null, null, null);
		return toAuthorList(c);
	}

	/**
	 * Finds the row corresponding to the given {@code authorId}.
	 * @param db the SQL database from which to query
	 * @param authorId the ID of the author to find in the table
	 * @return the author, or {@code null} if the ID is empty or no rows were found.
	 */
	public Author findById(SQLiteDatabase db, String authorId) {
		if (TextUtils.isEmpty(authorId)) {
			return null;
		}
		// The unique constraint on author_id means at most one row matches.
		Cursor c = db.rawQuery(" SELECT  * " +
				" FROM author_table" +
				" WHERE author_id =? ", new String[]{authorId});
		return toAuthor(c);
	}

    public Author findById(String authorId) {
        return findById(writableDatabase(), authorId);
    }

    public boolean isFollowed(SQLiteDatabase oldDb, String authorId) {
		if (TextUtils.isEmpty(authorId)) {
			return false;
		}
		boolean result = false;
		Cursor c = oldDb.rawQuery(" SELECT  * " +
				" FROM author_table" +
				" WHERE author_id =? ", new String[]{authorId});
		if (c == null || c.getCount() == 0) {
			// If there are no results, the author will not exist in the database.
			CommonUtils.closeCursor(c);
			return false;
		}
		c.moveToFirst();
		result = CommonUtils.isOne(c.getInt(c.getColumnIndex("author_followed")));
		CommonUtils.closeCursor(c);
		return result;
	}

	public boolean isFollowed(String authorTableId) {
		return isFollowed(writableDatabase(), authorTableId);
	}

	public long insertAuthor(SQLiteDatabase db, Author author) {
		// Rejects "null" in any letter case here, while countInvalid and deleteInvalid match only
		// lower case.
		if (TextUtils.isEmpty(author.getId()) || author.getId().equalsIgnoreCase("null")) {
			// Authors without a usable ID are not stored.
			return -1;
		}
		ContentValues values = new ContentValues(6);
		values.put("author_name", author.getName());
		values.put("author_id", author.getId());
		values.put("author_bio", author.getBio());
		values.put("author_job_title", author.getJobTitle());
		values.put("author_image_url", author.getImageUrl());
		values.put("author_followed", CommonUtils.booleanToInt(author.isFollowed()));
		// Because of ON CONFLICT REPLACE, re-inserting an author overwrites the stored followed
		// flag with author.isFollowed(). Returns the new row ID, or -1 on failure.
		return db.insert("author_table", null, values);
	}

	public long insertAuthor(Author author) {
		return insertAuthor(writableDatabase(), author);
	}
}
