/*
 * Tells DiffUtil how two teaser lists relate: only article items can match as the same item, and
 * matched articles count as unchanged when their content is equal.
 */
package app.teaser.ui

import androidx.recyclerview.widget.DiffUtil
import app.teaser.TeaserAdapterDelegate
import feed.adapter.TeaserItem

class TeaserDiffCallback(
    private val oldList: List<TeaserItem>,
    private val newList: List<TeaserItem>,
    private val teaserAdapterDelegate: TeaserAdapterDelegate
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // A non-article item, such as an ad, never matches, so DiffUtil treats it as removed and
        // reinserted.
        return (oldItem is TeaserItem.ArticleItem
                && newItem is TeaserItem.ArticleItem
                && oldItem.areArticlesTheSame(newItem, oldItemPosition, newItemPosition))
    }

    /**
     * Compares two ArticleItems for equality
     *
     * @param new new article item
     * @param o old item position
     * @param n new item position
     * @return true if equal
     */
    private fun TeaserItem.ArticleItem.areArticlesTheSame(new: TeaserItem.ArticleItem, o: Int, n: Int): Boolean {
        val oldUi = article
        val newUi = new.article

        val heading = oldUi.heading == newUi.heading
        // Each item's view type is taken at its own list position, so an article whose type
        // differs between old and new positions is a different item.
        val type = teaserAdapterDelegate.getViewType(this, o) == teaserAdapterDelegate.getViewType(new, n)
        val readTime = oldUi.readTime == newUi.readTime
        val isRead = oldUi.isRead == newUi.isRead

        return heading && type && readTime && isRead
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return if (oldItem is TeaserItem.ArticleItem && newItem is TeaserItem.ArticleItem) {
            val oldUi = oldItem.article
            val newUi = newItem.article
            // Same heading, type, read time and read state but new content gives the same item
            // with changed contents, so DiffUtil reports a change rather than a move.
            oldUi.content == newUi.content
        } else {
            oldItem == newItem
        }
    }

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size
}
