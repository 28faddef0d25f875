package model

/**
 * One row of a list built from bindable view holders; each kind of row is a subclass.
 */
sealed class ListItemModel {

    /** A card for one podcast episode. */
    data class PodcastCardModel(val podcast: Podcast) : ListItemModel()
}
