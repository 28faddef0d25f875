package model

import app.podcasts.model.PodcastItem
import app.podcasts.ui.DeepLinkHandler
import io.reactivex.Observer

/**
 * One row of a list built from bindable view holders; each kind of row is a subclass.
 */
sealed class ListItemModel {

    /** A card for one podcast episode of the grid; its taps go to clicks. */
    data class PodcastCardModel(val podcast: PodcastItem.Playable, val clicks: Observer<DeepLinkHandler>) : ListItemModel()
}
