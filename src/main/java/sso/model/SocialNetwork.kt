/*
 * Lists the sign-in networks with the resources used to show each one: a name string, an icon, a
 * background colour, and text and icon tint colours. Only APPLE overrides textColorRes and
 * iconTintRes, setting both to colorOnPrimary; the other constants keep the defaults.
 * SocialProvider.forNetwork maps each constant to a provider.
 */
package sso.model

import app.login.ColorResources
import app.login.DrawableResources
import app.login.StringResources

enum class SocialNetwork(
    val nameRes: Int,
    var appName: String = "",
    val textColorRes: Int = android.R.color.white,
    val iconRes: Int,
    val iconTintRes: Int = -1,
    val colorRes: Int
) {
    GOOGLE(
        nameRes = StringResources.trinity_mirror_social_network_google,
        iconRes = DrawableResources.ic_sso_google,
        colorRes = ColorResources.trinity_mirror_google_color
    ),
    FACEBOOK(
        nameRes = StringResources.trinity_mirror_social_network_facebook,
        iconRes = DrawableResources.ic_sso_facebook,
        colorRes = ColorResources.trinity_mirror_facebook_color
    ),
    TWITTER(
        nameRes = StringResources.trinity_mirror_social_network_twitter,
        iconRes = DrawableResources.ic_sso_twitter,
        colorRes = ColorResources.trinity_mirror_twitter_color
    ),
    APPLE(
        nameRes = StringResources.trinity_mirror_social_network_apple,
        iconRes = DrawableResources.ic_sso_apple,
        iconTintRes = ColorResources.colorOnPrimary,
        colorRes = ColorResources.trinity_mirror_apple_color,
        textColorRes = ColorResources.colorOnPrimary,
    )
}
