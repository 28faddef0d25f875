/*
 * The two typefaces text rendering asks for: primary and secondary.
 */
package app.article.detail

import android.graphics.Typeface

interface TypefaceProvider {
    val primaryTypeface : Typeface
    val secondaryTypeface : Typeface
}
