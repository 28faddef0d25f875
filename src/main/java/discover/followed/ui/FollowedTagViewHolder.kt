/*
 * Binds a followed-tag row: bindMask drives both the follow state and the divider, the row's tag
 * holds the item, and the item supplies the title and icon.
 */
package discover.followed.ui

import android.view.View
import discover.DiscoverTab
import discover.list.BaseViewHolder

class FollowedTagViewHolder(
  viewItem: View
) : BaseViewHolder(viewItem)
{
  override fun bind(item: DiscoverTab, bindMask: Boolean)
  {
    bindFollowState(bindMask)
    itemView.tag = item

    titleView().text = item.title
    bindIcon(item.icon)
    bindDivider(bindMask)
  }
}
