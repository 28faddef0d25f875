/*
 * Bare view holder for a placeholder row; it binds no data.
 */
package app.discover.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class PlaceholderViewHolder(
        view: View
) : RecyclerView.ViewHolder(view)
