/*
 * Plays a Lottie animation on an endless loop and recolours its layers by registering colour value
 * callbacks on key paths. Each public entry point resolves four colour resource ids to colour
 * ints. It then assigns those colours to named layer groups, some one at a time and some through
 * applyColorFilters for numbered ranges of groups. Within one layer, the single groups and the
 * ranges cover distinct numbers.
 */
package ui

import android.animation.ValueAnimator
import android.content.Context
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

object AnimationColorizer {

    // Applies the callback to the numbered layers "<path2> <n>" for every n in the range.
    private fun applyColorFilters(
        view: LottieAnimationView,
        animationName: String,
        path2: String,
        path3: String,
        range: IntRange,
        value: Int,
        filter: LottieValueCallback<Any>
    ) {
        // For path2 "Group" and range 2..4, this registers "Group 2", "Group 3" and "Group 4";
        // trim ensures exactly one space before the number, and an empty range registers nothing.
        for (i in range) {
            view.addValueCallback(KeyPath(animationName, "${path2.trim()} $i", path3), value, filter)
        }
    }

    private fun playLoop(animation: Int, view: LottieAnimationView) {
        // The animation argument is a raw resource id, not a colour.
        view.setAnimation(animation)
        view.playAnimation()
        // Repeat settings are set after playAnimation(). The animation restarts from the beginning and loops
        // forever.
        view.setRepeatMode(ValueAnimator.RESTART)
        view.setRepeatCount(ValueAnimator.INFINITE)
    }

    /**
     * Colours one animation: primary for the tapped author, follow button and tag, secondary for
     * the author list and new-author groups, and font and background for parts of the app bar.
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
        // Parameters are colour resource ids; ContextCompat turns them into colour ints using the
        // context's theme.
        val primary = ContextCompat.getColor(context, primaryColor)
        val secondary = ContextCompat.getColor(context, secondaryColor)
        val background = ContextCompat.getColor(context, backgroundColor)
        val font = ContextCompat.getColor(context, fontColor)

        val property = LottieProperty.COLOR
        // "**" matches content nested at any depth, so every "Fill 1" inside the layer gets the
        // colour.
        view.addValueCallback(KeyPath("AuthorNameTapped Outlines", "**", "Fill 1"), property, LottieValueCallback(primary))
        view.addValueCallback(KeyPath("followButton Outlines", "**", "Fill 1"), property, LottieValueCallback(primary))
        view.addValueCallback(KeyPath("Tag Outlines", "**", "Fill 1"), property, LottieValueCallback(primary))
        // The app bar splits as follows: groups 2–9 and 11–19 take the font colour, 1 and 10
        // primary, and 20 the background.
        applyColorFilters(view, "appbarstatusbar Outlines", "Group", "Fill 1", 2..9, property, LottieValueCallback(font))
        view.addValueCallback(KeyPath("appbarstatusbar Outlines", "Group 1", "Fill 1"), property, LottieValueCallback(primary))
        view.addValueCallback(KeyPath("appbarstatusbar Outlines", "Group 10", "Fill 1"), property, LottieValueCallback(primary))
        applyColorFilters(view, "appbarstatusbar Outlines", "Group", "Fill 1", 11..19, property, LottieValueCallback(font))
        view.addValueCallback(KeyPath("appbarstatusbar Outlines", "Group 20", "Fill 1"), property, LottieValueCallback(background))
        // Author name groups 3–12 are primary; the author list (5–37) and new-author groups
        // (13–23) are secondary.
        applyColorFilters(view,"AuthorName Outlines", "Group", "Fill 1", 3..12, property, LottieValueCallback(primary))
        applyColorFilters(view,"AuthorList Outlines", "Group", "Fill 1", 5..37, property, LottieValueCallback(secondary))
        applyColorFilters(view, "NewAuthor Outlines", "Group", "Fill 1", 13..23, property, LottieValueCallback(secondary))
    }

    /**
     * Colours the tag animation with four resolved colours, mirroring applyHighlightColors but
     * with different layers and group ranges.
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
        val primary = ContextCompat.getColor(context, primaryColor)
        val secondary = ContextCompat.getColor(context, secundaryColor)
        val tertiary = ContextCompat.getColor(context, tertiaryColor)
        val quaternary = ContextCompat.getColor(context, quaternaryColor)

        val property = LottieProperty.COLOR
        view.addValueCallback(KeyPath("TagSelected Outlines", "**", "Fill 1"), property, LottieValueCallback(primary))
        view.addValueCallback(KeyPath("Tag Outlines", "**", "Fill 1"), property, LottieValueCallback(primary))

        // Tick groups 2–4 share the primary colour with the selected and plain tag layers.
        applyColorFilters(view, "Tick Outlines", "Group", "Fill 1", 2..4, property, LottieValueCallback(primary))
        view.addValueCallback(KeyPath("appbarstatusbartags Outlines", "Group 1", "Fill 1"), property, LottieValueCallback(primary))
        view.addValueCallback(KeyPath("appbarstatusbartags Outlines", "Group 16", "Fill 1"), property, LottieValueCallback(primary))
        // In the tags app bar, groups 2–15 are quaternary, 1 and 16 primary, and 17 tertiary.
        applyColorFilters(view, "appbarstatusbartags Outlines", "Group", "Fill 1", 2..15, property, LottieValueCallback(quaternary))
        view.addValueCallback(KeyPath("appbarstatusbartags Outlines", "Group 17", "Fill 1"), property, LottieValueCallback(tertiary))
        // In the plain app bar, groups 1–18 are quaternary, 19 primary, and 20 tertiary.
        applyColorFilters(view, "appbarstatusbar Outlines", "Group", "Fill 1", 1..18, property, LottieValueCallback(quaternary))
        view.addValueCallback(KeyPath("appbarstatusbar Outlines", "Group 19", "Fill 1"), property, LottieValueCallback(primary))
        view.addValueCallback(KeyPath("appbarstatusbar Outlines", "Group 20", "Fill 1"), property, LottieValueCallback(tertiary))
        view.addValueCallback(KeyPath("Plus Outlines", "Group 1", "Fill 1"), property, LottieValueCallback(quaternary))
        // New-tag groups 3–12 and tag-list groups 9–55 use the secondary colour.
        applyColorFilters(view, "NewTag Outlines", "Group", "Fill 1", 3..12, property, LottieValueCallback(secondary))
        applyColorFilters(view, "TagList Outlines", "Group", "Fill 1", 9..55, property, LottieValueCallback(secondary))
    }
}
