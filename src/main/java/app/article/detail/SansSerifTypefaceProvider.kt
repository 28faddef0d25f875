/*
 * Gives platform sans-serif typefaces. Primary and secondary are the same normal face, and medium
 * is a bold medium face, created on each read.
 */
package app.article.detail

import android.content.Context
import android.graphics.Typeface

class SansSerifTypefaceProvider(context: Context?) : TypefaceProvider {
    override val primaryTypeface: Typeface
        get() = Typeface.create("sans-serif", Typeface.NORMAL)

    override val secondaryTypeface: Typeface
        get() = Typeface.create("sans-serif", Typeface.NORMAL)

    val mediumTypeface: Typeface
        get() = Typeface.create("sans-serif-medium", Typeface.BOLD)
}
