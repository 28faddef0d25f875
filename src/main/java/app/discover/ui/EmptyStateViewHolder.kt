/*
 * Bare view holder for the empty-state row; it binds no data.
 */
package app.discover.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class EmptyStateViewHolder(
        view: View
) : RecyclerView.ViewHolder(view)
