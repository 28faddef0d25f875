package teaser

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import databinding.ItemTeaserBinding
import databinding.ItemTeaserOpinionBinding

/**
 * One set of view names over the two teaser layouts: exactly one of the bindings is non-null, and
 * each view is read from that one. The opinion layout has no subtitle, so [subtitleView] is null
 * there.
 */
class TeaserBindingAdapter(
    private val opinionBinding: ItemTeaserOpinionBinding?,
    private val binding: ItemTeaserBinding?
) {
    init {
        require((opinionBinding == null) != (binding == null)) { "Exactly one teaser binding is needed" }
    }

    val container: View = binding?.teaserContainer ?: opinionBinding!!.teaserContainer

    val imageView: ImageView = binding?.teaserImage ?: opinionBinding!!.teaserImage

    /** The play or gallery icon over the image. */
    val primaryIconView: ImageView = binding?.teaserPrimaryIcon ?: opinionBinding!!.teaserPrimaryIcon

    val liveFlag: TextView = binding?.teaserLiveFlag ?: opinionBinding!!.teaserLiveFlag

    val tvTeaserTag: TextView = binding?.tvTeaserTag ?: opinionBinding!!.tvTeaserTag

    val titleView: TextView = binding?.teaserTitle ?: opinionBinding!!.teaserTitle

    val subtitleView: TextView? = binding?.teaserSubtitle

    val leadView: TextView = binding?.teaserLead ?: opinionBinding!!.teaserLead

    val footer: View = binding?.teaserFooter ?: opinionBinding!!.teaserFooter

    val btnTeaserComment: ImageView = binding?.btnTeaserComment ?: opinionBinding!!.btnTeaserComment

    val tvTeaserCommentsCount: TextView = binding?.tvTeaserCommentsCount ?: opinionBinding!!.tvTeaserCommentsCount

    val btnTeaserBookmark: BookmarkButton = binding?.btnTeaserBookmark ?: opinionBinding!!.btnTeaserBookmark
}
