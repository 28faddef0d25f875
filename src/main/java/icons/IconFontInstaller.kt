package icons

import android.content.Context
import android.graphics.Typeface
import java.io.File
import java.io.IOException

/**
 * Makes a downloaded icon font the one the app draws its topic icons with.
 */
object IconFontInstaller {

    /**
     * The installed font, under [fontFileName] in the app's files.
     */
    @JvmStatic
    fun installedFile(context: Context, fontFileName: String): File = File(context.filesDir, fontFileName)

    /**
     * Checks that the file IconFileStore saved loads as a font, then moves it to [fontFileName],
     * replacing the font installed before. A file that does not load is left where it is.
     */
    @JvmStatic
    fun install(context: Context, fontFileName: String) {
        val downloaded = IconFileStore.file(context)
        if (!downloaded.exists()) {
            throw IOException("No downloaded icon font at $downloaded")
        }
        // Throws, or on newer platforms returns the default typeface, when the file is not a font.
        if (Typeface.createFromFile(downloaded) === Typeface.DEFAULT) {
            throw IOException("The downloaded icon font at $downloaded does not load as a font")
        }
        val target = installedFile(context, fontFileName)
        if (!downloaded.renameTo(target)) {
            throw IOException("Could not install the icon font at $target")
        }
    }
}
