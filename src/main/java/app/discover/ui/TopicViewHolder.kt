/*
 * Binds a topic row showing its title, an icon glyph and a check toggle, and exposes the row's
 * clicks as streams of DiscoverClickEvent. bind stores the TopicItem in itemView.tag, and both
 * click streams read it back from there, so bind must run before any click is mapped. Toggle
 * clicks flip the item's isChecked in place, play the matching state-change animation and emit
 * ToggleTopic, while a separate timer keeps the toggle disabled through the 500 ms throttle
 * window. Row clicks emit OpenTopic for the same stored item.
 */
package app.discover.ui

import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.discover.R
import app.font.TypefaceLoader
import common.findActivity
import common.disposeSafely
import common.touchDelegateFor
import com.jakewharton.rxbinding3.view.clicks
import ui.IconResolver
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import app.discover.model.DiscoverClickEvent
import app.discover.model.ContentItem.TopicItem
import views.hitRect

class TopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  private val titleView: TextView by lazy { itemView.findViewById(R.id.discover_topic_name) }
  private val topicIconView: TextView by lazy { itemView.findViewById(R.id.discover_topic_icon) }
  private val toggleView: ImageView by lazy { itemView.findViewById(R.id.discover_topic_toggle) }

  //cache
  private val defaultIcon by lazy { itemView.context.getString(R.string.sections_icon) }

  /**
   * Pending re-enable timer; it is replaced on every toggle tap, so only the latest tap's timer
   * can re-enable the toggle.
   */
  private var disposable: Disposable? = null

  init {
    // Deferred with post so the hit rect is read later, not during construction, when the view has
    // not been laid out yet.
    itemView.post { installTouchDelegate(itemView, this) } // to allow for toggle to contain hit location of the whole cell
  }

  /**
   * Runs from doOnNext ahead of throttleFirst, so every tap, including taps the throttle drops,
   * disables the toggle and restarts the 500 ms timer; the toggle comes back 500 ms after the last
   * tap.
   */
  private fun disableToggleDuringThrottleAtomic() {

    // Cancel any previous command
    disposable.disposeSafely()

    // Disable the toggle and make sure it comes back
    disposable = Completable.complete()
      .delay(500, TimeUnit.MILLISECONDS)
      .doOnSubscribe { toggleView.isEnabled = false }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        // Let the toggle 'wake up' again. Only do this when not Finishing.
        val toToggleFor = itemView.findActivity()!!
        if (!toToggleFor.isFinishing) {
          toggleView.isEnabled = true
        }
      }
  }

  private fun installTouchDelegate(it: View, holder: TopicViewHolder) {
    it.touchDelegate = holder.toggleView.touchDelegateFor(it.hitRect())
  }

  /**
   * Mutates the bound TopicItem itself, so the flipped state lives on that object and is what the
   * next bind of it draws. Example: isChecked false becomes true, the unchecked-to-checked
   * animation plays, and ToggleTopic carries the item with isChecked true.
   */
  private fun View.toggleTopic(): DiscoverClickEvent {
    val topicItem = getTopicItem()
    topicItem.isChecked = !topicItem.isChecked
    setToggleState(topicItem.isChecked)
    return DiscoverClickEvent.ToggleTopic(topicItem)
  }

  private fun View.getTopicItem(): TopicItem = tag as TopicItem

  /**
   * On API 21 and up, picks the transition animation that ends in the new state and starts it;
   * older versions get the static icon with no animation.
   */
  private fun setToggleState(checked: Boolean) {
    // Update drawable
    val drawable =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        if (checked) {
          AppCompatResources.getDrawable(itemView.context, R.drawable.discover_avd_unchecked_checked)
        } else {
          AppCompatResources.getDrawable(itemView.context, R.drawable.discover_avd_checked_unchecked)
        }
      } else {
        getToggleDrawable(checked)
      }
    toggleView.setImageDrawable(drawable)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // The type check guards the cast and start; any other drawable type is simply shown without
      // animating.
      if (toggleView.drawable is AnimatedVectorDrawable) {
        (toggleView.drawable as AnimatedVectorDrawable).start()
      }
    }
  }

  private fun getToggleDrawable(checked: Boolean): Drawable =
    if (checked) {
      AppCompatResources.getDrawable(itemView.context, R.drawable.ic_topic_checked_v2)
    } else {
      AppCompatResources.getDrawable(itemView.context, R.drawable.ic_topic_unchecked_v2)
    }!!

  fun bind(topicItem: TopicItem) {
    itemView.tag = topicItem
    titleView.text = topicItem.title
    topicIconView.typeface = TypefaceLoader.load(itemView.context, itemView.context.getString(R.string.icons_dynamic_font))
    topicIconView.text = IconResolver.resolveIcon(topicItem.icon, defaultIcon)
    // Static icon with no animation, so a recycled row shows its current state immediately.
    toggleView.setImageDrawable(getToggleDrawable(topicItem.isChecked))
  }

  // toggle topic events
  fun toggleClicks(): Observable<DiscoverClickEvent> = toggleView.clicks()
    .doOnNext { disableToggleDuringThrottleAtomic() }
    .throttleFirst(500, TimeUnit.MILLISECONDS)
    .map { itemView.toggleTopic() }

  // open topic events
  fun openClicks(): Observable<DiscoverClickEvent> = itemView.clicks()
    .throttleFirst(500, TimeUnit.MILLISECONDS)
    .map<DiscoverClickEvent> { DiscoverClickEvent.OpenTopic(itemView.getTopicItem()) }
}
