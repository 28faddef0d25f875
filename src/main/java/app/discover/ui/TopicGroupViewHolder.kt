/*
 * Renders one group of topics as a titled list of inflated rows and turns taps into click events.
 * bind rebuilds the rows, and each topic adds three observables to topicClickStreams: open,
 * checkbox toggle and background toggle. A toggle flips the shared TopicItem's selected flag,
 * redraws the icon and background, and disables the tapped view for 500 ms. One pending timer is
 * shared by all rows. Callers must subscribe again after each bind, because the list is cleared
 * and refilled.
 */
package app.discover.ui

import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.discover.R
import app.discover.model.ContentItem.TopicGroup
import app.discover.model.ContentItem.TopicItem
import app.discover.model.DiscoverClickEvent
import app.font.TypefaceLoader
import com.jakewharton.rxbinding3.view.clicks
import common.RxDisposables
import common.findActivity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import ui.IconResolver

internal class TopicGroupViewHolder(
        view: View
) : RecyclerView.ViewHolder(view) {

    private val groupName: TextView by lazy { itemView.findViewById<TextView>(R.id.discovery_group_name) }

    private val groupContainer: LinearLayout by lazy { itemView.findViewById<LinearLayout>(R.id.discovery_group_container) }

    /**
     * At most one re-enable timer runs per holder. Starting a new one disposes the old one, and
     * its doOnDispose re-enables that view early.
     */
    private var pendingToggleDisposable: Disposable? = null

    private val inflater by lazy { LayoutInflater.from(itemView.context) }

    /**
     * Holds three streams per topic in inflation order, so a group of 4 topics yields 12 entries.
     */
    val topicClickStreams: MutableList<Observable<DiscoverClickEvent>> = mutableListOf()

    /**
     * Clears listeners on the container's direct children before removing them. It then empties
     * the stream list, so observables tied to the old rows are not handed out again.
     */
    fun bind(topics: TopicGroup) = with(groupContainer) {
        (0 until childCount).map { getChildAt(it) }.forEach { it.setOnClickListener(null) }
        removeAllViews()
        topicClickStreams.clear()
        groupName.text = topics.title
        addTopicViews(topics.items)
    }

    private fun addTopicViews(topics: List<TopicItem>) {
        topics.forEach {
            inflater.addTopicView(it)
        }
    }

    private fun LayoutInflater.addTopicView(topic: TopicItem) {
        val topicView = inflate(R.layout.discover_topic_item, groupContainer, false)
        val name = topicView.findViewById<TextView>(R.id.discover_topic_name)
        val icon = topicView.findViewById<TextView>(R.id.discover_topic_icon)
        val checkbox = topicView.findViewById<ImageView>(R.id.discover_topic_toggle)
        val background = topicView.findViewById<ImageView>(R.id.discover_tablet_selection_background)

        bindTopic(topic, name, icon, checkbox, background)

        topicClickStreams.add(topicView.topicViewClicks(topic))
        topicClickStreams.add(checkbox.toggleCheckboxClicks(background, topic))
        topicClickStreams.add(checkbox.toggleBackgroundClicks(background, topic))

        groupContainer.addView(topicView)
    }

    private fun View.topicViewClicks(topic: TopicItem): Observable<DiscoverClickEvent> {
        return clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map { DiscoverClickEvent.OpenTopic(topic) }
    }

    private fun bindTopic(
            topic: TopicItem,
            nameView: TextView,
            iconView: TextView,
            checkboxView: ImageView,
            backgroundView: ImageView) {
        nameView.text = topic.title
        // TypefaceLoader.load is called once per topic row on every bind.
        iconView.typeface = TypefaceLoader.load(itemView.context, itemView.context.getString(R.string.icons_dynamic_font))
        iconView.text = IconResolver.resolveIcon(
                topic.icon,
                itemView.context.getString(R.string.sections_icon))
        checkboxView.setImageDrawable(createToggleIcon(topic.selected))
        backgroundView.setImageDrawable(createBackground(topic.selected))
    }

    private fun createBackground(toggled: Boolean): Drawable =
            if (toggled) {
                ColorDrawable(ContextCompat.getColor(itemView.context, R.color.colorPrimary))
            } else {
                ColorDrawable(ContextCompat.getColor(itemView.context, R.color.colorSurfaceVariant))
            }

    private fun createToggleIcon(toggled: Boolean): Drawable =
            if (toggled) {
                AppCompatResources.getDrawable(itemView.context, R.drawable.ic_topic_tablet_checked_v2)!!
            } else {
                AppCompatResources.getDrawable(itemView.context, R.drawable.ic_topic_tablet_unchecked_v2)!!
            }


    /**
     * Flips the model flag in place, so the change survives rebinding the same TopicItem. For
     * example, false becomes true, and the checked icon and primary-colour background are drawn.
     */
    private fun toggleTopic(
            topic: TopicItem,
            checkbox: ImageView,
            background: ImageView
    ): DiscoverClickEvent.ToggleTopic {
        topic.selected = !topic.selected
        updateToggleIcons(checkbox, topic.selected, background)
        return DiscoverClickEvent.ToggleTopic(topic)
    }

    private fun updateToggleIcons(
            checkbox: ImageView,
            toggled: Boolean,
            background: ImageView
    ) {
        checkbox.setImageDrawable(createToggleIcon(toggled))
        background.setImageDrawable(createBackground(toggled))
        // AnimatedVectorDrawable exists only from API 21. A fresh drawable was just set, so the
        // animation starts from its first frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (checkbox.drawable is AnimatedVectorDrawable) {
                (checkbox.drawable as AnimatedVectorDrawable).start()
            }
        }
    }

    private fun ImageView.toggleBackgroundClicks(
            background: ImageView,
            topic: TopicItem
    ): Observable<DiscoverClickEvent> {
        // Listens on the background while the receiver is the checkbox, so both views redraw.
        // doOnNext comes before throttleFirst, so every tap, even a dropped one, disables the
        // background and restarts the 500 ms timer.
        return background.clicks()
                .doOnNext { disableViewTemporarily(background) }
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map {
                    toggleTopic(
                            topic,
                            this,
                            background
                    )
                }
    }

    private fun ImageView.toggleCheckboxClicks(
            background: ImageView,
            topic: TopicItem
    ): Observable<DiscoverClickEvent> {
        // Same flow as toggleBackgroundClicks, but the checkbox drives it and is the view
        // disabled.
        return clicks()
                .doOnNext { disableViewTemporarily(this) }
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map {
                    toggleTopic(
                            topic,
                            this,
                            background
                    )
                }
    }

    // Keeps the view disabled until the throttle window has passed.
    private fun disableViewTemporarily(view: View) {
        // Disposing the previous timer fires its doOnDispose, which re-enables whichever view it
        // held before this view is disabled.
        RxDisposables.dispose(pendingToggleDisposable)
        // doOnSubscribe disables the view as soon as the timer starts. Completion and early
        // disposal both lead to the same re-enable.
        pendingToggleDisposable = createDelayedComplete()
                .doOnSubscribe { disableView(view, it) }
                .doOnDispose { enableViewIfActive(view) }
                .subscribe { enableViewIfActive(view) }
    }

    private fun disableView(view: View, d: Disposable) {
        view.isEnabled = false
    }

    private fun enableViewIfActive(view: View) {
        // The view stays disabled once the activity is finishing. findActivity must find an
        // activity, or the assertion throws.
        val activity = itemView.findActivity()!!
        if (!activity.isFinishing) {
            view.isEnabled = true
        }
    }

    /**
     * Completes after 500 ms, matching the throttle window. It delivers on the main thread, so the
     * view is enabled there.
     */
    private fun createDelayedComplete(): Completable =
            Completable.complete()
                    .delay(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
}
