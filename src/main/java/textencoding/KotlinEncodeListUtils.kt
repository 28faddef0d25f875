package textencoding

import android.text.SpannableStringBuilder
import android.text.Spanned

object KotlinEncodeListUtils {

    /**
     * Joins the items with the separator, keeping each item's spans: ["Ann", "Bo"] and ", " give
     * "Ann, Bo".
     */
    @JvmStatic
    fun encodeSpannableStringList(items: List<CharSequence>, separator: CharSequence): Spanned {
        val builder = SpannableStringBuilder()
        items.forEachIndexed { index, item ->
            if (index > 0) {
                builder.append(separator)
            }
            builder.append(item)
        }
        return builder
    }
}
