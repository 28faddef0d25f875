/*
 * Picks grid span sizes and article view types for the bookmarks list. It uses small teasers when
 * the layout is compact or ads are enabled, and otherwise large spans with horizontal small
 * teasers.
 */
package com.solrodor.news.bookmarks.ui.list

import app.teaser.TeaserAdapterHelper
import app.teaser.TeaserAdapterHelperDelegate
import com.jaltevio.model.ArticleUi
import feed.adapter.TeaserItem

class BookmarksTeaserAdapter(teaserAdapterHelperDelegate: TeaserAdapterHelperDelegate) : TeaserAdapterHelper(teaserAdapterHelperDelegate) {

    override fun getSpanSize(teaserItem: TeaserItem, position: Int): Int {
        return if (isCompact() || getAdsEnabledSupplier().invoke()) {
            getSmallSpanSize()
        } else {
            getLargeSpanSize()
        }
    }

    override fun getArticleViewType(articleUi: ArticleUi, position: Int): Int {
        // This condition reduces to compact or ads enabled, the same test that getSpanSize uses.
        return if (isCompact() || !isCompact() && getAdsEnabledSupplier().invoke()) {
            super.getSmallTeaserViewType(articleUi)
        } else {
            super.getHorizontalSmallViewType(articleUi)
        }
    }

}
