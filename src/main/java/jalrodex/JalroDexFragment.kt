/*
 * Supplies the followed-authors screen's details to LinkNavigator: the view model, the title, the
 * empty-state message and a recoloured animation.
 */
package jalrodex

import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import ui.AnimationColorizer
import com.airbnb.lottie.LottieAnimationView
import com.jaltevio.discover.followed_content.authors.JalroDexViewModel
import app.discover.R
import discover.DiscoverTab

class JalroDexFragment : LinkNavigator<DiscoverTab, JalroDexViewModel, Long>() {

    /**
     * Scoped to this fragment through viewModels, so the same instance is kept for as long as the
     * fragment lives and survives configuration changes.
     */
    private val jalroDexViewModel: JalroDexViewModel by viewModels()

    override fun setupAnimation(lottieAnimationView: LottieAnimationView) {
        // Applies four colour resources to the follow_an_authors animation shown in
        // lottieAnimationView.
        AnimationColorizer.applyHighlightColors(
                requireContext(),
                R.raw.follow_an_authors,
                R.color.colorPrimaryVariant,
                R.color.colorPrimaryOnSurface,
                R.color.colorSurface,
                R.color.textColorSecondary,
                lottieAnimationView)
    }

    override fun getTitle(): String {
        return getString(R.string.discover_authors_title)
    }

    override fun getViewModel(): JalroDexViewModel {
        return jalroDexViewModel
    }

    @StringRes
    override fun getEmptyMessageRes(): Int {
        return R.string.discover_followed_authors_empty
    }

    companion object {

        fun newInstance(): JalroDexFragment {
            return JalroDexFragment()
        }
    }

}
