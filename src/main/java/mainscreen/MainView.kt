package mainscreen

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solrodor.news.ui.topic.shared.TeaserListView
import app.ui.SnackBarHost

/**
 * What the main screen offers to the parts running inside it: the new articles button and
 * pull-to-refresh of the topic lists, the mini player and snackbars shown above the bottom
 * navigation.
 */
interface MainView : TeaserListView, SnackBarHost.SnackBarContainer, SwipeRefreshLayout.OnRefreshListener {

    fun releaseMiniPlayer()
}
