/*
 * Binds a PodcastCard view, and bind casts the model to PodcastCardModel, throwing
 * ClassCastException for any other model.
 */
package ui.viewholder

import model.ListItemModel

class PodcastCardViewHolder(podcastCard: PodcastCard) : BindableViewHolder(podcastCard) {
    override fun bind(viewModel: ListItemModel) {
        val podcastCard = itemView as PodcastCard
        podcastCard.bindPodcast(viewModel as ListItemModel.PodcastCardModel)
    }
}
