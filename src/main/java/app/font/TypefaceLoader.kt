package app.font

import android.content.Context
import android.graphics.Typeface
import java.io.File

/**
 * Loads fonts installed in the app's files folder, such as the downloaded icon font. Each font is
 * read once and kept; a font that is not installed (yet) gives the default typeface and is looked
 * for again on the next call.
 */
object TypefaceLoader {
    private val cache = HashMap<String, Typeface>()

    @JvmStatic
    @Synchronized
    fun load(context: Context, fontFileName: String): Typeface {
        cache[fontFileName]?.let { return it }
        val file = File(context.filesDir, fontFileName)
        if (!file.isFile) {
            return Typeface.DEFAULT
        }
        val typeface = Typeface.createFromFile(file)
        cache[fontFileName] = typeface
        return typeface
    }
}
