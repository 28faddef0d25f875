package ads

/**
 * One advertising session of the app, as AdsFactory provides it.
 */
interface AdSession
