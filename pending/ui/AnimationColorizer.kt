package ui

import android.animation.ValueAnimator
import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.k_2
import f2.e_2
import n2.c_2

object AnimationColorizer {

    // Applies the callback to the numbered layers "<path2> <n>" for every n in the range.
    private fun applyColorFilters(
        view: LottieAnimationView,
        animationName: String,
        path2: String,
        path3: String,
        range: IntRange,
        value: Int,
        filter: c_2<Any>
    ) {
        for (i in range) {
            // path2 is trimmed, so "Group" and "Group " both give "Group 3".
            view.g(e_2(animationName, "${path2.trim()} $i", path3), value, filter)
        }
    }

    private fun playLoop(animation: Int, view: LottieAnimationView) {
        view.setAnimation(animation)
        view.s()
        // Repeat settings are set after s(). The animation restarts from the beginning and loops
        // forever.
        view.setRepeatMode(ValueAnimator.RESTART)
        view.setRepeatCount(ValueAnimator.INFINITE)
    }

    /**
     * Loops the highlight animation and recolors it. Layer, group and fill names must match those
     * inside the animation asset.
     */
    fun applyHighlightColors(
        context: Context,
        animation: Int,
        primaryColor: Int,
        secondaryColor: Int,
        backgroundColor: Int,
        fontColor: Int,
        view: LottieAnimationView
    ) {
        playLoop(animation, view)
        val primary = androidx.core.content.a_2.d(context, primaryColor)
        val secondary = androidx.core.content.a_2.d(context, secondaryColor)
        val background = androidx.core.content.a_2.d(context, backgroundColor)
        val font = androidx.core.content.a_2.d(context, fontColor)

        // Every layer below uses this same property.
        val property = k_2.a
        view.g(e_2("AuthorNameTapped Outlines", "**", "Fill 1"), property, c_2(primary))
        view.g(e_2("followButton Outlines", "**", "Fill 1"), property, c_2(primary))
        view.g(e_2("Tag Outlines", "**", "Fill 1"), property, c_2(primary))
        // Groups 1, 10 and 20 get their own colors, so the font ranges 2..9 and 11..19 skip them.
        applyColorFilters(view, "appbarstatusbar Outlines", "Group", "Fill 1", 2..9, property, c_2(font))
        view.g(e_2("appbarstatusbar Outlines", "Group 1", "Fill 1"), property, c_2(primary))
        view.g(e_2("appbarstatusbar Outlines", "Group 10", "Fill 1"), property, c_2(primary))
        applyColorFilters(view, "appbarstatusbar Outlines", "Group", "Fill 1", 11..19, property, c_2(font))
        view.g(e_2("appbarstatusbar Outlines", "Group 20", "Fill 1"), property, c_2(background))
        // Author panel: the name groups use the primary color, while the list and new-author
        // groups use the secondary color.
        applyColorFilters(view,"AuthorName Outlines", "Group", "Fill 1", 3..12, property, c_2(primary))
        applyColorFilters(view,"AuthorList Outlines", "Group", "Fill 1", 5..37, property, c_2(secondary))
        applyColorFilters(view, "NewAuthor Outlines", "Group", "Fill 1", 13..23, property, c_2(secondary))
    }

    /**
     * Loops the tag animation and recolors it. The names must match the asset's layers.
     */
    fun applyTagColors(
        context: Context,
        animation: Int,
        primaryColor: Int,
        secundaryColor: Int,
        tertiaryColor: Int,
        quaternaryColor: Int,
        view: LottieAnimationView
    ) {
        playLoop(animation, view)
        val primary = androidx.core.content.a_2.d(context, primaryColor)
        val secondary = androidx.core.content.a_2.d(context, secundaryColor)
        val tertiary = androidx.core.content.a_2.d(context, tertiaryColor)
        val quaternary = androidx.core.content.a_2.d(context, quaternaryColor)

        val property = k_2.a
        view.g(e_2("TagSelected Outlines", "**", "Fill 1"), property, c_2(primary))
        view.g(e_2("Tag Outlines", "**", "Fill 1"), property, c_2(primary))

        // Tick groups 2 to 4 use the primary color.
        applyColorFilters(view, "Tick Outlines", "Group", "Fill 1", 2..4, property, c_2(primary))
        view.g(e_2("appbarstatusbartags Outlines", "Group 1", "Fill 1"), property, c_2(primary))
        view.g(e_2("appbarstatusbartags Outlines", "Group 16", "Fill 1"), property, c_2(primary))
        // Groups 1, 16 and 17 are set individually, so this range covers only 2..15.
        applyColorFilters(view, "appbarstatusbartags Outlines", "Group", "Fill 1", 2..15, property, c_2(quaternary))
        view.g(e_2("appbarstatusbartags Outlines", "Group 17", "Fill 1"), property, c_2(tertiary))
        // Groups 19 and 20 are set just below, so this range stops at 18.
        applyColorFilters(view, "appbarstatusbar Outlines", "Group", "Fill 1", 1..18, property, c_2(quaternary))
        view.g(e_2("appbarstatusbar Outlines", "Group 19", "Fill 1"), property, c_2(primary))
        view.g(e_2("appbarstatusbar Outlines", "Group 20", "Fill 1"), property, c_2(tertiary))
        view.g(e_2("Plus Outlines", "Group 1", "Fill 1"), property, c_2(quaternary))
        applyColorFilters(view, "NewTag Outlines", "Group", "Fill 1", 3..12, property, c_2(secondary))
        // Tag list groups 9 to 55 use the secondary color.
        applyColorFilters(view, "TagList Outlines", "Group", "Fill 1", 9..55, property, c_2(secondary))
    }
}
