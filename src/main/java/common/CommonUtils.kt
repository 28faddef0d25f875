/*
 * Gathers stateless helpers used across the app: turning booleans into SQLite integers and back,
 * closing streams and cursors quietly, checking cursor rows, converting between pixels, sp and dp
 * with the system display metrics, logging elapsed time, and shaping strings into slugs and
 * titles. The Java-facing functions booleanToInt and isOne delegate to the extension functions
 * convertToInt and convertToBoolean, so both paths share one rule.
 */
package common

import android.content.res.Resources
import android.database.Cursor
import android.os.Build
import androidx.annotation.DimenRes
import io.reactivex.Observable
import io.reactivex.functions.Function
import logging.Logger
import java.io.Closeable
import java.io.IOException
import java.util.Locale
import java.util.UUID

object CommonUtils {

    /**
     * SQLite keeps booleans as integers: true is 1 and false is 0.
     */
    @JvmStatic
    fun booleanToInt(value: Boolean): Int = value.convertToInt()

    /**
     * Reads an integer column written by booleanToInt: only 1 is true.
     */
    @JvmStatic
    fun isOne(value: Int): Boolean = value.convertToBoolean()

    /**
     * A null closeable is skipped and an IOException from close is swallowed; any other exception
     * still propagates to the caller.
     */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: IOException) {
                // ignore
            }
        }
    }

    /**
     * Maps each element, drops repeated mapped values by equality and blocks the calling thread
     * until the count is ready; for [a, b, a] with an identity mapper the result is 2.
     */
    @JvmStatic
    fun <R, T> countDistinct(flagsForCurrentArticle: List<T>, mapper: Function<T, out R>) : Long {
        return Observable.fromIterable(flagsForCurrentArticle)
                .map(mapper)
                .distinct()
                .count()
                .blockingGet()
    }

    @JvmStatic
    fun hasRows(cursor: Cursor?) : Boolean {
        return cursor != null && cursor.count > 0
    }

    @JvmStatic
    fun hasFirstRow(cursor: Cursor?) : Boolean {
        // Besides testing for data, this moves the cursor to its first row, so the caller can read
        // columns straight after a true result.
        return cursor != null && cursor.moveToFirst()
    }

    @JvmStatic
    fun dimensionToSp(resources: Resources, @DimenRes dimension: Int) : Float {
        return resources.getDimensionPixelSize(dimension).pxToSp()
    }

    @JvmStatic
    fun Float.spToPx() : Float {
        return if (this == 0f) {
            0f
        } else {
            this * Resources.getSystem().displayMetrics.scaledDensity
        }
    }

    @JvmStatic
    fun Int.pxToSp() : Float {
        // Uses the system's scaled density, not the app's own resources, so with a scaled density
        // of 1.5 a value of 30 px gives 20 sp.
        return this / Resources.getSystem().displayMetrics.scaledDensity
    }

    @JvmStatic
    fun isSdkAtLeast(level: Int) : Boolean {
        return android.os.Build.VERSION.SDK_INT >= level
    }

    /**
     * Logs the time elapsed since [startTime].
     */
    @JvmStatic
    fun logElapsed(startTime: Long, message: String) {
        Logger.log("METRICS: %s (%sms)", message,
                (System.currentTimeMillis() - startTime))
    }

    @JvmStatic
    fun randomUuid() = UUID.randomUUID().toString()

    @JvmStatic
    fun Int.convertToBoolean(): Boolean {
        // Any value other than exactly 1, including 2 or -1, reads as false.
        return this == 1
    }

    @JvmStatic
    fun Boolean.convertToInt(): Int {
        return if (this) 1 else 0
    }

    @JvmStatic
    fun normalizeSeparators(value: String) = value.replace(", ", ",")

    @JvmStatic
    fun dpToPx(dp: Int): Float {
        return (dp.toFloat() * Resources.getSystem().displayMetrics.density)
    }

    @JvmStatic
    fun String?.toSlug() : String {
        var slug = ""
        if (!this.isNullOrEmpty()) {
            val authors = normalizeSeparators(this)
            // The class intersection matches runs of characters that are not ASCII letters, digits
            // or commas, and each run becomes one hyphen; "Ann Lee, Bo" is first normalized to
            // "Ann Lee,Bo" and then becomes "Ann-Lee,Bo". Null or empty input gives an empty slug.
            slug = Regex("[[^A-Za-z0-9]+&&[^,]]").replace(authors, "-")
        }
        return slug
    }

    @JvmStatic
    fun <K, V> getOrPut(map: MutableMap<K, V>, key: K, value: V): V {
        // A stored null counts as missing and is replaced; if both the stored and the supplied
        // values are null, value!! throws.
        var get = map[key]
        if (get == null) {
            get = value!!
            map[key] = value
        }
        return get
    }

    /**
     * Lowercases each space-separated word in the UK locale and title-cases its first character,
     * so "hELLO  world" becomes "Hello  World"; the empty piece left by a doubled space stays
     * empty.
     */
    fun String.capitalizeWords(): String {
        return split(" ").joinToString(" ") {
            val lowercase = it.lowercase(Locale.UK)
            if (lowercase.isNotEmpty()) {
                StringBuilder().append(if (lowercase[0].isLowerCase()) lowercase[0].titlecase(Locale.UK) else lowercase[0].toString()).append(lowercase.substring(1)).toString()
            } else {
                lowercase
            }
        }
    }

    @JvmStatic
    fun Cursor?.closeCursor() {
        this?.close()
    }
}
