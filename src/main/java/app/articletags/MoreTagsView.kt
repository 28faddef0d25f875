/*
 * Display contract for the tag list, top divider and panel visibility.
 */
package app.articletags

import com.jaltevio.model.Tag

interface MoreTagsView {

    fun hideMoreTopDivider()
    fun showMoreTopDivider()
    fun setTags(tags: List<Tag>, colorwayTag: String?)
    fun hide()
    fun show()
}
