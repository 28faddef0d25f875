/*
 * Shows a horizontal row of icons, one per linked sign-in provider, in a fixed order. setAccounts
 * clears the row, hides it when the set is empty, sorts the providers by their position in
 * providerInfo and adds one icon for each. Each icon's image, content description and sort key all
 * come from that one table, so every provider passed in must have an entry there.
 */
package com.jaltevio.sso.profile

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import app.login.DrawableResources
import app.login.R
import app.login.StringResources
import sso.model.SocialProvider
import java.util.Comparator

class MyProfileAccountsView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    //region --- PUBLIC API ---

    fun setAccounts(providers: Set<SocialProvider>) {
        // Clearing first lets the same view be filled again when the profile is reloaded, without
        // doubling the icons.
        removeAllViews()
        // An empty set leaves the row GONE with no children, so it takes no space.
        setVisibility(providers.isNotEmpty())
        // Sorting by position gives a fixed order whatever the set's iteration order:
        // EmailProvider (4) and GoogleProvider (1) come out as GoogleProvider, then EmailProvider.
        providers.sortedWith(providerComparator()).forEach { addAccountView(it) }
    }

    //endregion

    //region --- PRIVATE HELPERS ---

    private fun addAccountView(provider: SocialProvider) {
        val imageView = AppCompatImageView(context)
        // A provider with no entry in providerInfo makes this !! throw NullPointerException.
        val info = providerInfo[provider]!!
        imageView.setImageResource(info.profileAvatarResId)
        imageView.contentDescription = resources.getString(info.contentDescription)
        addView(imageView, createIconParams())
    }

    /**
     * Each icon gets a square box that uses the same dimension for width and height, with an equal
     * margin on all four sides.
     */
    private fun createIconParams() = LinearLayout.LayoutParams(
        resources.getDimensionPixelSize(R.dimen.trinity_mirror_profile_account_provider_size),
        resources.getDimensionPixelSize(R.dimen.trinity_mirror_profile_account_provider_size)
    ).also {
        val marginSize = resources.getDimensionPixelSize(R.dimen.trinity_mirror_profile_account_provider_margin)
        it.setMargins(marginSize, marginSize, marginSize, marginSize)
    }

    /**
     * Orders by the position field alone; the same !! lookup throws during the sort if a provider
     * is missing from providerInfo.
     */
    private fun providerComparator() = Comparator<SocialProvider> { o1, o2 ->
        providerInfo[o1]!!.position.compareTo(providerInfo[o2]!!.position)
    }

    //endregion

    //region --- HELPERS ---

    private fun setVisibility(visible: Boolean) {
        visibility = if (visible) VISIBLE else GONE
    }

    //endregion

    //region --- DATA ---

    companion object {

        // Display order, icon and content description of each sign-in provider
        private val providerInfo = mapOf(
            SocialProvider.GoogleProvider to AccountInfo(
                1,
                DrawableResources.ic_profile_account_gmail,
                StringResources.trinity_mirror_profile_content_desc_gmail
            ),
            SocialProvider.FacebookProvider to AccountInfo(
                2,
                DrawableResources.ic_profile_account_facebook,
                StringResources.trinity_mirror_profile_content_desc_facebook
            ),
            SocialProvider.TwitterProvider to AccountInfo(
                3,
                DrawableResources.ic_profile_account_twitter,
                StringResources.trinity_mirror_profile_content_desc_twitter
            ),
            SocialProvider.EmailProvider to AccountInfo(
                4,
                DrawableResources.ic_profile_account_mail,
                StringResources.trinity_mirror_profile_content_desc_email
            ),
            SocialProvider.AppleProvider to AccountInfo(
                5,
                DrawableResources.ic_profile_account_apple,
                StringResources.trinity_mirror_profile_content_desc_apple
            )
        )

        /**
         * Holds the sort key and the resource ids for the icon and the content-description string;
         * no two table entries share a position, so no providers tie.
         */
        data class AccountInfo(
            val position: Int,
            val profileAvatarResId: Int,
            val contentDescription: Int
        )
    }

    //endregion

    init {
        // Starts hidden so that the row shows nothing until setAccounts is given at least one
        // provider.
        orientation = HORIZONTAL
        visibility = GONE
    }
}
