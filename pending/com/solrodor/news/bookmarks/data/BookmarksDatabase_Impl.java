package com.solrodor.news.bookmarks.data;

import a1.g_2;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import b1.b_2;
import b1.c_2;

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
   * Volatile so the double-checked lazy creation in bookmarkDao() hands other threads a fully
   * built DAO.
   */
  private volatile SavedItemDao bookmarksDao;

  @Override
  public SavedItemDao bookmarkDao() {
    if (bookmarksDao != null) {
      return bookmarksDao;
    } else {
      // Locks on the database and checks again, so concurrent first calls create only one DAO.
      synchronized(this) {
        if(bookmarksDao == null) {
          bookmarksDao = new BookmarksDao_Impl(this);
        }
        return bookmarksDao;
      }
    }
  }

  @Override
  protected InvalidationTracker g() {
    // No shadow tables or views; only the bookmarks table is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bookmarks");
  }

  @Override
  protected c_2 h(DatabaseConfiguration config) {
    // Delegate(3) is the schema version; the first hash passed below is the same literal inserted
    // in a, so change both together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void a(b_2 _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`article_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Unique on (article_id, user_id): at most one row per article per user, and inserting a
        // repeated pair violates the constraint.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_bookmarks_article_id_user_id` ON `bookmarks` (`article_id`, `user_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b532203feaea73b3a4ae676c3ee9b0e7')");
      }

      @Override
      public void b(b_2 _db) {
        // Drops only the bookmarks table, then runs b on each entry of g when g is set.
        _db.execSQL("DROP TABLE IF EXISTS `bookmarks`");
        if (g != null) {
          for (int _i = 0, _size = g.size(); _i < _size; _i++) {
            g.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(b_2 _db) {
        if (g != null) {
          for (int _i = 0, _size = g.size(); _i < _size; _i++) {
            g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(b_2 _db) {
        // Order matters: field a is assigned and r called before the entries of g are run.
        BookmarksDatabase_Impl.this.a = _db;
        r(_db);
        if (g != null) {
          for (int _i = 0, _size = g.size(); _i < _size; _i++) {
            g.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(b_2 _db) {
      }

      @Override
      public void f(b_2 _db) {
        a1.c_2.a(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult g(b_2 _db) {
        // The expected layout must mirror the CREATE statements above column for column, or
        // validation fails.
        final HashMap<String, g_2.a_2> _columnsBookmarks = new HashMap<String, g_2.a_2>(4);
        _columnsBookmarks.put("article_id", new g_2.a_2("article_id", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("type", new g_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsBookmarks.put("user_id", new g_2.a_2("user_id", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("_id", new g_2.a_2("_id", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b_2> _foreignKeysBookmarks = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesBookmarks = new HashSet<g_2.d_2>(1);
        _indicesBookmarks.add(new g_2.d_2("index_bookmarks_article_id_user_id", true, Arrays.asList("article_id", "user_id")));
        final g_2 _infoBookmarks = new g_2("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks);
        final g_2 _existingBookmarks = g_2.a(_db, "bookmarks");
        // A mismatch returns false with both the expected and the found layout in the message.
        if (! _infoBookmarks.equals(_existingBookmarks)) {
          return new RoomOpenHelper.ValidationResult(false, "bookmarks(com.solrodor.news.bookmarks.data.persistance.entity.BookmarkEntity).\n"
                  + " Expected:\n" + _infoBookmarks + "\n"
                  + " Found:\n" + _existingBookmarks);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b532203feaea73b3a4ae676c3ee9b0e7", "47a646d151847d2f924780827d206637");
    final c_2.b_2 _sqliteConfig = c_2.b_2.a(config.b).c(config.c).b(_openCallback).a();
    final c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> m() {
    // Maps the DAO interface to the converters its implementation requires.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SavedItemDao.class, BookmarksDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
