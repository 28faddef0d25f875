package bus

/**
 * Marks a method that receives events from the app's bus; the bus is Otto's, so this is Otto's
 * subscribe annotation.
 */
typealias Subscriber = com.squareup.otto.Subscribe
