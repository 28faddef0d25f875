package app.followed.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.discover.R
import app.followed.FollowedContentClickEvent
import app.teaser.clicks.ClickSubject
import discover.DiscoverTab
import discover.followed.ui.FollowedTagViewHolder
import discover.list.BaseViewHolder
import jalrodex.FollowedAuthorViewHolder

/**
 * The followed tags or authors, with the trailing placeholder row. A tap opens the item, or in edit
 * mode toggles it; a long tap selects it. Every click goes into clicks.
 */
class FollowedContentAdapter(
    private val isTablet: Boolean,
    private val clicks: ClickSubject<FollowedContentClickEvent>
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * The items as shown now.
     */
    var itemsList: List<DiscoverTab> = emptyList()
        private set

    private var editMode = false

    fun setItems(items: List<DiscoverTab>, editMode: Boolean) {
        this.itemsList = items
        this.editMode = editMode
        notifyDataSetChanged()
    }

    fun clear() {
        itemsList = emptyList()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = itemsList[position].type.code

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            DiscoverTab.Type.Tags.code -> FollowedTagViewHolder(inflateRow(inflater, R.layout.followed_tag_item, parent))
            DiscoverTab.Type.Authors.code -> FollowedAuthorViewHolder(inflateRow(inflater, R.layout.followed_author_item, parent))
            else -> PlaceholderViewHolder(inflater.inflate(R.layout.followed_placeholder_item, parent, false))
        }
    }

    /**
     * On tablets the rows are cards of a fixed width, laid out in rows.
     */
    private fun inflateRow(inflater: LayoutInflater, layout: Int, parent: ViewGroup): View {
        val view = inflater.inflate(layout, parent, false)
        if (isTablet) {
            view.layoutParams.width = parent.resources.getDimensionPixelSize(R.dimen.followed_item_tablet_width)
        }
        return view
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = itemsList[position]
        holder.bind(item, item.isSelected)
        if (item.type == DiscoverTab.Type.Placeholder) return
        holder.itemView.setOnClickListener {
            clicks.onNext(
                if (editMode) FollowedContentClickEvent.ToggleItem(item)
                else FollowedContentClickEvent.OpenFollowedContent(item)
            )
        }
        holder.itemView.setOnLongClickListener {
            clicks.onNext(FollowedContentClickEvent.LongClick(item))
            true
        }
    }

    override fun getItemCount(): Int = itemsList.size

    /**
     * The empty row after the items, which keeps the last one clear of the delete button.
     */
    private class PlaceholderViewHolder(view: View) : BaseViewHolder(view) {
        override fun bind(item: DiscoverTab, selected: Boolean) = Unit
    }
}
