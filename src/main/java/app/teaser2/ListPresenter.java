/*
 * Turns a DiffHolder into one boolean saying whether the update changed a list the view already
 * shows, and on true tells the bound view its data is ready. loadItems reads the view's current
 * count: zero gives false at once. Otherwise the diff is replayed into a ListUpdateCallback that
 * emits true on the first counted change. The resulting stream is composed with the
 * SchedulerProvider's transformer and held in a DisposableBag that attachView clears. A view must
 * be bound with bindView before start, stop or loadItems do anything.
 */
package app.teaser2;

import androidx.recyclerview.widget.ListUpdateCallback;

import app.rx.disposable.DisposableBag;

import common.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import logging.Logger;

/**
 * Tells its {@link PresenterView} when a list update brings changes.
 **/
public class ListPresenter implements Presenter {

    private PresenterView presenterView;
    private SchedulerProvider dataSource;
    private DisposableBag disposables;
    /**
     * Becomes true when onDataChanged reports a change, and false on stop.
     */
    private boolean visible;

    public ListPresenter(SchedulerProvider dataSource) {
        this.dataSource = dataSource;
        this.disposables = new DisposableBag();
        this.visible = false;
    }

    private Observable<Boolean> observeChanges(DiffHolder diffHolder) {
        return Observable.create(emitter -> registerObserver(diffHolder, emitter));
    }

    private Observable<Boolean> observeWithCount(DiffHolder diffHolder, int count) {
        return countIsPositive(count).switchMap(countIsPositive -> observeWhenNonZero(diffHolder, countIsPositive));
    }

    private Observable<Boolean> observeChangesOrFalse(DiffHolder holder) {
        // The stream completes without a value when the diff has no counted change, so this turns
        // that silence into false.
        return observeChanges(holder).defaultIfEmpty(false);
    }

    private Observable<Boolean> countIsPositive(int count) {
        return Observable.just(count > 0);
    }

    private void registerObserver(DiffHolder diffHolder, ObservableEmitter<Boolean> emitter) throws Exception {
        ListUpdateCallback observer = new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                // Filling the whole list from the start does not count as a change
                if (position != 0 || count != diffHolder.items.size()) {
                    emitter.onNext(true);
                    // Once completed, the emitter drops later callbacks, so only the first change
                    // is emitted.
                    emitter.onComplete();
                }
            }

            @Override
            public void onRemoved(int position, int count) {
                emitter.onNext(true);
                emitter.onComplete();
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                emitter.onNext(true);
                emitter.onComplete();
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
            }
        };
        diffHolder.diff.dispatchUpdatesTo(observer);
        // Completes the stream when no callback did, so defaultIfEmpty can supply false.
        emitter.onComplete();
    }

    private ObservableSource<Boolean> observeWhenNonZero(DiffHolder diffHolder, Boolean positive) throws Exception {
        if (positive) {
            return observeChangesOrFalse(diffHolder);
        } else {
            return Observable.just(false);
        }
    }

    private void onDataChanged(Boolean dataChanged) {
        if (presenterView == null) return;

        if (dataChanged) {
            presenterView.onDataReady();
            visible = true;
        }

    }

    @Override
    public void stop() {
        if (presenterView == null) return;
        presenterView.onHide();
        visible = false;
    }

    @Override
    public void attachView(PresenterView presenterView) {
        disposables.clear();
        this.presenterView = null;
    }

    @Override
    public void loadItems(DiffHolder diffHolder) {
        if (presenterView == null) return;

        // A count of 0 means nothing is shown yet, so any diff yields false.
        int count = presenterView.getCount();
        disposables.add(observeWithCount(diffHolder, count)
                .compose(dataSource.observableTransformer())
                .subscribe(this::onDataChanged, Logger::error));
    }

    @Override
    public void bindView(PresenterView view) {
        this.presenterView = view;
    }

    @Override
    public void start() {
        if (presenterView == null) return;
        presenterView.onShow();
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

}
