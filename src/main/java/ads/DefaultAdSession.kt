package ads

/**
 * The session AdsFactory hands out; it holds no state of its own.
 */
class DefaultAdSession : AdSession
