package onboarding

/**
 * The groups of the onboarding edition, in stored order, read one after the other. Groups and
 * pages are two readings of the same list and share one position; a new object, or resetPages,
 * starts before the first group.
 */
class OnboardingTopics(private val groups: List<OnboardingGroup>) {

    private var position = -1

    val pagesCount: Int get() = groups.size

    /**
     * The group at the current position; read it only after nextPage has moved onto a group.
     */
    val currentPage: OnboardingGroup get() = groups[position]

    /**
     * Moves on and returns that group, or null once every group has been read.
     */
    fun nextGroup(): OnboardingGroup? {
        nextPage()
        return groups.getOrNull(position)
    }

    /**
     * Moving past the last page is allowed; currentPage then has nothing to return.
     */
    fun nextPage() {
        if (position < groups.size) {
            position++
        }
    }

    fun resetPages() {
        position = -1
    }

    companion object {

        /**
         * The same groups with a position of its own, so readers of a shared (cached) edition do
         * not move each other's position.
         */
        @JvmStatic
        fun copyOf(other: OnboardingTopics): OnboardingTopics = OnboardingTopics(other.groups)
    }
}
