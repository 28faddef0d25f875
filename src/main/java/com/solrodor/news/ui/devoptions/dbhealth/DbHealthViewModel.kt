/*
 * Builds a developer diagnostics report of labelled rows for the database layer. The report covers
 * clean-up timestamps, row counts per table, and counts of unselected or invalid topics and
 * authors. The rows can also be emailed as indented JSON. loadRows defers all queries to a Single,
 * so each subscription queries the helpers afresh. emailReport serializes whatever rows the caller
 * passes, so the emailed report matches what was displayed rather than a new query. The
 * constructor-injected helpers are only read, and the lazily built JSON adapter is the only state
 * this class creates.
 */
package com.solrodor.news.ui.devoptions.dbhealth

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.ViewModel
import app.articles.ArticleStore
import app.cleandb.CleanDbStats
import com.coventry.telegraph.R
import com.solrodor.news.bookmarks.data.BookmarksDatabase
import com.jaltevio.model.Taco
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.cache2.MirrorDatabaseHelper
import common.FeedbackEmailSender
import app.data.ArticleCacheTable as ArticleProcessingCacheHelper
import app.data.AuthorDao as AuthorHelper
import app.data.ContentDao as ContentTypeHelper
import app.data.GalleryImageDao as GalleryImageContentTypeHelper
import app.data.OnboardingDao as OnboardingHelper
import app.data.PhotoGalleryDao as PhotoGalleryContentTypeHelper
import app.data.TopicCache as TacoHelper
import io.reactivex.Single
import java.text.DateFormat
import java.util.Date

class DbHealthViewModel(
    private val databaseHelper: MirrorDatabaseHelper,
    private val tacoHelper: TacoHelper,
    private val onboardingHelper: OnboardingHelper,
    private val articleHelper: ArticleStore,
    private val contentTypeHelper: ContentTypeHelper,
    private val photoGalleryContentTypeHelper: PhotoGalleryContentTypeHelper,
    private val galleryImageContentTypeHelper: GalleryImageContentTypeHelper,
    private val authorHelper: AuthorHelper,
    private val bookmarksDatabase: BookmarksDatabase,
    private val cleanDbStats: CleanDbStats,
    private val moshi: Moshi
) : ViewModel() {

    /**
     * A row with a null value serves as a section header, such as "Clean DB", and is followed by
     * its counted rows.
     */
    data class Row(val title: String, val value: String? = null)

    /**
     * The adapter is created on first use by emailReport and then reused; the two-space indent
     * keeps the emailed JSON readable.
     */
    private val rowsAdapter: JsonAdapter<List<Row>> by lazy {
        /**
         * A parameterized type is needed because the element type of List<Row> is erased at
         * runtime.
         */
        val rowsType = Types.newParameterizedType(List::class.java, Row::class.java)
        moshi.adapter<List<Row>>(rowsType).indent("  ")
    }

    /**
     * buildRows runs only when the Single is subscribed, so the caller must subscribe on a
     * background scheduler; an exception from any count query arrives as onError.
     */
    fun loadRows(): Single<List<Row>> {
        return Single.fromCallable {
            buildRows()
        }
    }

    fun emailReport(context: Context, items: List<Row>) {
        val emailContent = rowsAdapter.toJson(items)
        sendEmail(context, emailContent)
    }

    /**
     * MUST NOT run on UI thread
     */
    private fun buildRows(): List<Row> {
        // The list order is the display and email order. Each count runs eagerly while the list is
        // built, so one failing helper aborts the whole list.
        return listOf(
            // CleanDB
            Row("Clean DB"),
            Row("Last attempt", getFormattedTimestamp(cleanDbStats.lastAttempt)),
            Row("Last success", getFormattedTimestamp(cleanDbStats.lastSuccess)),
            // MirrorDatabase.db
            Row("MirrorDatabase.db"),
            Row("topics", tacoHelper.countAllTopics().toString()),
            Row("onboarding", onboardingHelper.countAll().toString()),
            Row("article_content_type", articleHelper.countRows().toString()),
            Row("content_type", contentTypeHelper.countAll().toString()),
            Row("photo_gallery_content_type", photoGalleryContentTypeHelper.count().toString()),
            Row("gallery_image_content_type", galleryImageContentTypeHelper.countAll().toString()),
            Row(
                "article_processing_cache_v2",
                ArticleProcessingCacheHelper.countEntries(database).toString()
            ),
            Row("author_table", authorHelper.countAll().toString()),
            // bookmarks.db
            Row("bookmarks.db"),
            Row("bookmarks", bookmarksDatabase.bookmarkDao().count().toString()),
            // Others
            Row("Others"),
            Row("dirty articles", articleHelper.countDirtyArticles().toString()),
            Row(
                "articles from unselected topics",
                countArticlesFromUnselectedTopics().toString()
            ),
            Row("unselected author topics", tacoHelper.countUnselectedAuthorTopics().toString()),
            Row("author topics without id", tacoHelper.countNullAuthorTopics().toString()),
            Row("unselected authors", authorHelper.countUnfollowed().toString()),
            Row("authors without id", authorHelper.countInvalid().toString()),
            Row("unselected tag topics", tacoHelper.countUnselectedTagTopics().toString())
        )
    }

    /**
     * MUST NOT run on UI thread
     */
    private fun countArticlesFromUnselectedTopics(): Long {
        // This calls getLatestTimestamp for each unselected topic key and adds the Long results;
        // with no unselected topics the sum is 0.
        return unselectedTopics.map { articleHelper.getLatestTimestamp(it.key) }.sum()
    }

    /**
     * Being a getter, it asks the helper for a readable database on every access rather than
     * caching one.
     */
    private val database: SQLiteDatabase
        get() = databaseHelper.readableDatabase

    /**
     * MUST NOT run on UI thread
     */
    private val unselectedTopics: List<Taco>
        get() {
            // Without onboarding data there are no category topics, so the count built from this
            // list becomes 0.
            val onboarding = onboardingHelper.onboarding
                ?: return emptyList()
            val categoryTopics = tacoHelper.collectCategoryTacos(onboarding)
            val selectedTopics = tacoHelper.selectedTacos
            // Flattening keeps duplicates, so a topic listed in two categories and not selected is
            // counted twice; contains relies on Taco equality.
            return categoryTopics.flatten().filter { !selectedTopics.contains(it) }
        }

    private fun sendEmail(context: Context, content: String) {
        // The subject is the localized app name followed by " - DB Health".
        val title = context.resources.getString(R.string.app_name) + " - DB Health"
        FeedbackEmailSender.sendEmail(context, title, content)
    }

    private fun getFormattedTimestamp(timestampInMillisSinceEpoch: Long): String {
        // Zero or a negative value is treated as "not recorded" and shown as "Never".
        if (timestampInMillisSinceEpoch <= 0) {
            return "Never"
        }
        // The date is formatted with the default locale style and the device time zone.
        return DateFormat.getDateTimeInstance().format(Date(timestampInMillisSinceEpoch))
    }
}
