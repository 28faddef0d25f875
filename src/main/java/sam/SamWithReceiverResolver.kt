package sam

/**
 * Tells which single-abstract-method interfaces take their first parameter as a receiver.
 */
interface SamWithReceiverResolver
