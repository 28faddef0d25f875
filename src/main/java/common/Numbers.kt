package common

/**
 * True when the value is exactly 1, as the API's 0/1 flags use it.
 */
fun Int.isOne(): Boolean = this == 1
