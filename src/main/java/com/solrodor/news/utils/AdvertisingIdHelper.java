/*
 * Resolves one identifier for the installation and publishes it once. It asks the advertising id
 * provider on the io scheduler. On any error it falls back to the stored installation id, or, when
 * none is stored, to a new id prefixed "r:". Whichever id results is written back to preferences
 * and then pushed into the AsyncSubject, which completes. Nothing is emitted until start is
 * called, and observers get the id only after that completion.
 */
package com.solrodor.news.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import app.adid.AdvertisingIdProvider;
import app.common.AppPreferences;

import common.CommonUtils;
import common.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.Single;
import timber.log.Timber;

public class AdvertisingIdHelper {
    private final AdvertisingIdProvider idProvider;
    private final IdProvider fallbackProvider;
    private final AppPreferences installationStore;
    private final SchedulerProvider scheduler;
    /**
     * An AsyncSubject delivers only its last value and only after onComplete, so subscribers that
     * arrive before or after resolution receive the same single id.
     */
    private final io.reactivex.subjects.AsyncSubject<String> idSubject;

    public interface IdProvider {
        String getId();
    }

    public static class DefaultIdProvider implements IdProvider {
        @Override
        public String getId() {
            return CommonUtils.randomUuid();
        }
    }

    public AdvertisingIdHelper(AdvertisingIdProvider idProvider, IdProvider fallbackProvider, AppPreferences installationStore, SchedulerProvider scheduler) {
        this.idProvider = idProvider;
        this.fallbackProvider = fallbackProvider;
        this.installationStore = installationStore;
        this.scheduler = scheduler;
        idSubject = io.reactivex.subjects.AsyncSubject.create();
    }

    public Observable<String> observeId() {
        // hide() returns a plain Observable, so callers of observeId cannot cast it back and emit
        // into the subject; getIdSubject below hands out the subject itself.
        return idSubject.hide();
    }

    public io.reactivex.subjects.AsyncSubject<String> getIdSubject() {
        return idSubject;
    }

    @SuppressLint("CheckResult")
    public void start(Context context) {
        // The Disposable is dropped. An error still raised after the fallback, for example while
        // persisting, ends the subject with that error instead of a value.
        fetchIdFlow(context)
                .subscribeOn(scheduler.ioScheduler())
                .subscribe(this::onIdReceived, idSubject::onError);
    }

    private void onIdReceived(String advertisingId) throws Exception {
        Timber.d("AdvertisingIdHelper obtained userId: %s", advertisingId);
        // onNext must come before onComplete, because the AsyncSubject only hands the last
        // received value to observers once it completes.
        idSubject.onNext(advertisingId);
        idSubject.onComplete();
    }

    private Single<String> fetchIdFlow(final Context context) {
        return Single.fromCallable(() -> fetchAdvertisingId(context))
                .doOnSubscribe(AdvertisingIdHelper::logSetup)
                .doOnError(AdvertisingIdHelper::logError)
                .onErrorReturn(this::fallbackId)
                .doOnSuccess(this::persistId);
    }

    private String fetchAdvertisingId(final Context context) throws Exception {
        return idProvider.getAdvertisingId(context);
    }

    private static void logSetup(io.reactivex.disposables.Disposable disposable) throws Exception {
        Timber.d("Setting up installation unique id...");
    }

    private static void logError(Throwable error) throws Exception {
        Timber.w("Cannot get advertising id: %s", error.getMessage());
    }

    /**
     * A stored id wins, so repeated failures keep one stable id. Only without one is "r:" prefixed
     * to fallbackProvider's id, which is a random UUID with DefaultIdProvider.
     */
    private String resolveAdvertisingId(AppPreferences installationStore) {
        if (installationStore.hasInstallationId()) {
            return installationStore.getInstallationId();
        } else {
            return "r:" + fallbackProvider.getId();
        }
    }

    private String fallbackId(Throwable error) throws Exception {
        return resolveAdvertisingId(installationStore);
    }

    private void persistId(String advertisingId) throws Exception {
        saveId(installationStore, advertisingId);
    }

    private void saveId(AppPreferences installationStore, String id) {
        installationStore.setInstallationId(id);
    }
}
