package discover.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discover.R
import discover.DiscoverTab
import ui.IconResolver

/**
 * A row of the followed tags or authors. Selected rows (those marked for removal in edit mode) are
 * highlighted and show a check mark.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val title: TextView by lazy { itemView.findViewById<TextView>(R.id.followed_item_title) }
    private val subtitle: TextView by lazy { itemView.findViewById<TextView>(R.id.followed_item_subtitle) }
    private val iconView: TextView by lazy { itemView.findViewById<TextView>(R.id.followed_item_icon) }
    private val checkView: ImageView by lazy { itemView.findViewById<ImageView>(R.id.followed_item_check) }
    private val divider: View by lazy { itemView.findViewById<View>(R.id.followed_item_divider) }
    private val defaultIcon: String by lazy { itemView.context.getString(R.string.sections_icon) }

    /**
     * selected is the item's own flag, passed apart so the adapter decides what it shows.
     */
    abstract fun bind(item: DiscoverTab, selected: Boolean)

    fun titleView(): TextView = title

    /**
     * Hidden when there is no subtitle.
     */
    fun setSubtitle(text: String?) {
        subtitle.text = text
        subtitle.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The icon is a hex character code of the icon font; none shows the default icon.
     */
    fun bindIcon(icon: String?) {
        iconView.text = IconResolver.resolveIcon(icon.orEmpty(), defaultIcon)
    }

    fun updateSelection(selected: Boolean) {
        itemView.isSelected = selected
    }

    fun updateCheckbox(selected: Boolean) {
        checkView.visibility = if (selected) View.VISIBLE else View.GONE
    }

    /**
     * Highlights the row and shows its check mark.
     */
    fun bindFollowState(selected: Boolean) {
        updateSelection(selected)
        updateCheckbox(selected)
    }

    /**
     * A highlighted row needs no divider below it.
     */
    fun bindDivider(selected: Boolean) {
        divider.visibility = if (selected) View.INVISIBLE else View.VISIBLE
    }
}
