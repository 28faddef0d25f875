/*
 * Two singleton states, Off and On, for a binary toggle.
 */
package feed.adapter

sealed class ToggleState {
    object Off : ToggleState()
    object On : ToggleState()
}
