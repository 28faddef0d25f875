package ui.viewholder

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.coventry.telegraph.R
import common.findActivity
import model.ListItemModel

/**
 * The card of one podcast episode in a list: title, subtitle and a play button that plays the
 * episode through the media session of the activity holding the card.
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
        // The podcast id is the player's media id.
        playButton.setOnClickListener { play(podcast.id()) }
    }

    /**
     * Does nothing while the activity has no media controller (the session is not connected).
     */
    private fun play(mediaId: String) {
        val activity: Activity = findActivity() ?: return
        MediaControllerCompat.getMediaController(activity)
            ?.transportControls
            ?.playFromMediaId(mediaId, Bundle.EMPTY)
    }
}
