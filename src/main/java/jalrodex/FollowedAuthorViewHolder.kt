/*
 * Binds a followed author tab to a list row: it sets the selection state, title, date subtitle and
 * checkbox through the base holder, tags the row with the item, and loads the author image,
 * showing a placeholder drawable until it arrives.
 */
package jalrodex

import android.view.View
import android.widget.ImageView
import app.config.GlideImageLoader
import app.discover.R
import discover.DiscoverTab
import drawables.ContextDrawables
import discover.list.BaseViewHolder

/**
 * Default view holder for followed author
 */
internal class FollowedAuthorViewHolder(viewItem: View) : BaseViewHolder(viewItem) {

    /**
     * The view is looked up once on first use and then reused on every later bind.
     */
    private val icon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.followed_author_icon) }

    override fun bind(item: DiscoverTab, selected: Boolean) {
        updateSelection(selected)
        itemView.tag = item
        titleView().text = item.title
        setSubtitle(item.date)
        updateCheckbox(selected)
        val defaultIcon = ContextDrawables.getDrawable(itemView.context,
                R.drawable.ic_author_placeholder)
        GlideImageLoader.with(itemView.context)
                .load(item.imageUrl)
                .centerCrop()
                .placeholder(defaultIcon)
                .into(icon)
    }

}
