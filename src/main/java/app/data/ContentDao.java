/*
 * Maps article content rows between the content table and model objects, using a shared database
 * helper for reads and a database passed in by the caller for writes. Rows are grouped by topic
 * key (taconame), origin article ID and parent_id, with order_in_parent fixing their order.
 * insertContent writes a row and returns its ID with a "CONTENT_" prefix. getTopLevelContents and
 * getContentsByParent read the rows back, sorted by order. deleteRows clears an article's rows and
 * times the work through the logger. The static createTable and upgradeTable build or migrate the
 * schema.
 */
package app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jaltevio.model.Content;

import java.util.ArrayList;
import java.util.List;

import article.ContentBuilder;
import app.article3.ArticleContent2;
import app.cache2.MirrorDatabaseHelper;
import common.CommonUtils;
import timing.TimingLogger;

public class ContentDao {

    private final MirrorDatabaseHelper database;
    private final TimingLogger logger;

    public ContentDao(MirrorDatabaseHelper helper, TimingLogger logger) {
        this.database = helper;
        this.logger = logger;
    }

    /**
     * Builds a Content from the current cursor row. Each column goes to the builder setter named
     * beside it, so the pairing here must stay in step with the column choices in insertContent.
     */
    private Content readContent(Cursor c) {

        return new ContentBuilder().setSection(c.getString(c.getColumnIndex("text")))
                .setSummary(c.getString(c.getColumnIndex("title")))
                .setBody(c.getString(c.getColumnIndex("image_src")))
                .setWordCount(c.getInt(c.getColumnIndex("image_width")))
                .setViewCount(c.getInt(c.getColumnIndex("image_height")))
                .setHeadline(c.getString(c.getColumnIndex("caption")))
                .setContentType(c.getString(c.getColumnIndex("content_type")))
                .setTableId(c.getString(c.getColumnIndex("_id")))
                .setVideoUrl(c.getString(c.getColumnIndex("content_video_id")))
                .setImageUrl(c.getString(c.getColumnIndex("content_video_subtype")))
                .setSourceUrl(c.getString(c.getColumnIndex("content_instagram_id")))
                .setCanonicalUrl(c.getString(c.getColumnIndex("content_instagram_html")))
                .setThumbnailUrl(c.getString(c.getColumnIndex("column_tweet_id")))
                .setPosition(c.getInt(c.getColumnIndex("order_in_parent")))
                .setDescription(c.getString(c.getColumnIndex("column_image_credit")))
                .setRank(c.getInt(c.getColumnIndex("column_video_duration")))
                .setTrackingId( c.getString(c.getColumnIndex("column_brand_safety"))).build();
    }

    /**
     * Creates the content table with the current schema, along with its index.
     *
     * @param oldDb the SQL database object
     */
    public static void createTable(SQLiteDatabase oldDb) {
        // Each row points through parent_id to a row of article_content_type. ON DELETE CASCADE
        // removes content rows together with their parent row.
        oldDb.execSQL("CREATE TABLE content_type(_id INTEGER  PRIMARY KEY AUTOINCREMENT , origin_article_id TEXT , taconame TEXT , text TEXT , title TEXT , caption TEXT , image_src TEXT , image_width INTEGER , image_height INTEGER , content_type TEXT , content_video_subtype TEXT , content_video_id TEXT , content_instagram_id TEXT , content_instagram_html TEXT , column_tweet_id TEXT , order_in_parent INTEGER , column_image_credit TEXT , column_video_duration INTEGER , column_brand_safety TEXT , parent_id INTEGER  NOT NULL, FOREIGN KEY(parent_id) REFERENCES article_content_type(_id) ON DELETE CASCADE);");
        // The index covers the (taconame, origin_article_id) pair that every lookup and delete in
        // this class filters on.
        oldDb.execSQL("CREATE INDEX IF NOT EXISTS content_index ON content_type (taconame, origin_article_id);");
    }

    /**
     * Choosing by old version: below 28 the table is rebuilt and its rows are lost; 28 to 30 keeps
     * the rows and adds the two newer columns; 31 and above changes nothing. For example,
     * oldVersion 29 runs both ALTER statements.
     */
    public static void upgradeTable(SQLiteDatabase oldDb, int oldVersion, int newVersion) {
        if (oldVersion < 28) {
            recreateTable(oldDb);
        } else if (oldVersion < 31) {
            oldDb.execSQL(" ALTER TABLE content_type ADD COLUMN column_video_duration INTEGER ");
            oldDb.execSQL(" ALTER TABLE content_type ADD COLUMN column_brand_safety TEXT ");
        }
    }

    /**
     * The index is dropped before createTable runs because createTable builds it again.
     */
    private static void recreateTable(SQLiteDatabase oldDb) {
        oldDb.execSQL("DROP TABLE IF EXISTS content_type");
        oldDb.execSQL("DROP INDEX IF EXISTS content_index");
        createTable(oldDb);
    }

