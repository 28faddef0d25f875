package icons

import android.content.Context
import java.io.File

/**
 * Keeps a downloaded icon font in the app's files until it is installed.
 */
object IconFileStore {

    private const val DOWNLOAD_FILE_NAME = "icons_download.ttf"

    /**
     * Where the last downloaded font is kept.
     */
    @JvmStatic
    fun file(context: Context): File = File(context.filesDir, DOWNLOAD_FILE_NAME)

    /**
     * Writes [bytes] to a temporary file first and renames it, so a failed write never leaves a
     * partial font behind.
     */
    @JvmStatic
    fun save(context: Context, bytes: ByteArray) {
        val target = file(context)
        val temp = File(context.filesDir, "$DOWNLOAD_FILE_NAME.tmp")
        temp.writeBytes(bytes)
        if (!temp.renameTo(target)) {
            temp.delete()
            throw java.io.IOException("Could not store the icon font in $target")
        }
    }
}
