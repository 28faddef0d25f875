/*
 * Turns a stream of bookmark-list actions into UI results: loading the saved articles, removing
 * some with an undo window, and restoring the latest removal. The public actionTransformer shares
 * the action stream and routes each action by type to its own pipeline. It merges the results, and
 * any other action type ends the stream with an error. Each pipeline works on BookmarkRepository,
 * reloads the list as teaser items with a trailing spacer, and logs analytics. The removal and
 * undo pipelines share undoQueue: a removal adds an entry, and that removal's timeout consumer
 * takes it out again.
 */
package com.solrodor.news.bookmarks.ui.list

import app.analytics.AnalyticsModule
import app.bookmarks.BookmarkRepository
import app.loading.LoadingTransformer
import app.login.LoginController
import com.jaltevio.model.ArticleUi
import common.RxDisposables
import common.SchedulerProvider
import feed.adapter.TeaserItem
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.functions.Consumer
import java.util.LinkedList

class BookmarksActionProcessor constructor(
    private val repository: BookmarkRepository,
    private val account: LoginController,
    private val schedulerProvider: SchedulerProvider,
    private val analyticsModule: AnalyticsModule
) {

    // Article ids of removals that can still be undone
    private val undoQueue: LinkedList<List<String>> = LinkedList<List<String>>()

    /**
     * The screen composes its whole action stream through this, so that transformAll can split the
     * stream by type; only this class can replace it.
     */
    var actionTransformer: ObservableTransformer<BookmarksAction, BookmarksResult> =
        ObservableTransformer<BookmarksAction, BookmarksResult>(::transformAll)
        private set

    private val loadTransformer: ObservableTransformer<BookmarksAction.LoadBookmarksAction, BookmarksResult.LoadBookmarksResult> =
        ObservableTransformer(::loadBookmarksActions)

    private val removeTransformer: ObservableTransformer<BookmarksAction.RemoveBookmarksAction, BookmarksResult.RemoveBookmarksResult> =
        ObservableTransformer(::removeBookmarksActions)

    private val undoTransformer: ObservableTransformer<BookmarksAction.UndoAction, BookmarksResult.UndoResult> =
        ObservableTransformer(::undoTransformerFor)

    private fun restoreBookmarks(articleIds: List<String>): Completable {
        return repository.addArticleBookmarks(articleIds)
    }

    private fun addToUndoQueue(articleIds: List<String>): CompletableSource {
        return Completable.fromAction { addArticleIdsToUndoQueue(articleIds) }
    }

    /**
     * Each entry is the full id list of one removal, appended only after the repository removal
     * and its tracking have completed.
     */
    private fun addArticleIdsToUndoQueue(articleIds: List<String>) {
        undoQueue.add(articleIds)
    }

    /**
     * Copies the list and adds one EmptySpaceItem at the end, so three articles give four items.
     * An empty list is returned as it is, with no spacer.
     */
    private fun appendSpaceInNotEmpty(list: List<TeaserItem>): List<TeaserItem> {
        return if (list.isNotEmpty()) {
            val newList: ArrayList<TeaserItem> = ArrayList<TeaserItem>()
            newList.addAll(list)
            newList.add(TeaserItem.EmptySpaceItem)
            newList
        } else {
            list
        }
    }

    private fun handleUnknownActions(actions: Observable<BookmarksAction>): Observable<BookmarksResult> {
        return actions
            .filter(::isUnknownAction)
            .flatMap(::unknownActionError)
    }

    /**
     * LoadBookmarksAction and UndoAction are referenced as values and compared by identity.
     * RemoveBookmarksAction carries ids, so it is matched by type. Anything else counts as
     * unknown.
     */
    private fun isUnknownAction(v: BookmarksAction): Boolean {
        return v !== BookmarksAction.LoadBookmarksAction
                && v !is BookmarksAction.RemoveBookmarksAction
                && v !== BookmarksAction.UndoAction
    }

    /**
     * Emitting an error instead of dropping the action terminates the merged result stream.
     */
    private fun unknownActionError(w: BookmarksAction): Observable<BookmarksResult> {
        return Observable.error(IllegalArgumentException("Unknown Action type: $w"))
    }

    /**
     * Every list the repository emits is converted separately, so this stream yields one teaser
     * list per repository emission.
     */
    private fun loadBookmarkItems(): Observable<List<TeaserItem>> {
        return repository.getBookmarkedArticles()
            .flatMapSingle(::toTeaserItems)
            .map(::appendSpaceInNotEmpty)
    }

    private fun isLoggedIn(): Boolean {
        return account.hasStoredProfile()
    }

    private fun loadBookmarksTransformer(): ObservableTransformer<List<TeaserItem>, BookmarksResult.LoadBookmarksResult> {
        return LoadingTransformer.loadAsync(
            BookmarksResult.LoadBookmarksResult::class.java,
            BookmarksResult.LoadBookmarksResult.Loading,
            ::loadSuccessResult,
            ::loadErrorResult,
            schedulerProvider.ioScheduler(),
            schedulerProvider.mainThreadScheduler()
        )
    }

    /**
     * The login state is read as each result is built, not when loading starts.
     */
    private fun loadSuccessResult(articles: List<TeaserItem>): BookmarksResult.LoadBookmarksResult.Success {
        return BookmarksResult.LoadBookmarksResult.Success(articles, isLoggedIn())
    }

    private fun loadErrorResult(t: Throwable): BookmarksResult.LoadBookmarksResult.Error {
        return BookmarksResult.LoadBookmarksResult.Error(t)
    }

    private fun loadBookmarksActions(actions: Observable<BookmarksAction.LoadBookmarksAction>): Observable<BookmarksResult.LoadBookmarksResult> {
        return actions.flatMap(::loadBookmarksFor)
    }

    /**
     * The count is logged for every emitted list before that list becomes a result.
     */
    private fun loadBookmarksFor(it: BookmarksAction.LoadBookmarksAction): Observable<BookmarksResult.LoadBookmarksResult> {
        return loadBookmarkItems()
            .doOnNext(::recordBookmarkCount)
            .compose(loadBookmarksTransformer())
    }

    /**
     * Hands both values, the consumer and SNACKBAR_DURATION_MS to RxDisposables.pairWithDelay;
     * here the consumer is the one that drops a removal from undoQueue.
     */
    private fun <T> pairWithDelayed(immediate: T, delayed: T, actionAfterDelay: Consumer<in Long>): Observable<T> {
        return RxDisposables.pairWithDelay(
            SNACKBAR_DURATION_MS,
            immediate,
            delayed,
            actionAfterDelay
        )
    }

    private fun removeFromRepository(articleIds: List<String>): Completable {
        return repository.removeArticleBookmarks(articleIds)
    }

    private fun removeBookmarksActions(actions: Observable<BookmarksAction.RemoveBookmarksAction>): Observable<BookmarksResult.RemoveBookmarksResult> {
        return actions.flatMap(::removeBookmarksFor)
    }

    /**
     * The steps run in order: remove the ids, log one event per id, queue them for undo, then
     * reload the list, so the reload already reflects the removal. If the repository removal
     * fails, nothing is logged or queued.
     */
    private fun removeBookmarksFor(action: BookmarksAction.RemoveBookmarksAction): Observable<BookmarksResult.RemoveBookmarksResult> {
        return removeFromRepository(action.articleIds)
            .andThen(trackRemovedFromBookmarks(action))
            .andThen(addToUndoQueue(action.articleIds))
            .andThen(loadBookmarkItems())
            .compose(removeBookmarksTransformer(action))
    }

    /**
     * Unlike the load and undo transformers, the success mapper here returns an Observable, so one
     * reloaded list yields both a Success and a HideUiNotification.
     */
    private fun removeBookmarksTransformer(action: BookmarksAction.RemoveBookmarksAction): ObservableTransformer<List<TeaserItem>, BookmarksResult.RemoveBookmarksResult> {
        return LoadingTransformer.loadWithUpstream(
            BookmarksResult.RemoveBookmarksResult::class.java,
            BookmarksResult.RemoveBookmarksResult.Loading,
            { articles ->
                removeSuccessOrSnackbar(action, articles)
            },
            ::removeErrorResult,
            schedulerProvider.ioScheduler(),
            schedulerProvider.mainThreadScheduler()
        )
    }

    /**
     * The immediate Success carries the reloaded list and login state. HideUiNotification and the
     * timeout consumer are tied to this action's ids.
     */
    private fun removeSuccessOrSnackbar(
        action: BookmarksAction.RemoveBookmarksAction,
        articles: List<TeaserItem>
    ): Observable<BookmarksResult.RemoveBookmarksResult> {
        return pairWithDelayed(
            BookmarksResult.RemoveBookmarksResult.Success(articles, isLoggedIn()),
            BookmarksResult.RemoveBookmarksResult.HideUiNotification,
            undoTimeoutAction(action)
        )
    }

    private fun removeErrorResult(t: Throwable): BookmarksResult.RemoveBookmarksResult.Error {
        return BookmarksResult.RemoveBookmarksResult.Error(t)
    }

    private fun undoTimeoutAction(action: BookmarksAction.RemoveBookmarksAction): Consumer<Long> {
        return Consumer { removeFromUndoQueue(action, it) }
    }

    /**
     * LinkedList.remove(Object) drops the first entry equal to action.articleIds by list equality,
     * so with two removals of identical ids, each timeout drops one matching entry.
     */
    private fun removeFromUndoQueue(
        action: BookmarksAction.RemoveBookmarksAction,
        l: Long
    ) {
        undoQueue.remove(action.articleIds)
    }

    /**
     * cast widens each ArticleItem to TeaserItem so that toList yields List<TeaserItem>; an empty
     * input gives an empty list.
     */
    private fun toTeaserItems(articles: List<ArticleUi>): Single<List<TeaserItem>> {
        return Observable.fromIterable(articles)
            .map(::toTeaserItem)
            .cast(TeaserItem::class.java)
            .toList()
    }

    private fun toTeaserItem(it: ArticleUi): TeaserItem.ArticleItem {
        return TeaserItem.ArticleItem(it)
    }

    /**
     * The spacer is filtered out, so three articles plus the trailing spacer log a count of 3.
     */
    private fun recordBookmarkCount(list: List<TeaserItem>) {
        analyticsModule.whenBookmarksScreen().onBookmarkCount(list.filter {
            it != TeaserItem.EmptySpaceItem
        }.size)
    }

    /**
     * The map runs once per id when the Completable is subscribed, logging one removal event per
     * id; the mapped values themselves are discarded.
     */
    private fun trackRemovedFromBookmarks(action: BookmarksAction.RemoveBookmarksAction): Completable {
        return Completable.fromObservable(
            Observable
                .fromIterable(action.articleIds)
                .map(::trackRemovedItem)
        )
    }

    private fun trackRemovedItem(it: String) {
        analyticsModule.whenBookmarksScreen().trackRemovedFromBookmarksList(it)
    }

    private fun trackUndoActions(): Completable {
        // Tracks the ids of the latest queued removal, the same entry that undoActionFor restores.
        return Completable.fromObservable(
            Observable
                .fromIterable(undoQueue.last)
                .map(::trackUndoItem)
        )
    }

    private fun trackUndoItem(it: String) {
        analyticsModule.whenBookmarksScreen().trackUndoActionOnList(it)
    }

    private fun undoTransformerFor(actions: Observable<BookmarksAction.UndoAction>): Observable<BookmarksResult.UndoResult> {
        return actions.flatMap(::undoActionFor)
    }

    private fun undoActionFor(it: BookmarksAction.UndoAction): Observable<BookmarksResult.UndoResult> {
        // Requires a non-empty undo queue, because LinkedList.last throws NoSuchElementException
        // otherwise. The entry is not dequeued here and leaves only when its timeout fires.
        val articleIds: List<String> = undoQueue.last

        // Because the entry stays queued, a second undo within the window restores and logs the
        // same ids again.
        return restoreBookmarks(articleIds)
            .andThen(trackUndoActions())
            .andThen(loadBookmarkItems())
            .compose(undoBookmarksTransformer())
    }

    private fun undoBookmarksTransformer(): ObservableTransformer<List<TeaserItem>, BookmarksResult.UndoResult> {
        return LoadingTransformer.loadAsync(
            BookmarksResult.UndoResult::class.java,
            BookmarksResult.UndoResult.Loading,
            ::undoSuccessResult,
            ::undoErrorResult,
            schedulerProvider.ioScheduler(),
            schedulerProvider.mainThreadScheduler()
        )
    }

    private fun undoSuccessResult(articles: List<TeaserItem>): BookmarksResult.UndoResult.Success {
        return BookmarksResult.UndoResult.Success(articles)
    }

    private fun undoErrorResult(t: Throwable): BookmarksResult.UndoResult.Error {
        return BookmarksResult.UndoResult.Error(t)
    }

    /**
     * publish shares one upstream subscription among the three typed branches and the
     * unknown-action filter, so every branch sees each action once.
     */
    private fun transformAll(actions: Observable<BookmarksAction>): Observable<BookmarksResult> {
        return actions.publish(::mergeActions)
    }

    /**
     * Results from different actions interleave in whatever order their pipelines emit, since
     * merge keeps no per-action ordering.
     */
    private fun mergeActions(action: Observable<BookmarksAction>): Observable<BookmarksResult> {
        return Observable.merge<BookmarksResult>(
            action.ofType(BookmarksAction.LoadBookmarksAction::class.java).compose(loadTransformer),
            action.ofType(BookmarksAction.RemoveBookmarksAction::class.java).compose(removeTransformer),
            action.ofType(BookmarksAction.UndoAction::class.java).compose(undoTransformer)
        )
            .mergeWith(handleUnknownActions(action))
    }

    companion object {
        /**
         * 3000 ms, three seconds, passed as the delay to pairWithDelay for every removal.
         */
        private const val SNACKBAR_DURATION_MS = 3000L
    }

}
