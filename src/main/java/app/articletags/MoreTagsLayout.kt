/*
 * A vertical LinearLayout that draws tags as MaterialButtons and serves as the MoreTagsView the
 * controller drives. Each button's click listener calls the stored controller, so setController
 * must come before any tap. setTags rebuilds the buttons from scratch, and hide and show collapse
 * or restore the panel by swapping its RecyclerView layout params.
 */
package app.articletags

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.appcompat.widget.TooltipCompat
import androidx.recyclerview.widget.RecyclerView
import bindings.MoreTagsBinding
import colorway.ColorwayWidgetPainter
import com.coventry.telegraph.R
import com.google.android.material.button.MaterialButton
import com.jaltevio.model.Tag
import views.hideView
import views.showView

class MoreTagsLayout constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), MoreTagsView {

    var binding: MoreTagsBinding
    /**
     * Read only inside click listeners, so it must be set before a tap, not before setTags.
     */
    private lateinit var moreTagsController: MoreTagsController
    private val styler = TagButtonStyler()

    init {
        binding = MoreTagsBinding.inflate(LayoutInflater.from(context), this)
        orientation = LinearLayout.VERTICAL
    }

    fun setController(moreTagsController: MoreTagsController) {
        this.moreTagsController = moreTagsController
    }

    @SuppressLint("RestrictedApi")
    private fun createTagButton(
        tag: Tag,
        colorCode: ColorwayWidgetPainter
    ): MaterialButton {
        // The third constructor argument is a theme attribute, so the button's look comes from
        // whatever style the current theme maps that attribute to.
        return MaterialButton(context, null, getTagButtonStyle(colorCode)).apply {
            // Every tag button gets this same id, so the id can't tell the buttons apart.
            id = R.id.btnArticleDetailTag
            text = tag.name
            isAllCaps = this@MoreTagsLayout.isAllCaps()
            setOnClickListener { moreTagsController.onTagClicked(tag) }
            TooltipCompat.setTooltipText(this, resources.getString(R.string.article_lead_media_tag_tooltip))
        }
    }

    @AttrRes
    fun getTagButtonStyle(colorwayWidgetPainter: ColorwayWidgetPainter): Int {
        return styler.getTagButtonStyleAttr(colorwayWidgetPainter)
    }

    fun isAllCaps(): Boolean {
        return styler.isAllCapsEnabled()
    }

    override fun hideMoreTopDivider() {
        binding.divArticleMoreTop.hideView()
    }

    override fun showMoreTopDivider() {
        binding.divArticleMoreTop.showView()
    }

    override fun setTags(tags: List<Tag>, colorwayTag: String?) {
        val colorCode = ColorwayWidgetPainter(colorwayTag.orEmpty())
        // Clearing first keeps repeated binds from stacking duplicate buttons.
        binding.tagsContainer.removeAllViews()
        for (tag in tags) {
            val button = createTagButton(tag, colorCode)
            binding.tagsContainer.addView(button)
        }
    }

    override fun hide() {
        // A 0×0 RecyclerView.LayoutParams with zero margins makes the item take no space while it
        // stays in the list.
        layoutParams = RecyclerView.LayoutParams(0, 0).apply { setMargins(0, 0, 0, 0) }
    }

    override fun show() {
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        showView()
    }
}
