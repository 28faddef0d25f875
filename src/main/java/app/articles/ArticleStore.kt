/*
 * Declares the operations an article store offers and, in its companion, the SQLite schema for the
 * single article_content_type table and its article_subcategory index. createSchema builds the
 * table and the index. upgradeSchema chooses a path by the stored version: versions below 28 lose
 * the table and get a fresh one, and versions 28 to 31 get eight TEXT columns added in place.
 * dropSchema always ends by calling createSchema, so a rebuild never leaves the database without
 * the table. The newVersion argument is never read, so each path depends only on oldVersion.
 */
package app.articles

import android.database.sqlite.SQLiteDatabase
import android.util.Pair
import app.data.ArticleFlags
import app.data.CompositeId
import com.jaltevio.model.ArticleUi
import com.alsazo.remote.model.ArticleMetadata

/**
 * Methods that take a SQLiteDatabase work on a handle the caller supplies. The others take no
 * database, so any storage they use is up to the implementation.
 */
interface ArticleStore {

    fun updateSubcategory(database: SQLiteDatabase, section: String, subcategory: String, order: Int)
    fun countOffline(database: SQLiteDatabase, articleSection: String): Int
    fun countDirty(database: SQLiteDatabase, articleSection: String?): Int
    fun findMissingIds(database: SQLiteDatabase, articleSection: String, articleCount: Int, assets: List<String>): List<String>
    fun queryPage(database: SQLiteDatabase, articleSection: String, articleCount: Int): List<ArticleUi>
    fun saveArticleMetadata(database: SQLiteDatabase, article: ArticleMetadata, articleSection: String, orderInTaco: Int, pendingFlush: Boolean, isRead: Boolean):CompositeId
    fun updateSectionOrder(database: SQLiteDatabase, articleSection: String, order: Int)
    fun getAuthorRanks(references: String): MutableMap<String, Pair<Int, String>>
    fun getCachedArticle(articleId: String): ArticleUi?
    fun setRead(articleId: String, isRead: Boolean)
    fun updateArticleField(articleId: String, field: String)
    fun getLastModified(): Long
    fun insertArticles(database: SQLiteDatabase, metadata: List<ArticleFlags>)
    fun findArticle(articleId: String, articleSection: String): ArticleUi?
    fun getArticlesBySection(): Map<String, List<ArticleFlags>>
    fun loadArticlesWithMissing(ids: List<String>): Pair<List<ArticleUi>, List<String>>?
    fun getArticleCount(): Int
    fun loadPage(articleSection: String, ids: Int): List<ArticleUi>
    fun deleteArticles(assets: List<String>)
    fun markDeleted(ids: List<String>)
    fun clearArticles()
    fun getLastSyncTime(): Long
    fun getLatestTimestamp(articleSection: String): Long
    fun  getAllArticles(): List<ArticleUi>
    fun countRows(): Long
    fun countDirtyArticles(): Long


