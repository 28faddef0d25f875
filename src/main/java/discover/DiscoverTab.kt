package discover

/**
 * One followed tag or author, as listed on the followed-content screens. Kotlin callers read it
 * both by its stored names (name, key, isSelected) and by the names the screens use (title, id,
 * selected).
 */
data class DiscoverTab(
    val type: Type,
    val name: String,
    val key: String,
    val imageUrl: String? = null,
    val isSelected: Boolean = false,
    /** A tag's icon as a hex character code of the icon font; null shows the default icon. */
    val icon: String? = null,
    /** When known, shown under an author's name. */
    val date: String? = null
) {

    val title: String get() = name

    /**
     * The topic key, which is what navigation opens.
     */
    val id: String get() = key

    val selected: Boolean get() = isSelected

    /**
     * Author keys carry the author prefix of the topic cache.
     */
    val isAuthor: Boolean get() = type == Type.Authors

    /**
     * The code travels as an Intent extra to pick the followed-content screen.
     */
    enum class Type(val code: Int) {
        Tags(0),
        Authors(1),

        /** The trailing row that the followed lists append after their items. */
        Placeholder(2)
    }

    companion object {

        /**
         * No item to open: a view state holding this renders its list instead of navigating.
         */
        fun none(): DiscoverTab? = null

        fun placeholder(): DiscoverTab = DiscoverTab(Type.Placeholder, "", "")
    }
}
