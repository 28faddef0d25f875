package teaser

import com.coventry.telegraph.R
import feed.adapter.ToggleState

/**
 * The teaser kinds the lists use, one TeaserConfig each. The opinion kinds use the opinion layout
 * (On), the wide kind the outlined large image (Off), and the rest the plain layout (null).
 */
object TeaserPresets {

    /** The next-articles footer: a plain card with no tappable tag and no bottom row. */
    fun defaultConfig() = TeaserConfig(
        null,
        R.dimen.teaser_primary_icon_size,
        R.dimen.teaser_primary_icon_padding,
        R.dimen.teaser_large_image_height,
        R.style.Text_TeaserTitle,
        R.style.Text_TeaserTag,
        R.style.Text_TeaserLead,
        R.color.teaserIconColor,
        R.color.teaserCardBackground,
        R.color.teaserFooterBackground,
        R.bool.teaser_shows_subtitle,
        false,
        false
    )

    /** A small opinion card in a horizontal row. */
    fun opinionConfig() = TeaserConfig(
        ToggleState.On,
        R.dimen.teaser_primary_icon_small_size,
        R.dimen.teaser_primary_icon_small_padding,
        R.dimen.teaser_horizontal_image_height,
        R.style.Text_TeaserTitle_Small,
        R.style.Text_TeaserTag,
        R.style.Text_TeaserLead,
        R.color.teaserIconColor,
        R.color.teaserOpinionCardBackground,
        R.color.teaserOpinionFooterBackground,
        R.bool.teaser_hides_subtitle,
        true,
        false
    )

    /** A small card in a horizontal row. */
    fun compactConfig() = TeaserConfig(
        null,
        R.dimen.teaser_primary_icon_small_size,
        R.dimen.teaser_primary_icon_small_padding,
        R.dimen.teaser_horizontal_image_height,
        R.style.Text_TeaserTitle_Small,
        R.style.Text_TeaserTag,
        R.style.Text_TeaserLead,
        R.color.teaserIconColor,
        R.color.teaserCardBackground,
        R.color.teaserFooterBackground,
        R.bool.teaser_hides_subtitle,
        true,
        false
    )

    /** A large opinion card in the list. */
    fun plainConfig() = TeaserConfig(
        ToggleState.On,
        R.dimen.teaser_primary_icon_size,
        R.dimen.teaser_primary_icon_padding,
        R.dimen.teaser_large_image_height,
        R.style.Text_TeaserTitle,
        R.style.Text_TeaserTag,
        R.style.Text_TeaserLead,
        R.color.teaserIconColor,
        R.color.teaserOpinionCardBackground,
        R.color.teaserOpinionFooterBackground,
        R.bool.teaser_shows_subtitle,
        true,
        true
    )

    /** A large card in the list, its image outlined. */
    fun wideConfig() = TeaserConfig(
        ToggleState.Off,
        R.dimen.teaser_primary_icon_size,
        R.dimen.teaser_primary_icon_padding,
        R.dimen.teaser_large_image_with_curve_height,
        R.style.Text_TeaserTitle,
        R.style.Text_TeaserTag,
        R.style.Text_TeaserLead,
        R.color.teaserIconColor,
        R.color.teaserCardBackground,
        R.color.teaserFooterBackground,
        R.bool.teaser_shows_subtitle,
        true,
        true
    )

    /** A small opinion card in the list. */
    fun featuredConfig() = TeaserConfig(
        ToggleState.On,
        R.dimen.teaser_primary_icon_small_size,
        R.dimen.teaser_primary_icon_small_padding,
        R.dimen.teaser_small_image_height,
        R.style.Text_TeaserTitle_Small,
        R.style.Text_TeaserTag,
        R.style.Text_TeaserLead,
        R.color.teaserIconColor,
        R.color.teaserOpinionCardBackground,
        R.color.teaserOpinionFooterBackground,
        R.bool.teaser_hides_subtitle,
        true,
        true
    )

    /** A small card in the list. */
    fun simpleConfig() = TeaserConfig(
        null,
        R.dimen.teaser_primary_icon_small_size,
        R.dimen.teaser_primary_icon_small_padding,
        R.dimen.teaser_small_image_height,
        R.style.Text_TeaserTitle_Small,
        R.style.Text_TeaserTag,
        R.style.Text_TeaserLead,
        R.color.teaserIconColor,
        R.color.teaserCardBackground,
        R.color.teaserFooterBackground,
        R.bool.teaser_hides_subtitle,
        true,
        true
    )
}