    companion object {
        /**
         * A stored version below this is treated as too old to migrate: upgradeSchema drops and
         * recreates the table, and every existing row is lost.
         */
        private const val FIRST_VERSION = 28
        /**
         * Versions from 28 up to 31 get the eight newer columns added in place. At 32 or above,
         * upgradeSchema changes nothing.
         */
        private const val VERSION_32 = 32

        /**
         * Both drops use IF EXISTS, so this runs whether or not the table or index is present. The
         * rebuild comes last, so the recreated table already has every current column.
         */
        private fun dropSchema(database: SQLiteDatabase) {
            val dropTable = "DROP TABLE IF EXISTS  article_content_type"
            database.execSQL(dropTable)

            val dropIndex = "DROP INDEX IF EXISTS  article_index"
            database.execSQL(dropIndex)

            createSchema(database)
        }

        /**
         * CREATE TABLE has no IF NOT EXISTS, so the table must not exist yet or execSQL throws;
         * the index statement does tolerate an existing index. Only comments_enabled and
         * is_bookmarked default to 0; every other column is NULL unless it is given.
         */
        fun createSchema(database: SQLiteDatabase) {

            val story = "CREATE TABLE article_content_type (\n" +
                    "                _id   INTEGER   PRIMARY KEY AUTOINCREMENT ,\n" +

                    "                publication_name   TEXT  ,\n" +
                    "                article_id   TEXT  ,\n" +
                    "                created_date   TEXT  ,\n" +
                    "                type   TEXT  ,\n" +

                    "                published_date   TEXT  ,\n" +
                    "                last_modification_date   TEXT  ,\n" +
                    "                state   TEXT  ,\n" +


                    "                author   TEXT  ,\n" +
                    "                author_url   TEXT  ,\n" +
                    "                author_job_title   TEXT  ,\n" +
                    "                author_id   TEXT  ,\n" +
                    "                title   TEXT  ,\n" +
                    "                leadText   TEXT  ,\n" +
                    "                leadMediaType   TEXT  ,\n" +
                    "                article_subcategory   TEXT  ,\n" +
                    "                is_read   TEXT  ,\n" +

                    "                social_headline   TEXT  ,\n" +
                    "                heading   TEXT  ,\n" +

                    "                small_image_url   TEXT  ,\n" +
                    "                large_image_url   TEXT  ,\n" +
                    "                home_section_text   TEXT  ,\n" +

                    "                online_content_only   INTEGER  ,\n" +
                    "                online_content_url   INTEGER  ,\n" +
                    "                owner_url   INTEGER  ,\n" +
                    "                offline_content_url   INTEGER  ,\n" +

                    "                home_section_colour   TEXT  ,\n" +
                    "                order_in_taco   INTEGER  ,\n" +
                    "                content_hash   TEXT  ,\n" +

                    "                article_flag_type   TEXT  ,\n" +
                    "                comments_enabled   INTEGER   DEFAULT 0,\n" +

                    "\n" +
                    "                tags   TEXT   ,\n" +
                    "                dirty   INTEGER  ,\n" +
                    "                is_bookmarked   INTEGER  DEFAULT 0,\n" +
                    "                article_style   TEXT  ,\n" +
                    "                megaphone   TEXT  ,\n" +
                    "                highlight   TEXT  ,\n" +
                    "                emoji   TEXT  ,\n" +
                    "                volume   TEXT  ,\n" +
                    "                channel   TEXT ,\n" +
                    "                teaser_style  TEXT )"
            database.execSQL(story)

            // Indexes article_subcategory so that queries filtering or ordering on subcategory can
            // avoid a full table scan.
            val storiesIndex = "CREATE INDEX IF NOT EXISTS article_index  ON  article_content_type ( article_subcategory );"

            database.execSQL(storiesIndex)

        }

        /**
         * Example: oldVersion 25 rebuilds the table; 30 adds article_style, megaphone, highlight,
         * emoji, volume, channel, author_job_title and teaser_style; 32 leaves the schema as it
         * is.
         */
        fun upgradeSchema(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            if (oldVersion < FIRST_VERSION) {
                dropSchema(database)
                // The return is required. The rebuilt table already has the eight columns, and
                // adding them again below would fail with a duplicate-column error.
                return
            }

            if (oldVersion < VERSION_32) {
                // This prefix is shared by each statement below. SQLite's ALTER TABLE adds one
                // column per statement, so each column needs its own execSQL call.
                val alterTable = "" + " ALTER TABLE "

                val articleStyle =
                        alterTable + " article_content_type  ADD COLUMN  article_style  TEXT ;"
                // Rows that already exist get NULL in each added column, since none of these
                // columns declares a default.
                database.execSQL(articleStyle)

                val megaphone =
                        alterTable + " article_content_type  ADD COLUMN  megaphone  TEXT ;"
                database.execSQL(megaphone)

                val highlight =
                        alterTable + " article_content_type  ADD COLUMN  highlight  TEXT ;"
                database.execSQL(highlight)

                val emoji =
                        alterTable + " article_content_type  ADD COLUMN  emoji  TEXT ;"
                database.execSQL(emoji)

                val volume =
                        alterTable + " article_content_type  ADD COLUMN  volume  TEXT ;"
                database.execSQL(volume)

                val channel =
                        alterTable + " article_content_type  ADD COLUMN  channel  TEXT ;"
                database.execSQL(channel)

                val author_job_title =
                        alterTable + " article_content_type  ADD COLUMN  author_job_title  TEXT ;"
                database.execSQL(author_job_title)

                val teaser_style =
                        alterTable + " article_content_type  ADD COLUMN  teaser_style  TEXT ;"
                database.execSQL(teaser_style)


            }
        }

    }
}
