/*
 * Binds a heading row by writing the item's title into its text view, which is looked up again on
 * every bind.
 */
package app.discover.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discover.R
import app.discover.model.ContentItem.HeadingItem

internal class GroupNameViewHolder(
        view: View
) : RecyclerView.ViewHolder(view) {

    fun bind(item: HeadingItem) {
        itemView.findViewById<TextView>(R.id.discover_group_name).text = item.title
    }
}
