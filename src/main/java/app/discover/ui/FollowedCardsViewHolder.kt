/*
 * Holds the row with two cards showing how many authors and tags are followed. bind fills the
 * counters, and each card's click stream maps to its own navigation event.
 */
package app.discover.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discover.R
import app.discover.model.ContentItem.FollowedCounts
import app.discover.model.DiscoverClickEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

internal class FollowedCardsViewHolder(
        view: View
) : RecyclerView.ViewHolder(view) {

    private val authorsCard: View by lazy { itemView.findViewById<View>(R.id.discover_followed_authors_card) }

    private val authorsCounter: TextView by lazy { itemView.findViewById<TextView>(R.id.discover_followed_authors_counter) }

    private val tagsCard: View by lazy { itemView.findViewById<View>(R.id.discover_followed_tags_card) }

    private val tagsCounter: TextView by lazy { itemView.findViewById<TextView>(R.id.discover_followed_tags_counter) }

    /**
     * Counts are shown as plain decimal strings, so 12 becomes "12".
     */
    fun bind(item: FollowedCounts) {
        authorsCounter.text = item.authorsCount.toString()
        tagsCounter.text = item.tagsCount.toString()
    }

    /**
     * Only the first click in each 500 ms window passes, so clicks at 0, 200 and 600 ms emit
     * twice.
     */
    fun authorsClicks(): Observable<DiscoverClickEvent> {
        return authorsCard.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map {
                    DiscoverClickEvent.OpenJalroDex }
    }

    /**
     * Each call returns a fresh observable, and the card's click listener is set only when it is
     * subscribed.
     */
    fun tagsClicks(): Observable<DiscoverClickEvent> {
        return tagsCard.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map { DiscoverClickEvent.OpenFollowedTags }
    }
}
