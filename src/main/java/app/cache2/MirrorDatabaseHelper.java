/*
 * Opens the SQLite file NewsDatabase.db at schema version 32 with foreign keys enforced. Table
 * creation and migration are delegated to static methods on each DAO. Android calls onConfigure
 * first, then onCreate for a new file or onUpgrade when the stored version is lower, and finally
 * onOpen.
 */
package app.cache2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Build;

import app.articles.ArticleSchema;
import app.config.Logger;
import app.data.ArticleCacheTable;
import app.data.AuthorDao;
import app.data.ContentDao;
import app.data.GalleryImageDao;
import app.data.OnboardingDao;
import app.data.PhotoGalleryDao;
import app.data.TopicCache;

import common.CommonUtils;
import timber.log.Timber;

public class MirrorDatabaseHelper extends SQLiteOpenHelper {

    private final Logger logger;

    /**
     * The file name used here and in databaseExists must match the name passed to the constructor;
     * otherwise these methods act on a different file.
     */
    public static void deleteDatabase(Context context) {
        context.deleteDatabase("NewsDatabase.db");
    }

    public static boolean databaseExists(Context context) {
        return context.getDatabasePath("NewsDatabase.db").exists();
    }

    public MirrorDatabaseHelper(Context context, Logger logger) {
        // Raising 32 to 33 makes Android call onUpgrade(db, 32, 33) on existing installs, and each
        // DAO migration decides from that pair which steps apply.
        super(context, "NewsDatabase.db", null, 32);
        this.logger = logger;
    }

    /**
     * tables goes straight to setTables, so it may be one table or a join expression.
     * selectionArgs bind to the ? placeholders in selection, and the query runs on the readable
     * database.
     */
    public Cursor query(String tables, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(tables);
        return queryBuilder.query(getReadableDatabase(), columns, selection, selectionArgs, groupBy, having, sortOrder);
    }

    @Override
    @SuppressLint("NewApi")
    public void onConfigure(SQLiteDatabase db) {
        if (CommonUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            db.setForeignKeyConstraintsEnabled(true);
        } else {
            db.execSQL("PRAGMA foreign_keys=ON");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TopicCache.createTopicsTable(db);
        OnboardingDao.createTable(db);
        ArticleSchema.createSchema(db);
        ContentDao.createTable(db);
        PhotoGalleryDao.createTable(db);
        GalleryImageDao.createTable(db);
        ArticleCacheTable.createTable(db);
        AuthorDao.createTable(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    @SuppressLint("TimberArgCount")
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        long startTime = System.currentTimeMillis();
        String message = String.format("onUpgrade: %s to %s", oldVersion, newVersion);
        Timber.d(message);
        logger.log(message);
        // Every DAO receives the same version pair and runs in the same order as in onCreate, so
        // one version bump migrates all tables in a single pass.
        TopicCache.migrate(db, oldVersion, newVersion);
        OnboardingDao.upgradeTable(db, oldVersion, newVersion);
        ArticleSchema.upgradeSchema(db, oldVersion, newVersion);
        ContentDao.upgradeTable(db, oldVersion, newVersion);
        PhotoGalleryDao.upgrade(db, oldVersion, newVersion);
        GalleryImageDao.upgradeTable(db, oldVersion, newVersion);
        ArticleCacheTable.upgradeTable(db, oldVersion, newVersion);
        AuthorDao.upgradeTable(db, oldVersion, newVersion);
        Timber.d("onUpgrade finished in %sms", System.currentTimeMillis() - startTime);
    }
}
