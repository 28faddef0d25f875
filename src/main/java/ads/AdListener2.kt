/*
 * Callbacks reporting an ad's load, load failure, error, click and finish.
 */
package ads

interface AdListener2 {
    fun onAdFinished()
    fun onAdError(errorMessage: String)
    fun onAdClicked()
    fun onAdFailedToLoad(errorCode: Int)
    fun onAdLoaded()
}
