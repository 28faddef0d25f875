/*
 * A predicate callable with zero or one argument that always returns true.
 */
package app.rx

internal object AlwaysTrue : () -> Boolean, (Any) -> Boolean {
    override fun invoke(): Boolean {
        return true
    }

    override fun invoke(@Suppress("UNUSED_PARAMETER") ignored: Any): Boolean {
        return true
    }
}
