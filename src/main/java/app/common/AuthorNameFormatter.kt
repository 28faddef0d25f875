package app.common

import com.jaltevio.model.Author

/**
 * Joins author names (or ids) into one string for display, analytics and intent extras.
 */
object AuthorNameFormatter {

    /**
     * Joins the items with the separator, e.g. ["Ann", "Bo"] and ", " give "Ann, Bo". An
     * [Author] counts by its name; null items and authors without a name are left out.
     */
    @JvmStatic
    fun join(items: List<*>, separator: String): String =
            items.mapNotNull { item -> if (item is Author) item.name else item?.toString() }
                    .joinToString(separator)
}
