/*
 * Room database implementation for saved bookmarks: it creates, validates and opens a single
 * bookmarks table, hands out one lazily built DAO, and empties the table on request.
 * createOpenHelper supplies a delegate with schema version 3. The open helper calls
 * createAllTables for a new file, onValidateSchema to compare the table on disk with the expected
 * shape, and onOpen each time the file opens. onOpen records the database and starts the
 * invalidation tracker, which watches only bookmarks.
 */
package com.solrodor.news.bookmarks.data;

import androidx.room.util.TableInfo;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import storage.BookmarksDao_Impl;
import storage.SavedItemDao;

public final class BookmarksDatabase_Impl extends BookmarksDatabase {
  /**
   * Cached DAO; volatile, so a thread that sees it non-null outside the lock also sees the fully
   * built object.
   */
  private volatile SavedItemDao bookmarksDao;

  @Override
  public SavedItemDao bookmarkDao() {
    if (bookmarksDao != null) {
      return bookmarksDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads racing here still create only one
        // BookmarksDao_Impl, which receives this database.
        if(bookmarksDao == null) {
          bookmarksDao = new BookmarksDao_Impl(this);
        }
        return bookmarksDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction; if execSQL throws, setTransactionSuccessful is skipped
      // and endTransaction rolls the delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `bookmarks`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes pending pages into the main file.
      // SQLite refuses VACUUM inside a transaction, so VACUUM runs only when no outer transaction
      // is open; a call made inside one deletes the rows but doesn't shrink the file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so the tracker follows only the bookmarks table; a
    // new table must be named here too for observers to hear of its changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bookmarks");
  }

  /**
   * Builds the open helper: the Room delegate below, with its two identity hashes, becomes the
   * callback of a SupportSQLiteOpenHelper made by the factory in config.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(3) is the schema version; the first hash passed below is the same literal inserted
    // in createAllTables, so change both together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`article_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The index is unique over the pair, so a user holds at most one row per article_id, and a
        // second insert of the same pair conflicts.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_bookmarks_article_id_user_id` ON `bookmarks` (`article_id`, `user_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single hash row however often the tables are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b532203feaea73b3a4ae676c3ee9b0e7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the bookmarks table, then runs onDestructiveMigration on each entry of
        // mCallbacks when mCallbacks is set.
        _db.execSQL("DROP TABLE IF EXISTS `bookmarks`");
        if (mCallbacks != null) {
          // The size is read once, so callbacks added while the loop runs are not called.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Order matters: field mDatabase is assigned and internalInitInvalidationTracker called
        // before the entries of mCallbacks are run.
        BookmarksDatabase_Impl.this.mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns: the fourth Column argument is the primary-key position, 0 for ordinary
        // columns and 1 for _id, and null means no default value.
        final HashMap<String, TableInfo.Column> _columnsBookmarks = new HashMap<String, TableInfo.Column>(4);
        _columnsBookmarks.put("article_id", new TableInfo.Column("article_id", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsBookmarks.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmarks = new HashSet<TableInfo.Index>(1);
        _indicesBookmarks.add(new TableInfo.Index("index_bookmarks_article_id_user_id", true, Arrays.asList("article_id", "user_id")));
        final TableInfo _infoBookmarks = new TableInfo("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks);
        final TableInfo _existingBookmarks = TableInfo.read(_db, "bookmarks");
        // TableInfo equality covers columns, foreign keys and indices, so a changed column type or
        // a dropped unique index fails validation; the message prints the expected and found
        // tables side by side.
        if (! _infoBookmarks.equals(_existingBookmarks)) {
          return new RoomOpenHelper.ValidationResult(false, "bookmarks(com.solrodor.news.bookmarks.data.persistance.entity.BookmarkEntity).\n"
                  + " Expected:\n" + _infoBookmarks + "\n"
                  + " Found:\n" + _existingBookmarks);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b532203feaea73b3a4ae676c3ee9b0e7", "47a646d151847d2f924780827d206637");
    // config.name names the file, and the helper gets _openCallback so the delegate runs on
    // create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks this map against the converters given to its builder; the DAO's list comes from
    // BookmarksDao_Impl.
    _typeConvertersMap.put(SavedItemDao.class, BookmarksDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
