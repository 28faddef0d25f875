package mainscreen

import android.view.View

/**
 * What the main screen offers to the parts running inside it: the new articles button, the mini
 * player and snackbars shown above the bottom navigation.
 */
interface MainView {

    /**
     * Shows the new articles button, if [topicKey] is the topic currently on screen.
     */
    fun onTopicUpdated(topicKey: String)

    fun hideNewArticlesButton(topicKey: String)

    fun onNavigationRefresh()

    fun releaseMiniPlayer()

    fun showInfoSnackbar(message: String)

    fun showErrorSnackbar(message: String)

    fun showSnackbarWithAction(message: String, action: String, actionListener: View.OnClickListener)
}