    public long countAll() {
        return DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "content_type");
    }

    /**
     * Note that the first parameter is the article identifier and the second is the origin; the
     * where arguments put them in the reverse order, to match the clause.
     */
    public int deleteRows(SQLiteDatabase oldDb, String contentIdentifier, String contentOrigin) {
        // Removes all rows for the corresponding $contentOrigin and $contentIdentifier, except for
        // rows which have an order of -1.
        long start = System.currentTimeMillis();

        // Rows with order_in_parent -1 match neither this clause nor the order-0 lookup in
        // getTopLevelContents, so they stay after a delete.
        String where = "taconame =?  AND " +
                "origin_article_id =?  AND " +
                "order_in_parent !=? ";
        String[] whereArgs = {contentOrigin, contentIdentifier, String.valueOf(-1)};
        int deletedRecords = oldDb.delete("content_type", where, whereArgs);

        logger.logSince(start, "Deleted " + deletedRecords + " content rows.");
        return deletedRecords;
    }

    /**
     * First finds the parent_id of the article's row with order_in_parent 0. It then returns every
     * row of that article sharing that parent, including the order-0 row, sorted by order. If no
     * order-0 row exists, the subquery yields NULL, nothing matches, and the list comes back
     * empty.
     */
    public List<Content> getTopLevelContents(String contentIdentifier, String contentOrigin) {
        String parentSql = " SELECT parent_id " +
                " FROM content_type" +
                " WHERE taconame =? " +
                " AND origin_article_id =? " +
                " AND order_in_parent = 0";

        String where = "taconame =? " +
                " AND origin_article_id =? " +
                " AND parent_id = (" + parentSql + ")";
        // Placeholders are bound in text order. The outer clause's taconame and origin come first,
        // then the subquery's, which is why the pair appears twice.
        String[] whereArgs = {String.valueOf(contentOrigin), String.valueOf(contentIdentifier),
                String.valueOf(contentOrigin), String.valueOf(contentIdentifier)};

        Cursor c = this.database.getReadableDatabase().query("content_type", null, where, whereArgs, null, null, "order_in_parent ASC");
        List<Content> contents = new ArrayList<Content>(17);
        if (CommonUtils.hasRows(c)) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                Content content = readContent(c);
                contents.add(content);
                c.moveToNext();
            }
        }
        CommonUtils.closeCursor(c);
        return contents;
    }

    /**
     * Returns the children of one parent row for one article, sorted by order_in_parent. The list
     * is empty when the cursor has no rows.
     */
    public List<Content> getContentsByParent(String originArticleId, String taconame, String parentId) {
        String where =
                "taconame =?  AND " +
                        "origin_article_id =?  AND " +
                        "parent_id =? ";
        String[] args = {taconame, originArticleId, parentId};
        Cursor c = this.database.getReadableDatabase().query("content_type", null, where, args, null, null, "order_in_parent ASC");
        List<Content> contents = new ArrayList<Content>(16);
        if (CommonUtils.hasRows(c)) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                Content content = readContent(c);
                contents.add(content);
                c.moveToNext();
            }
        }
        CommonUtils.closeCursor(c);
        return contents;
    }

    /**
     * Stores one content item under the caller's database. Each getter goes to the column named
     * beside it, and readContent reads the same columns back. SQLiteDatabase.insert returns -1 on
     * failure, and that value is wrapped unchanged.
     */
    public CompositeId insertContent(SQLiteDatabase db, ArticleContent2 c) {
        ContentValues cv = new ContentValues(19);
        cv.put("text", c.getTitle());
        cv.put("title", c.getAuthor());
        cv.put("caption", c.getSubtitle());
        cv.put("image_src", c.getImageUrl());
        cv.put("image_width", c.getWidth());
        cv.put("image_height", c.getHeight());
        cv.put("content_type", c.getContentType());
        cv.put("content_video_subtype", c.getTag());
        cv.put("content_video_id", c.getCaption());
        cv.put("parent_id", c.getParentTableId());
        cv.put("order_in_parent", c.getIndex());
        cv.put("content_instagram_id", c.getLinkUrl());
        cv.put("origin_article_id", c.getParentArticleId());
        cv.put("taconame", c.getTopicKey());
        cv.put("column_tweet_id", c.getUrl());
        cv.put("column_image_credit", c.getDescription());
        cv.put("column_video_duration", c.getRank());
        cv.put("column_brand_safety", c.getFooter());
        long id = db.insert("content_type", null, cv);
        return new CompositeId(id, "CONTENT_");
    }

    /**
     * Fills in the embed HTML on every row of the article whose content_instagram_id matches. The
     * number of updated rows is not returned, so a miss goes unnoticed.
     */
    public void updateInstagramHtml(SQLiteDatabase oldDb, String taconame, String articleId, String instagramId, String instagramHtml) {
        ContentValues values = new ContentValues(1);
        values.put("content_instagram_html", instagramHtml);
        String where = "taconame =?  AND " +
                "origin_article_id =?  AND " +
                "content_instagram_id =? ";
        String[] whereArgs = {taconame, articleId, instagramId};
        oldDb.update("content_type", values, where, whereArgs);
    }
}
