/*
 * Holds the main screen's non-view work: app update checks, the podcast player lifecycle,
 * tracking, and the first-run dialogs. The activity creates it with its dependencies, calls
 * initialize from onCreate, start and stop from onStart and onStop, and release from onDestroy.
 * initialize runs in a fixed order: launch tracking, bookmark menu, rating prompts, update checks,
 * player setup, SSO notice, tutorial, then the consent check. As the update listener it reports
 * download progress, offers to complete a downloaded update, and closes the task when an immediate
 * update is declined.
 */
package com.solrodor.news.ui.topic.main.activity;

import android.view.View;

import app.analytics.AnalyticsModule;
import app.common.AppPreferences;
import app.config.AppConfig;
import app.config.ConnectivityChecker;
import app.consent.ConsentManager;
import app.login.LoginController;
import app.sso2.SsoProvider;

import appupdate.AppUpdater;

import articles.ArticleStore;

import common.SchedulerProvider;

import com.coventry.telegraph.R;

import playback.NoOpPlayerLifecycle;
import playback.PlayerLifecycle;
import playback.PodcastPlayerLifecycle;
import timber.log.Timber;

public class MainMirrorActivityController implements AppUpdater.UpdateListener {

    /**
     * Tracker used for launch, screen and interaction events.
     */
    protected final AnalyticsModule navigator;
    private final SchedulerProvider sessionStore;
    protected final AppUpdater appUpdateManager;
    /**
     * Only its connectivity check is used, to decide whether to request an in-app review.
     */
    protected final ConnectivityChecker reviewPolicy;
    protected final PlayerLifecycle playerLifecycle;
    private final AppConfig podcastSettings;
    private final ArticleStore updateNotifier;
    private final SsoProvider accountDialogs;
    private final AppPreferences tutorialState;
    private final ConsentManager startupTasks;
    private final io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * The activity whose views and dialogs this controller drives.
     */
    protected MainMirrorActivity activity;

    public MainMirrorActivityController(MainMirrorActivity activity, AnalyticsModule navigator, AppUpdater appUpdateManager,
                                 SchedulerProvider sessionStore, ConnectivityChecker reviewPolicy, SsoProvider accountDialogs,
                                 ArticleStore updateNotifier, AppPreferences tutorialState, AppConfig podcastSettings,
                                 ConsentManager startupTasks) {
        this.activity = activity;
        this.navigator = navigator;
        this.appUpdateManager = appUpdateManager;
        this.sessionStore = sessionStore;
        this.reviewPolicy = reviewPolicy;
        this.accountDialogs = accountDialogs;
        this.updateNotifier = updateNotifier;
        this.tutorialState = tutorialState;
        this.podcastSettings = podcastSettings;
        this.startupTasks = startupTasks;

        disposables = new io.reactivex.disposables.CompositeDisposable();
        // Chosen once from the activity's podcast setting, so that setting must already be
        // injected; with podcasts off, a no-op lifecycle answers every call.
        playerLifecycle = createPlayerLifecycle(activity);
    }

    private void destroyUpdateManager() {
        // The listener is cleared before destroy, so no callback reaches a destroyed activity.
        appUpdateManager.setListener(null);
        appUpdateManager.destroy();
    }

    private PlayerLifecycle createPlayerLifecycle(MainMirrorActivity activity) {
        return activity.isPodcastsEnabled() ? new PodcastPlayerLifecycle(activity) : new NoOpPlayerLifecycle();
    }

    private boolean canShowPodcasts() {
        return podcastSettings.isPodcastsEnabled();
    }

    private void onSnackbarRetry(View view) {
        appUpdateManager.completeUpdate();
    }

    private void showRateDialogIfNeeded() {
        // The rate dialog is always requested, leaving its own thresholds to decide. The in-app
        // review is requested only when connected.
        activity.showRateDialog();
        if (reviewPolicy.isConnected()) {
            activity.requestInAppReview();
        }
    }

    private void refreshBookmarkMenu() {
        activity.setBookmarksMenuVisible(canShowPodcasts());
    }

    private void startUpdateChecks() {
        // The check starts before this controller is set as listener.
        appUpdateManager.checkForUpdate();
        appUpdateManager.setListener(this);
    }

    private void showTutorialIfNeeded() {
        boolean isEnabled = activity.getResources().getBoolean(R.bool.user_tutorial_enabled);
        boolean isShown = tutorialState.isNewUserTutorialShown();
        // Shown at most once: the shown flag is stored right after the tutorial is launched, and
        // only when the resource enables it.
        if (isEnabled && !isShown) {
            activity.openTutorial();
            tutorialState.markNewUserTutorialShown();
        }
    }

    private void requestReviewFlow() {
        // Shows the SSO notice centre from the login service, using the activity's fragment
        // manager.
        LoginController loginController = accountDialogs.getService();
        loginController.showSsoNoticeCentre(activity, activity.getSupportFragmentManager());
    }

    private void openTopicsTab() {
        navigator.topics().trackAppLaunch();
    }

    @Override
    public void onImmediateUpdateDeclined() {
        Timber.d("#onImmediateUpdateCancelled");
        // Declining an immediate update closes the activity and removes its task.
        activity.finishAndRemoveTask();
    }

    @Override
    public void onFlexibleUpdateDeclined() {
        Timber.d("#onFlexibleUpdateCancelled");
    }

    @Override
    public void onUpdateDownloaded() {
        Timber.d("#onDownloadCompleted");
        // The snackbar action calls completeUpdate to install the downloaded update.
        activity.showSnackbarWithMessage(
            activity.getString(R.string.snackbar_download_completed_message),
            activity.getString(R.string.snackbar_download_completed_btn),
            this::onSnackbarRetry);
    }

    public void initialize() {
        openTopicsTab();
        refreshBookmarkMenu();
        showRateDialogIfNeeded();
        startUpdateChecks();
        // Player setup runs after the update listener is registered and before the SSO notice,
        // tutorial and consent screens.
        playerLifecycle.initialize();
        requestReviewFlow();
        showTutorialIfNeeded();
        startupTasks.showIfNeeded();
    }

    public void release() {
        destroyUpdateManager();
        playerLifecycle.destroy();
        // Disposes subscriptions last, after the update manager and player are torn down.
        disposables.dispose();
    }

    public void openAccountScreen() {
        // Calls logout on the SSO login service with the activity.
        accountDialogs.getService().logout(activity);
    }

    public void refreshUpdateState() {
        // Clears the article store when the user refreshes.
        updateNotifier.clear();
    }

    void refreshBannerAds() {
        navigator.interactions().trackUserInteraction();
    }

    @Override
    public void onProgressUpdate(long currentDownloaded, long total) {
        Timber.d("#onProgressUpdate: %s out of %s.", currentDownloaded, total);
    }

    public void startLifecycle() {
        playerLifecycle.start();
    }

    public void stopLifecycle() {
        playerLifecycle.stop();
    }
}
