/*
 * Binds article teasers to a TeaserCard and turns its taps into click events. Card, comment, tag
 * and bookmark taps are subscribed once in the constructor and pushed into clicksSubject, which
 * each bind replaces. Full binds go to the presenter, payload binds apply only comment-count and
 * read-state changes, and each bookmark tap disables the bookmark button for BOOKMARK_THROTTLE
 * milliseconds.
 */
package app.teaser.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import app.teaser.clicks.ClickSubject
import common.RxDisposables
import common.findActivity
import feed.adapter.FeedItemView as TeaserAdapterClick
import feed.adapter.TeaserItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import teaser.TeaserCard
import teaser.TeaserPresenter

class TeaserCardViewHolder(view: View, val presenter: TeaserPresenter) :
        TeaserViewHolder(view) {

    /**
     * Pending timer that re-enables the bookmark button; each bookmark tap disposes it and starts
     * a new one, so only the latest runs.
     */
    private var bookmarkDisposable: Disposable? = null
    /**
     * Null until the first bind; clicks before then are dropped by the safe calls in the emit
     * methods.
     */
    var clicksSubject: ClickSubject<TeaserAdapterClick>? = null
        private set

    init {
        addAttachListener(view)
        // Subscribed once per holder and kept across rebinds, so each event reads clicksSubject
        // and adapterPosition at the moment of the tap.
        subscribeClicks()
    }

    private val teaserCard2: TeaserCard
        get() = itemView as TeaserCard

    /**
     * throttleFirst passes the first tap and drops further taps for the next 1000 ms; taps at 0,
     * 400 and 1100 ms yield events for 0 and 1100.
     */
    private fun commentClicks(): Observable<TeaserAdapterClick> = teaserCard2.commentsClicks
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .map(::mapCommentClick)

    private fun mapCommentClick(unit: Unit) = TeaserAdapterClick.Comment(itemView, adapterPosition)

    private fun tagClicks(): Observable<TeaserAdapterClick> = teaserCard2.tagClicks
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .map(::mapTagClick)

    private fun mapTagClick(unit: Unit) = TeaserAdapterClick.Tag(itemView, adapterPosition)

    /**
     * doOnNext runs before the throttle, so every tap that reaches it disables the button and
     * restarts the 2000 ms re-enable timer.
     */
    private fun bookmarkClicks(): Observable<TeaserAdapterClick> = teaserCard2.bookmarkClicks
            .doOnNext(::disableBookmarksDuringThrottle)
            .throttleFirst(BOOKMARK_THROTTLE, TimeUnit.MILLISECONDS)
            .map(::mapBookmarkClick)

    private fun bindPayloads(item: TeaserItem, payloads: List<Any>) {
        // Every payload is read in order, and each must be a Bundle; either key may be missing.
        for (entry in payloads) {
            val payload = entry as Bundle
            // Both branches cast the item to ArticleItem, so payload binds are only valid for
            // article items.
            if (payload.containsKey("payload_comments_count")) {
                val commentCount = payload.getInt("payload_comments_count")
                teaserCard2.updateCommentsCount(presenter.commentsState((item as TeaserItem.ArticleItem).article), commentCount)
            }
            if (payload.containsKey("payload_is_read")) {
                val isRead = payload.getBoolean("payload_is_read")
                presenter.setRead((item as TeaserItem.ArticleItem).article, isRead)
            }
        }
    }

    private fun addAttachListener(view: View) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                presenter.onAttached()
            }

            override fun onViewDetachedFromWindow(v: View?) {
                presenter.onDetached()
            }

        })
    }

    @SuppressLint("CheckResult")
    private fun subscribeClicks() {
        bookmarkClicks().subscribe(::emitBookmarkClick)
        commentClicks().subscribe(::emitCommentClick)
        tagClicks().subscribe(::emitTagClick)
        teaserClicks().subscribe(::emitTeaserClick)
    }

    private fun mapBookmarkClick(unit: Unit) = TeaserAdapterClick.Bookmark(itemView, adapterPosition)

    private fun emitBookmarkClick(e: TeaserAdapterClick) {
        clicksSubject?.onNext(e)
    }

    private fun emitCommentClick(e: TeaserAdapterClick) {
        clicksSubject?.onNext(e)
    }

    private fun emitTagClick(e: TeaserAdapterClick) {
        clicksSubject?.onNext(e)
    }

    private fun emitTeaserClick(e: TeaserAdapterClick) {
        clicksSubject?.onNext(e)
    }

    private fun mapTeaserClick(unit: Unit) = TeaserAdapterClick.Teaser(itemView, adapterPosition)

    private fun teaserClicks(): Observable<TeaserAdapterClick> {
        return itemView.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .map(::mapTeaserClick)
    }

    private fun bindItem(item: TeaserItem, payloads: List<Any>) {
        // Non-empty payloads mean a partial update, so the full article bind is skipped; empty
        // payloads bind the whole article.
        if (payloads.isNotEmpty()) {
            bindPayloads(item, payloads)
        } else {
            val ui = (item as TeaserItem.ArticleItem).article
            presenter.bindArticle(ui)
        }
    }

    private fun disableBookmarksDuringThrottle(unit: Unit) {
        throttleBookmarks()
    }

    // Disables the bookmark button until the bookmark throttle window has passed.
    private fun throttleBookmarks() {
        val teaserCard = teaserCard2
        RxDisposables.dispose(bookmarkDisposable)

        // doOnSubscribe disables the button at once, and the completion callback enables it again
        // after the delay.
        bookmarkDisposable = delayedBookmarkComplete()
                .doOnSubscribe { restoreBookmark(teaserCard, it) }
                .subscribe { enableBookmarkAfterThrottle(teaserCard) }
    }

    /**
     * Completable.delay emits on a background scheduler by default, so observeOn moves completion
     * to the main thread before the view is touched.
     */
    private fun delayedBookmarkComplete() = Completable.complete()
            .delay(BOOKMARK_THROTTLE, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())

    private fun restoreBookmark(teaserCard: TeaserCard, disposable: Disposable) {
        teaserCard.setBookmarkEnabled(false)
    }

    private fun enableBookmarkAfterThrottle(teaserCard: TeaserCard) {
        // findActivity must return an activity here, since !! throws otherwise; the button stays
        // disabled if that activity is finishing.
        if (itemView.findActivity()!!.isFinishing.not()) {
            teaserCard.setBookmarkEnabled(true)
        }
    }

    override fun bind(item: TeaserItem, position: Int, payloads: List<Any>, clicks: ClickSubject<TeaserAdapterClick>) {
        // Stored before binding so that taps from now on reach the subject passed with the current
        // item.
        clicksSubject = clicks
        bindItem(item, payloads)
    }

    companion object {
        const val BOOKMARK_THROTTLE = 2000L
    }
}
