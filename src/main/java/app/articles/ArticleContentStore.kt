/*
 * Converts rows of the article_content_type SQLite table into ArticleUi, ArticleFlags and id
 * lists, and writes remote ArticleMetadata into that table. Updates key rows by
 * article_subcategory together with article_id or _id, so one article can have one row per
 * subcategory. A dirty column drives the sync cycle: updateArticleField and insertArticles set it
 * to 1, saveArticleMetadata and updateSectionOrder write 0, most reads return only dirty = 0 rows,
 * and countDirty deletes rows that are still dirty and not bookmarked. Authors are stored as
 * comma-joined parallel columns and tags as a JSON list, and readArticle reverses both encodings
 * that saveArticleMetadata writes.
 */
package app.articles

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Pair
import article.ArticleTypes
import app.cache2.MirrorDatabaseHelper
import app.data.ArticleFlags
import app.data.CompositeId
import codec.ListCodec
import common.CommonUtils
import common.TimestampFormatter
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Author
import com.jaltevio.model.Tag
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.alsazo.remote.model.ArticleMetadata
import com.alsazo.remote.model.content.LeadMediaContent
import com.alsazo.remote.util.ArticleUrlProcessor
import com.alsazo.remote.util.RemoteImageAlternatesUtil
import logging.Logger

/**
 * expressDomain is handed to ArticleUrlProcessor when resolving article ids from owner URLs, and
 * remoteImageAlternateUtil decides whether lead image URLs come from crop templates or from the
 * plain large and small URLs.
 */
