/*
 * Contract for a component whose playback can be switched on or off.
 */
package playback

interface Playable {
    fun setEnabled(enabled: Boolean)
    fun isEnabled(): Boolean
}
