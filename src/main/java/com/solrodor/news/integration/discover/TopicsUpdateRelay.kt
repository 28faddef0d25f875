/*
 * Turns two kinds of bus events into one stream of DiscoverTopic values: TacoListUpdated emits
 * CONFIG_REQUEST, and SelectedTopicsUpdatedEvent emits a value chosen by its origin. Registration
 * with SharedServices.bus runs on uiScheduler after construction, so events posted before that are
 * not delivered here. Callers read the stream through observe(), which hides the subject.
 */
package com.solrodor.news.integration.discover

import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.jaltevio.shared.SharedServices
import com.squareup.otto.Subscribe
import io.reactivex.Observable
import io.reactivex.Scheduler
import app.teaser.clicks.ClickSubject
import app.taco.TacoListUpdated
import model.DiscoverTopic

class TopicsUpdateRelay(private val uiScheduler: Scheduler) {

    private val topicsSubject: ClickSubject<DiscoverTopic> = ClickSubject.create()

    init {
        // Registers this relay with the shared event bus on the UI scheduler
        io.reactivex.Completable.fromAction {
            registerBus()
        }.subscribeOn(uiScheduler).subscribe()
    }

    private fun registerBus() {
        SharedServices.bus.register(this)
    }

    fun observe(): Observable<DiscoverTopic> = topicsSubject.hide()

    @Subscribe
    fun onConfigUpdated(configEvent: TacoListUpdated) {
        this.topicsSubject.onNext(DiscoverTopic.CONFIG_REQUEST)
    }

    @Subscribe
    fun onTacosListUpdated(event: SelectedTopicsUpdatedEvent) {
        // Origins 0 to 3 map in order; for example, origin 2 emits AUTHOR_DIALOG, and any other
        // value throws inside the bus callback instead of emitting.
        this.topicsSubject.onNext(when (event.origin) {
            0 -> DiscoverTopic.DISCOVER
            1 -> DiscoverTopic.TOPIC_DETAIL
            2 -> DiscoverTopic.AUTHOR_DIALOG
            3 -> DiscoverTopic.AUTHOR_FOLLOWED

            else -> throw IllegalArgumentException("Unknown event origin: ${event.origin}")
        })
    }
}