class ArticleContentStore(
    private val timestampFormatter: TimestampFormatter,
    private val databaseHelper: MirrorDatabaseHelper,
    private var remoteImageAlternateUtil: RemoteImageAlternatesUtil,
    private val moshi: Moshi,
    private val expressDomain: String
) : ArticleStore {

    /**
     * The adapter is built on first use and shared by saveArticleMetadata, which serializes tags,
     * and readArticle, which parses them, so both sides use the same JSON shape.
     */
    private val tagsListJsonAdapter: JsonAdapter<List<Tag>> by lazy {
        moshi.adapter<List<Tag>>(
            Types.newParameterizedType(
                List::class.java,
                Tag::class.java
            )
        )
    }

    /**
     * Reads only the five columns that getArticlesBySection selects; any other column lookup here
     * would fail on that narrowed cursor.
     */
    private fun readFlags(cursor: Cursor): ArticleFlags = ArticleFlags(
        cursor.getString(cursor.getColumnIndex("_id")),
        cursor.getString(cursor.getColumnIndex("article_subcategory")),
        cursor.getString(cursor.getColumnIndex("article_id")),
        CommonUtils.isOne(cursor.getInt(cursor.getColumnIndex("is_read"))),
        CommonUtils.isOne(cursor.getInt(cursor.getColumnIndex("is_bookmarked")))
    )

    /**
     * Reads the row the cursor currently points at and does not move or close the cursor; callers
     * handle iteration and closing.
     */
    private fun readArticle(cursor: Cursor): ArticleUi {
        val id = cursor.getString(cursor.getColumnIndex("article_id"))
        val onlineContentUrl = cursor.getString(cursor.getColumnIndex("online_content_url"))
        // If owner_url is null or empty, the online content URL without its query string takes its
        // place, so "a/b?x=1" becomes "a/b".
        val ownerUrl = resolveOwnerUrl(
            cursor.getString(cursor.getColumnIndex("owner_url")),
            onlineContentUrl
        )
        // The article id may come from the resolved owner URL instead of the stored article_id;
        // see resolveArticleId.
        val articleId = resolveArticleId(id, ownerUrl)
        val flagTypeRaw = cursor.getString(cursor.getColumnIndex("article_flag_type"))
        // A null article_flag_type becomes an empty string; any other value is passed through
        // CommonUtils.capitalizeWords.
        val flagType = flagTypeRaw?.let { with(CommonUtils) { it.capitalizeWords() } }.orEmpty()
        val tagsJson = cursor.getString(cursor.getColumnIndex("tags"))
        val tags = tagsListJsonAdapter.fromJson(tagsJson).orEmpty()
        // Tag names are also joined with ',' into one string; for tags named "a" and "b" this
        // gives the single string built by ListCodec.join from ["a", "b"].
        val tagsString = ListCodec.join(tags.map { it.name }, ',')
        return ArticleUi(
            cursor.getString(cursor.getColumnIndex("_id")),
            id,
            articleId,
            cursor.getString(cursor.getColumnIndex("social_headline")),
            cursor.getString(cursor.getColumnIndex("large_image_url")),
            cursor.getString(cursor.getColumnIndex("small_image_url")),
            parseTimestamp(cursor.getString(cursor.getColumnIndex("last_modification_date"))),
            parseTimestamp(cursor.getString(cursor.getColumnIndex("published_date"))),
            readAuthors(cursor),
            cursor.getString(cursor.getColumnIndex("heading")),
            cursor.getString(cursor.getColumnIndex("leadText")),
            cursor.getString(cursor.getColumnIndex("type")),
            ArticleTypes.parseType(cursor.getString(cursor.getColumnIndex("leadMediaType"))),
            cursor.getString(cursor.getColumnIndex("title")),
            onlineContentUrl,
            ownerUrl,
            flagType,
            cursor.getString(cursor.getColumnIndex("article_subcategory")),
            tags,
            tagsString,
            CommonUtils.isOne(cursor.getInt(cursor.getColumnIndex("comments_enabled"))),
            CommonUtils.isOne(cursor.getInt(cursor.getColumnIndex("is_bookmarked"))),
            CommonUtils.isOne(cursor.getInt(cursor.getColumnIndex("is_read"))),
            articleStyle = cursor.getString(cursor.getColumnIndex("article_style")),
            megaphone = cursor.getString(cursor.getColumnIndex("megaphone")),
            highlight = cursor.getString(cursor.getColumnIndex("highlight")),
            emoji = cursor.getString(cursor.getColumnIndex("emoji")),
            volume = cursor.getString(cursor.getColumnIndex("volume")),
            channel = cursor.getString(cursor.getColumnIndex("channel")),
            teaserStyle = cursor.getString(cursor.getColumnIndex("teaser_style")))
    }

    /**
     * The four author columns are parallel comma-joined lists written by saveArticleMetadata;
     * buildAuthors pairs them up by position.
     */
    private fun readAuthors(cursor: Cursor): List<Author> = buildAuthors(
        ListCodec.split(cursor.getString(cursor.getColumnIndex("author_id")), ','),
        ListCodec.split(cursor.getString(cursor.getColumnIndex("author")), ','),
        ListCodec.split(cursor.getString(cursor.getColumnIndex("author_url")), ','),
        ListCodec.split(cursor.getString(cursor.getColumnIndex("author_job_title")), ',')
    )

    /**
     * Despite the name, this matches only rows with dirty = 0, where either article_id equals id
     * or owner_url equals url. An empty id returns null without querying, even when url is set.
     */
    private fun queryDirtyArticle(id: String, url: String): Cursor? {
        if (id.isEmpty()) return null

        // The argument order must follow the placeholders: dirty, then article_id, then owner_url.
        val selectionArgs = arrayOf("0", id, url)

        return databaseHelper.query(
            "article_content_type",
            selection = """
            dirty  =?
            AND
            ( article_id  =? OR owner_url  =?)""",
            selectionArgs = selectionArgs)
    }

    /**
     * Returns at most max non-dirty rows of one subcategory, ordered by order_in_taco ascending,
     * which is the display order that updateSectionOrder and updateSubcategory write.
     */
    private fun queryArticlesByTopic(database: SQLiteDatabase, sectionId: String, max: Int) = database.query(
        "article_content_type",//tableName
        null,//columns
        "article_subcategory =? AND dirty =?",//where
        arrayOf(sectionId, "0"),//values
        null,
        null,
        "order_in_taco ASC",
        max.toString())

    /**
     * Uses a crop template only when the alternates feature is enabled and both the alternates
     * list and the template URL are non-empty; otherwise it returns the plain large or small URL
     * for the size.
     */
    private fun getLeadImageUrl(
        content: LeadMediaContent,
        size: TeaserSize
    ): String? {
        val teaserImageAlternates = content.leadMediaImageAlternates
        val teaserImageTemplateUrl = content.leadMediaImageTemplateUrl
        if (remoteImageAlternateUtil.isEnabled() && !teaserImageAlternates.isEmpty() && teaserImageTemplateUrl.isNotEmpty()) {
            val teaserAlternate = when (size) {
                TeaserSize.LargeTeaser -> {
                    remoteImageAlternateUtil
                        .getAlternateForLargeTeaser(teaserImageAlternates)
                }
                TeaserSize.SmallTeaser -> {
                    remoteImageAlternateUtil
                        .getAlternateForSmallTeaser(teaserImageAlternates)
                }
            }

            // When no alternate fits the size, this returns "" rather than the plain URL. A
            // template such as "img/%s.jpg" with the crop "c1" gives "img/c1.jpg".
            return teaserAlternate?.let {
                String.format(
                    teaserImageTemplateUrl,
                    teaserAlternate.crop
                )
            }.orEmpty()
        } else {
            return when (size) {
                TeaserSize.LargeTeaser -> {
                    content.largeImageUrl
                }
                TeaserSize.SmallTeaser -> {
                    content.smallImageUrl
                }
            }
        }
    }

    /**
     * Null and empty both give "", and a URL with no '?' is returned unchanged.
     */
    private fun stripQuery(url: String?): String = when {
        url == null -> ""
        url.isEmpty() -> ""
        else -> {
            val index = url.indexOf('?')
            if (index < 0) url else url.substring(0, index)
        }
    }

    private fun resolveOwnerUrl(
        ownerUrl: String?,
        onlineContentUrl: String?) = if (ownerUrl.isNullOrEmpty())
        stripQuery(onlineContentUrl) else ownerUrl

    /**
     * If ArticleUrlProcessor reports an article id for the owner URL under expressDomain, that id
     * wins; otherwise the stored article_id is kept.
     */
    private fun resolveArticleId(
        notNullArticleId: String,
        ownerUrl: String): String {
        val processor = ArticleUrlProcessor(ownerUrl, expressDomain)
        return if (processor.hasArticleId()) processor.articleId else notNullArticleId
    }

    /**
     * A value that fails to parse is logged and becomes 0L, so one bad date does not stop the
     * whole row from being read.
     */
    private fun parseTimestamp(timestamp: String) = try {
        timestampFormatter.parse(timestamp)
    } catch (e: Exception) {
        Logger.log(e, "Could not parse timestamp: $timestamp")
        0L
    }

    /**
     * Collects one ArticleUi for each row visited by forEachRow, in cursor order.
     */
    private fun readArticles(cursor: Cursor): List<ArticleUi> {
        val items = ArrayList<ArticleUi>()
        cursor.forEachRow { items.add(readArticle(it)) }
        return items
    }

    /**
     * Matches on both subcategory and article_id, so only the row for that one subcategory changes
     * even when the article appears in several.
     */
    private fun updateFlagValues(
        database: SQLiteDatabase,
        compositeId: String,
        subcategory: String,
        contentValues: ContentValues) {

        database.update(
            "article_content_type",
            contentValues,
            "article_subcategory =? AND article_id =?",
            arrayOf(subcategory, compositeId))
    }

    /**
     * Changes is_bookmarked for every row whose article_id is in ids, across all subcategories.
     * Null or empty input returns before the database is opened. The flag is written into the SQL
     * text, while the ids are bound through placeholders.
     */
    private fun setBookmarked(ids: List<String>?, bookmarked: Boolean) {
        if (ids.isNullOrEmpty()) return
        val database = databaseHelper.writableDatabase
        val flagIn = placeholders(ids.size)
        database.execSQL(" UPDATE   article_content_type  SET  is_bookmarked   =   ${CommonUtils.booleanToInt(bookmarked)}  WHERE  article_id   IN   $flagIn",
            ids.toTypedArray())
    }

    /**
     * placeholders(3) gives "(?, ?, ?)", with one '?' for each value that will be bound.
     */
    private fun placeholders(count: Int): String =
        List(count) { "?" }.joinToString(separator = ", ", prefix = "(", postfix = ")")

    /**
     * Returns null for an empty id; otherwise it returns a cursor over the non-dirty rows with
     * that article_id, which the caller must close.
     */
    fun queryArticleById(articleId: String): Cursor? {
        if (TextUtils.isEmpty(articleId)) return null
        return databaseHelper.query(
            "article_content_type",
            selection = "article_id =? AND dirty =?",
            selectionArgs = arrayOf(articleId, "0"))
    }

    /**
     * The ids are joined as they are, without quotes or placeholders: ["1", "2"] gives "(1, 2)".
     */
    fun joinIds(ids: List<String>): String = ids.joinToString(separator = ", ", prefix = "(", postfix = ")")

    /**
     * Returns an empty list unless ids, names and profileImageUrls all have the same size.
     * jobTitles may be shorter, and missing titles become "". Authors with empty names are
     * dropped.
     */
    fun buildAuthors(
        ids: List<String>,
        names: List<String>,
        profileImageUrls: List<String>,
        jobTitles: List<String>): List<Author> {
        val authors = ArrayList<Author>()
        // Example: ids [a, b], names ["X", ""], urls [u1, u2] and jobTitles ["J"] give one author
        // (a, X, u1, J), because b has an empty name.
        if (ids.size == names.size && names.size == profileImageUrls.size) {
            ids.forEachIndexed { index, id ->
                val name = names[index]
                val profileImageUrl = profileImageUrls.getOrElse(index) { "" }
                val jobTitle = jobTitles.getOrElse(index) { "" }
                val author = Author(id, name, profileImageUrl, jobTitle, "", false)
                if (!author.name.isNullOrEmpty()) {
                    authors.add(author)
                }
            }
        }
        return authors
    }

    fun buildTags(tags: List<String>?, searchTags: List<ArticleMetadata.SearchTag>?): List<Tag> {
        // Maps each tag name to its position. If a name appears twice, the later position wins.
        // Null tags give an empty map, so no search tag passes the filter.
        val tagIndexes = tags?.withIndex()?.associate { it.value to it.index } ?: emptyMap()
        // Only search tags named in [tags] are kept, in the order of [tags]
        return searchTags
            ?.filter { tagIndexes.containsKey(it.name) }
            ?.sortedBy { tagIndexes[it.name] }
            ?.map { Tag(it.tag_id, it.name ?: "") }
            ?: emptyList()
    }

    @Synchronized
    override fun clearArticles() {
        synchronized(Any()) {
            databaseHelper.writableDatabase.delete("article_content_type", null, null)
        }
    }

    /**
     * Returns the number of rows in the topic's subcategory, as counted by
     * DatabaseUtils.queryNumEntries, and not a time value.
     */
    override fun getLatestTimestamp(topicKey: String): Long {
        return DatabaseUtils
            .queryNumEntries(
                databaseHelper.readableDatabase,
                "article_content_type",
                "article_subcategory   =? ",
                arrayOf(topicKey))
    }

    /**
     * Updates every row with this article_id in every subcategory, so the read state stays the
     * same wherever the article is listed.
     */
    override fun setRead(articleId: String, read: Boolean) {
        val values = ContentValues(1)
        values.put("is_read", CommonUtils.booleanToInt(read))
        databaseHelper.writableDatabase.update(
            "article_content_type",
            values,
            "article_id  =?",
            arrayOf(articleId))
    }

    override fun countRows(): Long = DatabaseUtils.queryNumEntries(databaseHelper.readableDatabase, "article_content_type")

    /**
     * Counts the rows flagged dirty = 1 across all subcategories.
     */
    override fun countDirtyArticles(): Long =
        DatabaseUtils.queryNumEntries(databaseHelper.readableDatabase, "article_content_type", "dirty =?", arrayOf("1"))

    /**
     * Deletes every non-dirty row whose type is "podcast" and returns how many rows were removed.
     */
    override fun getArticleCount(): Int {
        return databaseHelper.writableDatabase.delete("article_content_type",
            "type =? AND dirty =?",
            arrayOf("podcast", "0"))
    }

    /**
     * Returns all non-dirty podcast rows, with no limit, in ascending order_in_taco.
     */
    override fun getAllArticles(): List<ArticleUi> {
        val cursor = databaseHelper.readableDatabase.query("article_content_type",
            null,
            "type =? AND dirty =?",
            arrayOf("podcast", "0"),
            null,
            null,
            "order_in_taco ASC",
            null)
        return readArticles(cursor)
    }

    /**
     * Groups the flags of all non-dirty rows by each ArticleFlags topicKey. The LinkedHashMap
     * keeps groups in the order their first row is seen.
     */
    override fun getArticlesBySection(): Map<String, MutableList<ArticleFlags>> {
        val sections = LinkedHashMap<String, MutableList<ArticleFlags>>()
        val columns = arrayOf("_id",
            "article_id",
            "article_subcategory",
            "is_read",
            "is_bookmarked")

        databaseHelper.query("article_content_type",
            columns,
            "dirty =?",
            arrayOf("0"))
            .forEachRow {

                val articleMapper = readFlags(it)
                val table = articleMapper.topicKey
                // CommonUtils.getOrPut supplies the list for an existing key, or stores the fresh
                // ArrayList for a new key, before the flags are appended.
                CommonUtils.getOrPut<String, MutableList<ArticleFlags>>(sections,
                    table,
                    ArrayList()).add(articleMapper)
            }

        return sections
    }

    /**
     * Marks one row, chosen by _id and subcategory, as dirty = 1.
     */
    override fun updateArticleField(tableId: String, topicKey: String) {
        val sql = " UPDATE   article_content_type\n                  SET   dirty  =  1\n                 WHERE   _id   = ?\n                AND  article_subcategory  = ?;"
        databaseHelper.writableDatabase.execSQL(sql, arrayOf(tableId, topicKey))
    }

    /**
     * Maps each article_id in the topic's non-dirty rows to its (_id, content_hash) pair. If an
     * article_id repeats, the later row's pair replaces the earlier one, but the key keeps its
     * first position.
     */
    override fun getAuthorRanks(topicKey: String): MutableMap<String, Pair<Int, String>> {
        val cursor = databaseHelper.query("article_content_type",
            arrayOf("_id",
                "content_hash",
                "article_id"),
            "article_subcategory  =?  AND  dirty  =?",
            arrayOf(topicKey, "0"))

        val map = LinkedHashMap<String, Pair<Int, String>>(cursor.count)
        cursor.forEachRow {
            val id = cursor.getInt(cursor.getColumnIndex("_id"))
            val contentHash = cursor.getString(cursor.getColumnIndex("content_hash"))
            val articleId = cursor.getString(cursor.getColumnIndex("article_id"))
            map[articleId] = Pair(id, contentHash)
        }
        return map
    }

    /**
     * Selects the _id values of dirty = 1 rows in the topic whose article_id is not excluded. Rows
     * are grouped to one per article_id, sorted by last_modification_date descending and capped at
     * limit.
     */
    @SuppressLint("Recycle")
    override fun findMissingIds(
        database: SQLiteDatabase,
        topicKey: String,
        limit: Int,
        excludedArticleIds: List<String>): List<String> {

        val where = "article_subcategory =? AND dirty =1 AND article_id NOT IN " + placeholders(excludedArticleIds.size)

        val cursor = database
            .query("article_content_type",
                arrayOf("_id"),
                where,
                arrayOf(topicKey) + excludedArticleIds,
                "article_id",
                null,
                "last_modification_date  DESC ",
                limit.toString())

        val results = ArrayList<String>()
        cursor.forEachRow {
            val id = cursor.getString(cursor.getColumnIndex("_id"))
            results.add(id)
        }
        return results
    }

    /**
     * Returns the total row count of the table, the same value countRows gives.
     */
    override fun getLastSyncTime(): Long {
        return DatabaseUtils.queryNumEntries(databaseHelper.readableDatabase,
            "article_content_type")
    }

    /**
     * Sets is_bookmarked to 0 for every row of the given article ids; no rows are removed.
     */
    override fun deleteArticles(articlesIds: List<String>) = setBookmarked(articlesIds, false)

    /**
     * Sets dirty = 1 on each listed row, matched by _id and topicKey. A null id is bound as "".
     */
    override fun insertArticles(database: SQLiteDatabase, articles: List<ArticleFlags>) {

        articles?.forEach {
            database.execSQL(
                " UPDATE article_content_type SET dirty = 1 WHERE _id = ? AND article_subcategory = ?;",
                arrayOf(it.id.orEmpty(), it.topicKey))
        }
    }

    /**
     * Clears dirty and stores the display position for the row with this _id, so the row appears
     * again in reads that filter on dirty = 0.
     */
    override fun updateSectionOrder(database: SQLiteDatabase, tableId: String, index: Int) {
        val values = ContentValues(2)
        values.put("dirty", CommonUtils.booleanToInt(false))
        values.put("order_in_taco", index)
        database.update(
            "article_content_type",
            values,
            "_id =?",
            arrayOf(tableId))
    }

    /**
     * Changes only order_in_taco for this article's row in topicKey and leaves dirty untouched.
     */
    override fun updateSubcategory(
        db: SQLiteDatabase,
        articleId: String,
        topicKey: String,
        index: Int) {
        val values = ContentValues(1)
        values.put("order_in_taco", index)
        updateFlagValues(db, articleId, topicKey, values)
    }

    /**
     * Deletes dirty rows that are not bookmarked and returns how many were removed. A null or
     * empty subcategory removes them everywhere; otherwise rows in that subcategory are kept. The
     * non-null assertion holds because TextUtils.isEmpty is true for null.
     */
    override fun countDirty(database: SQLiteDatabase, subcategory: String?): Int = if (TextUtils.isEmpty(
        subcategory)) {
        database.delete("article_content_type", "dirty =?  AND is_bookmarked =? ",
            arrayOf("1",
                "0"))
    } else {
        database
            .delete("article_content_type",
                "dirty =?  AND article_subcategory!= ?  AND is_bookmarked =? ",
                arrayOf("1",
                    subcategory!!,
                    "0"))
    }

    override fun loadPage(topicKey: String, max: Int): List<ArticleUi> = queryPage(databaseHelper.readableDatabase,
        topicKey,
        max)

    /**
     * A null cursor gives an empty list; otherwise up to max non-dirty rows of the topic are read
     * in display order.
     */
    override fun queryPage(database: SQLiteDatabase, topicKey: String, max: Int): List<ArticleUi> {
        val cursor = queryArticlesByTopic(database, topicKey, max)
        return cursor?.let { readArticles(it) } ?: emptyList()
    }

    /**
     * Deletes every row of the topic, dirty or not, and returns the number of rows deleted.
     */
    override fun countOffline(database: SQLiteDatabase, topicKey: String): Int {
        return database.delete(
            "article_content_type",
            "article_subcategory   =? ",
            arrayOf(topicKey))
    }

    /**
     * Reads only the first matching row and closes the cursor before returning. An empty articleId
     * gives null without a query.
     */
    override fun findArticle(articleId: String, articleOwnerUrl: String): ArticleUi? {
        val cursor = queryDirtyArticle(articleId, articleOwnerUrl) ?: return null
        val results = if (CommonUtils.hasFirstRow(cursor)) readArticle(cursor) else null
        with(CommonUtils) { cursor.closeCursor() }
        return results
    }

    /**
     * Reads rows for the requested ids whatever their dirty flag, one row per article_id through
     * GROUP BY. The pair holds the rows read and the result of found.subtractList(articlesIds).
     */
    override fun loadArticlesWithMissing(articlesIds: List<String>): Pair<List<ArticleUi>, List<String>> {
        val cursor = databaseHelper.readableDatabase
            .rawQuery(" SELECT  *  "
                + "FROM "
                + "article_content_type"
                + " WHERE "
                + "article_id"
                + " IN "
                + placeholders(articlesIds.size)
                + " GROUP BY "
                + "article_id", articlesIds.toTypedArray())
        val results = readArticles(cursor)
        // These ids come from the articleId of each built ArticleUi, which readArticle may resolve
        // from the owner URL instead of taking the stored article_id.
        val found = results.map { it.articleId }
        return Pair(results, found.subtractList(articlesIds))
    }

    /**
     * Counts dirty rows that are not bookmarked, the same rows countDirty with no subcategory
     * would delete.
     */
    override fun getLastModified(): Long {
        return DatabaseUtils
            .queryNumEntries(
                databaseHelper.readableDatabase,
                "article_content_type",
                "dirty =?  AND is_bookmarked =? ",
                arrayOf("1", "0"))
    }

    /**
     * A null cursor, which queryArticleById returns for an empty id, fails hasFirstRow here, so
     * the non-null assertion is reached only when a row exists.
     */
    override fun getCachedArticle(articleId: String): ArticleUi? {
        val cursor = queryArticleById(articleId)
        val cachedArticle = if (CommonUtils.hasFirstRow(cursor)) readArticle(cursor!!) else null
        with(CommonUtils) { cursor.closeCursor() }
        return cachedArticle
    }

    /**
     * Inserts a new row and never updates an existing one. The returned CompositeId wraps the row
     * id from SQLiteDatabase.insert, which is -1 when the insert fails, together with the
     * "ARTICLE_" prefix.
     */
    override fun saveArticleMetadata(
        database: SQLiteDatabase,
        article: ArticleMetadata,
        topicKey: String,
        order: Int,
        isRead: Boolean,
        isBookmarked: Boolean
    ): CompositeId {
        val values = ContentValues(35)
        values.put("article_subcategory", topicKey)
        values.put("article_id", article.id)
        values.put("created_date", article.attributes.createdDate)
        values.put("published_date", article.attributes.publishedDate)
        values.put(
            "last_modification_date",
            article.attributes.lastModifiedDate
        )
        values.put("state", article.attributes.state)

        // The author fields are encoded with the same ',' separator that readAuthors splits on, so
        // names, ids, URLs and job titles keep matching positions.
        val strings = ListCodec.encodeAuthors(article.attributes.authors, ',')
        values.put("author", strings.names)
        values.put("author_id", strings.ids)
        values.put("author_url", strings.imageUrls)
        values.put("author_job_title", strings.jobTitles)

        val links = article.links
        // Without links, the three URL columns are left out of the values, and readArticle then
        // falls back to an empty owner URL unless online_content_url holds a value.
        if (links != null) {
            values.put("owner_url", links.ownerUrl)
            values.put("online_content_url", links.url)
            values.put("offline_content_url", links.offlineUrl)
        }
        values.put("leadText", article.attributes.leadText)
        values.put("type", article.type)
        values.put("heading", article.attributes.heading)
        values.put(
            "social_headline",
            article.attributes.socialHeadline
        )
        values.put("title", article.attributes.title)

        val leadMedia = article.attributes.leadMedia
        // Without lead media, the media type and both image URL columns are left out of the
        // values.
        if (leadMedia != null) {
            values.put("leadMediaType", leadMedia.type)
            values.put("large_image_url",
                getLeadImageUrl(leadMedia, TeaserSize.LargeTeaser)
            )
            values.put("small_image_url",
                getLeadImageUrl(leadMedia, TeaserSize.SmallTeaser)
            )
        }
        values.put("order_in_taco", order)
        values.put("content_hash", article.attributes.checksum)
        values.put("article_flag_type", article.attributes.subtype)
        values.put("comments_enabled", CommonUtils.booleanToInt(article.attributes.comments))

        // Only search tags whose names appear in the tag list are stored, ordered as that list
        // orders them.
        val tags = buildTags(article.attributes.tags, article.attributes.searchTags)
        values.put("tags", tagsListJsonAdapter.toJson(tags))
        values.put("is_read", CommonUtils.booleanToInt(isRead))
        values.put("is_bookmarked", CommonUtils.booleanToInt(isBookmarked))
        // New rows start with dirty = 0, so they are visible right away to reads that filter on
        // dirty = 0.
        values.put("dirty", 0)

        values.put("article_style", article.attributes.articleStyle)
        values.put("megaphone", article.attributes.megaphone)
        values.put("highlight", article.attributes.highlight)
        values.put("emoji", article.attributes.emoji)
        values.put("volume", article.attributes.volume)
        values.put("channel", article.attributes.channel)
        values.put("teaser_style", article.attributes.teaserStyle)

        return CompositeId(database.insert("article_content_type", null, values), "ARTICLE_")
    }

    /**
     * Sets is_bookmarked to 1 for every row of the given article ids, across all subcategories.
     */
    override fun markDeleted(articlesIds: List<String>) = setBookmarked(articlesIds, true)

    /**
     * Selects which alternate and which plain URL getLeadImageUrl returns.
     */
    private sealed class TeaserSize {
        object SmallTeaser : TeaserSize()
        object LargeTeaser : TeaserSize()
    }
}
