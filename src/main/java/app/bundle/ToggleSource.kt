/*
 * Contract for a source that reports an enabled flag and streams a name.
 */
package app.bundle

import app.reactive.ValueStream

interface ToggleSource {
    fun isEnabled(): Boolean
    fun observeName(): ValueStream<String>
}
