/*
 * Gives each feature discovery the numeric id used as its key.
 */
package app.discovery

internal enum class FeatureType(val id: Int) {
    AUTHOR(1),
    ADD_TOPIC(3)
}
