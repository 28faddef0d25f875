/*
 * Reads and writes BookmarkEntity rows in the Room table `bookmarks`. insertAll adds a list of
 * rows in one transaction, and insertTags deletes the rows that match a list of article ids and
 * one user id. count runs its query at once on the calling thread. getAll and findByQuery return a
 * Maybe that runs its query only when subscribed. Both queries turn rows into entities through
 * __readBookmarkEntities, and the writes and count first assert that no suspending transaction is
 * open.
 */
package storage;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import bookmarks.BookmarkEntity;
import io.reactivex.Maybe;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarksDao_Impl implements SavedItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BookmarkEntity> __insertionAdapterOfBookmarkEntity;

  public BookmarksDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookmarkEntity = new EntityInsertionAdapter<BookmarkEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite picks a new rowid; any other id is stored
        // as given, and OR ABORT fails the insert when that id already exists. Example: id 0 gets
        // the next free id, and id 7 fails if row 7 exists.
        return "INSERT OR ABORT INTO `bookmarks` (`article_id`,`type`,`user_id`,`_id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookmarkEntity value) {
        // Slots 1 to 4 follow the column order in createQuery, and null strings need bindNull.
        if (value.getArticleId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getArticleId());
        }
        stmt.bindLong(2, value.getType());
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        stmt.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public void insertAll(final List<BookmarkEntity> items) {
    __db.assertNotSuspendingTransaction();
    // If any row of the list throws, setTransactionSuccessful is skipped and endTransaction rolls
    // back the rows already inserted, so the list goes in whole or not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookmarkEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTags(final List<String> data, final String bookmarkId) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM bookmarks WHERE article_id IN (");
    final int _inputSize = data.size();
    // One placeholder per list element, so the user id always takes the next index. Example: three
    // article ids give "IN (?,?,?) AND user_id = ?", with bookmarkId bound at index 4.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND user_id = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : data) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Sets the user id slot from the list size, whatever the loop left in the index.
    _argIndex = 1 + _inputSize;
    if (bookmarkId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bookmarkId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<BookmarkEntity>> getAll() {
    final String _sql = "SELECT * FROM bookmarks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The statement is acquired once, here, and the query runs again on every subscription.
    return Maybe.fromCallable(new Callable<List<BookmarkEntity>>() {
      @Override
      public List<BookmarkEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readBookmarkEntities(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public long count() {
    final String _sql = "SELECT COUNT(*) FROM bookmarks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // The 0 fallback covers a cursor that has no first row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is used only once here, so it is released as soon as the cursor closes.
      _statement.release();
    }
  }

  @Override
  public Maybe<List<BookmarkEntity>> findByQuery(final String query) {
    // Filters on user_id; a null argument binds NULL, and in SQL "user_id = NULL" matches no row.
    final String _sql = "SELECT * FROM bookmarks WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return Maybe.fromCallable(new Callable<List<BookmarkEntity>>() {
      @Override
      public List<BookmarkEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readBookmarkEntities(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private static List<BookmarkEntity> __readBookmarkEntities(final Cursor _cursor) {
    // Indexes are looked up by column name once, before the loop, and a missing column throws.
    final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "article_id");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final List<BookmarkEntity> _result = new ArrayList<BookmarkEntity>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final BookmarkEntity _item;
      final String _tmpArticleId;
      if (_cursor.isNull(_cursorIndexOfArticleId)) {
        _tmpArticleId = null;
      } else {
        _tmpArticleId = _cursor.getString(_cursorIndexOfArticleId);
      }
      final int _tmpType;
      _tmpType = _cursor.getInt(_cursorIndexOfType);
      final String _tmpUserId;
      if (_cursor.isNull(_cursorIndexOfUserId)) {
        _tmpUserId = null;
      } else {
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
      }
      // The constructor takes no id, so _id is set on the entity after it is built.
      _item = new BookmarkEntity(_tmpArticleId,_tmpType,_tmpUserId);
      final long _tmpId;
      _tmpId = _cursor.getLong(_cursorIndexOfId);
      _item.setId(_tmpId);
      _result.add(_item);
    }
    return _result;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
