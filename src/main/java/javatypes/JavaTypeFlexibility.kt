package javatypes

/**
 * How a Java type is seen from Kotlin: as one exact type, or as the lower or upper bound of a
 * flexible (platform) type.
 */
enum class JavaTypeFlexibility {
    INFLEXIBLE,
    FLEXIBLE_UPPER_BOUND,
    FLEXIBLE_LOWER_BOUND
}
