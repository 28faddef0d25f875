/*
 * Comment-count row with a count text and a button, whose logic lives in a presenter supplied
 * through setPresenter. Button taps go to the presenter's emitClick. Attaching to a window
 * triggers resubscribe, and detaching triggers dispose. The presenter calls back setCommentCount
 * and the two label methods. Every call into the presenter is skipped while none has been set.
 */
package comments2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.coventry.telegraph.R
import com.jaltevio.model.ArticleUi
import databinding.CommentsCountBinding

class CommentsCountView(context: Context) : ConstraintLayout(context) {

    private var presenter: CommentsCountPresenter? = null
    private val binding: CommentsCountBinding

    init {
        // These are LinearLayout params: full width, a fixed height from resources, and equal
        // margins on the left, top and right but none at the bottom.
        layoutParams = createLayoutParams()
        binding = CommentsCountBinding.inflate(LayoutInflater.from(context), this)
        binding.button.setOnClickListener {
            presenter?.emitClick()
        }
    }

    private fun createLayoutParams(): LinearLayout.LayoutParams {
        val resources = resources
        val height =
                resources.getDimensionPixelSize(R.dimen.comments_count_view_height)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        val margin = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        params.setMargins(margin, margin, margin, 0)
        return params
    }

    fun bindArticle(item: ArticleUi) {
        presenter?.setArticle(item)
    }

    fun showViewLabel() {
        binding.button.text = context.getString(R.string.comments_count_button_label_view)
    }

    fun showCommentLabel() {
        binding.button.text = context.getString(R.string.comments_count_button_label_comment)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.resubscribe()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.dispose()
    }

    fun setCommentCount(count: Int) {
        // The count both selects the plural form and fills the format argument, so 1 uses the
        // singular text with "1" inserted.
        val quantityString = resources
                .getQuantityString(R.plurals.trinity_mirror_comments_count, count, count)
        binding.countText.text = quantityString
    }

    fun setPresenter(presenter: CommentsCountPresenter) {
        this.presenter = presenter
    }
}
