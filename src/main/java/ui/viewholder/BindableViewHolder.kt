/*
 * Base for list view holders whose subclasses fill their view from a ListItemModel in bind.
 */
package ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import model.ListItemModel

abstract class BindableViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(viewModel: ListItemModel)
}
