/*
 * Shows the followed-tags list on top of BaseFollowedContentFragment and supplies its title, its
 * empty-list message and a FollowedTagsViewModel scoped to this fragment. Its tag animation
 * colours the follow_a_tags Lottie resource through AnimationColorizer.
 */
package discover.followed.ui

import android.content.Context
import androidx.fragment.app.viewModels
import app.discover.DiscoverColorResources
import app.discover.DiscoverStringResources
import app.discover.RawResources
import com.airbnb.lottie.LottieAnimationView
import com.jaltevio.discover.followed_content.tags.FollowedTagsViewModel
import ui.AnimationColorizer

class FollowedTagsFragment : BaseFollowedContentFragment()
{
  /**
   * The viewModels() delegate creates the instance on first access, so the fragment must already
   * be attached when this is read.
   */
  override val viewModel: FollowedTagsViewModel; get() = requireViewModel()
  override fun getTitle(): String = getString(DiscoverStringResources.discover_tags_title)
  override val emptyMessageId: Int get() = DiscoverStringResources.discover_followed_tags_empty
  private val viewModelHolder: FollowedTagsViewModel by viewModels()
  private fun requireViewModel() = viewModelHolder

  companion object
  {
    fun create() = FollowedTagsFragment()
  }

  override fun playTagsAnimation(lottieAnimationView: LottieAnimationView)
  {
    val context: Context = requireContext()
    // Go by the resources read, not the local names: the primary variant, primary-on-surface,
    // surface and secondary text colours are passed to applyTagColors in that order.
    val colorPrimaryVariant: Int = DiscoverColorResources.colorPrimaryVariant
    val colorPrimaryContainer: Int = DiscoverColorResources.colorPrimaryOnSurface
    val colorPrimary: Int = DiscoverColorResources.colorSurface
    val colorPrimaryOnSurface: Int = DiscoverColorResources.textColorSecondary
    AnimationColorizer.applyTagColors(
      context,
      RawResources.follow_a_tags,
      colorPrimaryVariant,
      colorPrimaryContainer,
      colorPrimary,
      colorPrimaryOnSurface,
      lottieAnimationView
    )
  }
}
