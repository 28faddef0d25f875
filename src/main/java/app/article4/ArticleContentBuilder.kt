/*
 * Keeps the ordered list of items an article screen shows and lets callers place adverts in it.
 * The list starts as a lead item plus a loading marker. setContents swaps in the body, adds a
 * Teads advert at position 3 when enabled, records where the body ends in contentStartIndex, then
 * appends the trailing items. insertBannerAdvert and insertMpuAdvert depend on that boundary, so
 * they must run after setContents. setWebContent replaces everything with the lead and a web item.
 */
package app.article4

import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentBannerAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentMpuAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentTeadsAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleLeadContent
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleWebContent
import com.solrodor.news.ui.article.fragment.adapter.content.BottomSpacingContent
import com.solrodor.news.ui.article.fragment.adapter.content.CommentCountContent
import com.solrodor.news.ui.article.fragment.adapter.content.FooterContent
import com.solrodor.news.ui.article.fragment.adapter.content.ImageCreditContent
import com.solrodor.news.ui.article.fragment.adapter.content.LastParagraphSpacingContent
import com.solrodor.news.ui.article.fragment.adapter.content.LoadingContent
import com.solrodor.news.ui.article.fragment.adapter.content.MoreTagsContent
import com.solrodor.news.ui.article.fragment.adapter.content.TaboolaContent
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType
import common.CollectionUtils
import io.reactivex.Observable
import io.reactivex.Single

class ArticleContentBuilder(
    private val taboolaEnabled: Boolean,
    private val commentCountEnabled: Boolean,
    private val footerEnabled: Boolean,
    private val teadsEnabled: Boolean
) {
    /**
     * This and mpuIndex hold the positions returned by the insert methods; they are -1 when no
     * place was found and null until those methods run.
     */
    private var bannerIndex: Int? = null
    private var mpuIndex: Int? = null
    /**
     * Index of the first trailing item, one past the body. It is null until setContents runs, and
     * each advert insertion raises it by one so it keeps marking the trailing block.
     */
    private var contentStartIndex: Int? = null
    private var contents: MutableList<Content> = mutableListOf()

    /**
     * False in the initial [lead, loading] state; true once the second item is anything but the
     * loading marker, as after setWebContent.
     */
    val hasLoadedContent: Boolean
        get() = contents.count() >= 2 && contents[1] !is LoadingContent

    companion object {
        /**
         * The first item, whatever its type, becomes the lead's image; when CollectionUtils
         * reports the list empty, the no-argument lead is built.
         */
        private fun createLeadContent(items: List<Content>?): ArticleLeadContent {
            val image = if (CollectionUtils.isNotEmpty(items)) items!![0] else null

            return if (image != null) {
                ArticleLeadContent(image)
            } else {
                ArticleLeadContent()
            }
        }
    }

    init {
        initContents()
    }

    private fun initContents() {
        // contents is still empty when init calls this, so the no-argument lead is built.
        val leadContent = createLeadContent(contents)
        contents = mutableListOf(leadContent, LoadingContent())
    }

    fun getLeadContent(): Content {
        return getContent(0)
    }

    fun getBannerAdvert(): Content? {
        return if (hasLoadedContent && bannerIndex != null) {
            // as? yields null when a different item sits at the stored index.
            getContent(bannerIndex!!) as? ArticleContentBannerAdvert
        } else {
            null
        }
    }

    fun getMpuAdvert(): Content? {
        return if (hasLoadedContent && mpuIndex != null) {
            // Unlike the banner getter, this returns whatever item is at mpuIndex, with no type
            // check.
            getContent(mpuIndex!!)
        } else {
            null
        }
    }

    fun insertBannerAdvert(): Int {
        // Placed after the seventh paragraph; the returned value is the index used, or -1.
        bannerIndex = insertAtParagraph(7, ArticleContentBannerAdvert())
        return bannerIndex!!
    }

    fun insertMpuAdvert(): Int {
        // Placed after the third paragraph, by the same rules as the banner.
        mpuIndex = insertAtParagraph(3, ArticleContentMpuAdvert())
        return mpuIndex!!
    }

    private fun insertAtParagraph(paragraphIndex: Int, content: Content): Int {
        // Null until setContents runs. With fewer paragraphs this is the fallback: if
        // contentStartIndex is 5, the advert goes at index 5, before the trailing items.
        val size = contentStartIndex ?: return -1
        // Example: with [lead, P, P, img, P, trailing...] and n = 3, the third paragraph is at
        // index 4, so the advert is inserted at 5.
        val paragraph = findNthParagraphIndex(contents, size - 1, paragraphIndex).blockingGet() + 1

        if (paragraph < contents.size) {
            contents.add(paragraph, content)
            // The list grew by one above the trailing block, so the boundary moves with it.
            contentStartIndex = contentStartIndex?.plus(1)
            return paragraph
        }
        return -1
    }

    // Position of the nth paragraph after the lead item, or defaultIndex if there is none
    private fun findNthParagraphIndex(items: List<Content>, defaultIndex: Int, n: Int): Single<Int> {
        // n counts from 1. indexOf returns the first equal element, so equal duplicates report the
        // earlier position.
        return Observable
            .fromIterable(items)
            .skip(1)
            .filter {
                isParagraph(it)
            }
            .elementAtOrError((n - 1).toLong())
            .map { items.indexOf(it) }
            .onErrorReturn { defaultIndex }
    }

    /**
     * items must not be empty, because subList(1, 0) throws; its first element is replaced by a
     * lead item built from it.
     */
    fun setContents(items: List<Content>) {
        val leadContent = createLeadContent(items)

        contents = mutableListOf<Content>().apply {
            add(0, leadContent)
            addAll(1, items.subList(1, items.count()))
        }

        // Runs before addTrailingContent so the Teads advert counts as body and sits below
        // contentStartIndex.
        insertTeadsAdvert()
        addTrailingContent(leadContent)
    }

    private fun addTrailingContent(content: Content) {
        // Taken before any trailing item is added, so it points just past the body.
        contentStartIndex = contents.size

        addImageCredit(content)

        if (commentCountEnabled) {
            contents.add(CommentCountContent())
        }
        contents.add(MoreTagsContent())
        contents.add(LastParagraphSpacingContent())

        if (taboolaEnabled) {
            contents.add(TaboolaContent())
        }

        if (footerEnabled) {
            contents.add(FooterContent())
        }

        contents.add(BottomSpacingContent())
    }

    private fun addImageCredit(content: Content) {
        val ct = content.type
        val cap = content.credit

        // A credit row is added only when the lead's type matches IMAGE and its credit is not
        // empty.
        if (ContentType.IMAGE.matches(ct)) {
            if (CollectionUtils.isEmpty(cap).not()) {
                contents.add(ImageCreditContent.create(cap))
            }
        }
    }

    private fun insertTeadsAdvert() {
        // Needs at least three items; with exactly three, the advert is appended at the end.
        if (teadsEnabled && contents.size >= 3) {
            contents.add(3, ArticleContentTeadsAdvert())
        }
    }

    private fun isParagraph(content: Content) = ContentType.PARAGRAPH.matches(content.type)

    fun setWebContent() {
        // contents[0] is the current lead here, and it is passed in as the new lead's image.
        val leadContent = createLeadContent(contents)

        contents = mutableListOf<Content>().apply {
            add(leadContent)
            add(ArticleWebContent())
        }
    }

    fun getContentCount(): Int {
        return contents.size
    }

    fun getContent(position: Int): Content {
        // Throws IndexOutOfBoundsException for a position outside 0 until getContentCount().
        return contents[position]
    }
}
