package supply

import app.reactive.ValueStream

/**
 * A [ValueStream] written as a lambda: the lambda runs on every get.
 */
fun interface ValueSupplier<out T> : ValueStream<T>
