/*
 * View holder whose bind does nothing, leaving its view as inflated.
 */
package ui.viewholder

import android.view.View
import model.ListItemModel

class PlaceholderViewHolder(view: View) : BindableViewHolder(view) {
    override fun bind(viewModel: ListItemModel) {
    }
}
