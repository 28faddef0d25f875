package ui.viewholder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import app.podcasts.ui.DeepLinkHandler
import com.coventry.telegraph.R
import model.ListItemModel

/**
 * The card of one podcast episode in the grid: title, subtitle and a play button that shows whether
 * the episode plays. A tap on the button hands the model's clicks a PlayClick, a tap on the card a
 * PlayRequest.
 */
class PodcastCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val title: TextView
    private val subtitle: TextView
    private val playButton: ImageButton

    init {
        LayoutInflater.from(context).inflate(R.layout.podcast_card, this, true)
        title = findViewById(R.id.podcast_card_title)
        subtitle = findViewById(R.id.podcast_card_subtitle)
        playButton = findViewById(R.id.podcast_card_play_button)
    }

    fun bindPodcast(model: ListItemModel.PodcastCardModel) {
        val podcast = model.podcast
        title.text = podcast.title()
        subtitle.text = podcast.subtitle()
        playButton.setImageResource(if (podcast.isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        playButton.setOnClickListener { model.clicks.onNext(DeepLinkHandler.PlayClick(podcast)) }
        setOnClickListener { model.clicks.onNext(DeepLinkHandler.PlayRequest(podcast)) }
    }
}
