/*
 * Runs the main screen, where a bottom navigation bar swaps one content frame between a topic
 * pager, a discover screen, a bookmarks list and an account screen. Around that frame it manages
 * tabs, a new-articles button and a podcast mini player. Choosing an item goes through
 * onNavigationItemSelected or selectTab into a show method. That method pushes the item onto a
 * back stack, captures the visible fragment's state into a three-slot array, and replaces the
 * frame with a new fragment seeded from its slot. onBackPressed pops the stack, and the slots,
 * back stack and mini-player visibility are saved to and restored from the instance-state bundle.
 * Update checks, player lifecycle and tracking are handed to an injected controller, which
 * onCreate initializes once the app services completable has finished.
 */
package com.solrodor.news.ui.topic.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsModule;

import app.config.AppConfig;

import app.podcasts.ui.MediaPlayerController;

import app.teaser2.TopicFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coventry.telegraph.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.tabs.TabLayout;
import com.solrodor.news.CompletableHolder;
import com.solrodor.news.bookmarks.ui.list.BookmarksFragment;
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerFragment;
import com.solrodor.news.utils.AnimationUtils;
import com.solrodor.news.utils.LoginResultDispatcher;
import com.jaltevio.myaccount.ui.MyAccountFragment;
import com.jaltevio.tutorial.ui.TutorialActivity;

import app.discover.DiscoverFragment;

import articles.ArticleStore;

import snackbar.SnackbarHelper;

import rating.AppReview;

import feed.adapter.FeedViewType;
import feed.adapter.RecycledViewPoolConfig;

import io.reactivex.Observable;

import java.util.Arrays;

import mainscreen.MainView;

import miniplayer.MiniPlayerFragment;

import pager.CacheableFragmentStatePagerAdapter;

import shortcut.ShortcutPublisher;
import timber.log.Timber;

/**
 * Implements the fragment and player callback interfaces so children and the controller reach the
 * UI through this one instance; getActivity returns the activity itself.
 */
public class MainMirrorActivity extends MainMirrorActivityBase implements MainView, MediaPlayerController, TopicsPagerFragment.ParentActivity, MyAccountFragment.ParentListener, NavigationBarView.OnItemSelectedListener {

    /**
     * Tags passed to replace; whether TOPICS_PAGER is present in the fragment manager decides what
     * getCurrentTopicsFragment and restoreTopics see.
     */
    public static final String TOPICS_PAGER = "topics_pager";
    public static final String DISCOVER_FRAGMENT = "discover_fragment";
    public static final String BOOKMARKS_FRAGMENT = "bookmarks_fragment";
    private static final String ACCOUNT_FRAGMENT = "MyAccountFragment";

    /**
     * Matches the three slots from getFragmentSlot. The account screen has no slot, so its state
     * is never kept.
     */
    private static final int STATES_COUNT = 3;
    /**
     * Boolean intent extras read by resolveStartTab, checked in this order.
     */
    private static final String MY_NEWS = ".my_news";
    private static final String DISCOVER = ".discover";
    private static final String BOOKMARKS = ".bookmarks";
    private static final String EXTRA_MINI_PLAYER_WAS_SHOWN = "mini_player";
    private static final String EXTRA_FRAGMENT_STATES = "states";
    /**
     * Set by injection before onCreate runs; onCreate blocks on its completable before inflating
     * the layout.
     */
    CompletableHolder appServices;
    AppConfig podcastSettings;
    ArticleStore updateNotifier;
    /**
     * Filled by ButterKnife.bind in onCreate, so every view field is null before that call.
     */
    @BindView(R.id.main_menu_CoordinatorLayout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.appbar) AppBarLayout appBarLayout;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tabs) TabLayout tabsView;
    @BindView(R.id.main_bottom_nav) BottomNavigationView bottomNavigationMenuView;
    @BindView(R.id.btnToolbarLogout) Button logoutButton;
    @BindView(R.id.new_articles_available_button) Button newArticlesButton;
    @BindView(R.id.mini_player_container) View miniPlayerFragmentContainer;

    protected MainMirrorActivityController activityController;

    /**
     * Built in onCreate after initActivity and set back to null in onDestroy; getRecycledViewPool
     * returns null outside that window.
     */
    private MainMirrorScope recycledViewPool = null;

    /**
     * Latest AppBarLayout offset, which is 0 when expanded and negative as it collapses;
     * onTopicUpdated uses it to move the new-articles button.
     */
    private int appBarOffset;
    /**
     * Stays null when podcasts are disabled, because addMiniPlayerFragment returns before creating
     * it.
     */
    private MiniPlayerFragment miniPlayerFragment;
    private BottomNavBackStack navigationController;
    /**
     * Slot 0 is topics, 1 is discover and 2 is bookmarks; a null slot means the next fragment of
     * that kind starts without saved state.
     */
    private final Fragment.SavedState[] savedFragmentStates = new Fragment.SavedState[STATES_COUNT];

    /**
     * Only a first launch picks a tab from the intent. On recreation the fragment manager brings
     * back the fragments, and onRestoreInstanceState reloads the back stack.
     */
    private void setupNavigation(Bundle savedInstanceState) {
        navigationController = new BottomNavBackStack(R.id.navigation_stories);
        bottomNavigationMenuView.setOnItemSelectedListener(this);

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            int startTab = resolveStartTab(intent.getExtras());
            if (bottomNavigationMenuView.getSelectedItemId() == startTab) {
                // The listener ignores an item that is already selected, so the fragment is shown
                // directly.
                selectTab(startTab);
            } else {
                bottomNavigationMenuView.setSelectedItemId(startTab);
            }

            // Navigation is tracked only for intents that ShortcutPublisher recognises.
            if (isPodcastIntent(intent)) {
                trackNavigationEvent(startTab);
            }
        }
    }

    private void setupLogoutButton() {
        logoutButton.setOnClickListener(this::onLogoutClicked);
    }

    private void setupAppBarAndNewArticles() {
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> onAppBarOffsetChanged(appBarLayout, offset));

        int bottomMarginPx = getResources().getDimensionPixelSize(R.dimen.main_activity_new_article_button_bottom_margin);
        // The topics fragment is looked up at click time, not captured now, because the pager may
        // not exist yet.
        setupNewArticlesButton(newArticlesButton, this::getCurrentTopicsFragment, bottomMarginPx);
    }

    /**
     * Takes a provider instead of a fragment, so each click resolves the current topic fragment.
     * The cast needs the button's parent to be a CoordinatorLayout.
     */
    public static void setupNewArticlesButton(Button button, kotlin.jvm.functions.Function0<TopicFragment> topicsFragmentProvider, int bottomMargin) {
        button.setOnClickListener(view -> onNewArticlesClicked(topicsFragmentProvider, view));

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) button.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
    }

    private void addMiniPlayerFragment() {
        if (!isPodcastsEnabled()) {
            Timber.d("Podcasts disabled");
            return;
        }

        // Added once into its container; after that it is only shown or hidden, never re-added.
        miniPlayerFragment = MiniPlayerFragment.newInstance();
        getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.mini_player_container, miniPlayerFragment)
            .commit();
    }

    private void initRecycledViewPool() {
        RecyclerView.RecycledViewPool recycledViewPool = createRecycledViewPool();
        this.recycledViewPool = new MainMirrorScope(recycledViewPool);
    }

    /**
     * Navigation commits the first content transaction before the mini player fragment is added,
     * and everything here needs the views bound by onCreate.
     */
    private void initActivity(Bundle savedInstanceState) {
        setupToolbar();
        setupNavigation(savedInstanceState);
        setupAppBarAndNewArticles();
        addMiniPlayerFragment();
        setupLogoutButton();
    }

    private void showPlaybackControls(boolean showAnimation) {
        Timber.d("showPlaybackControls");
        // Leaves an already visible player alone, so repeated calls do not replay the animation.
        if (miniPlayerFragment.isVisible()) {
            return;
        }

        // commitAllowingStateLoss lets this run even after the instance state has been saved,
        // instead of throwing.
        getSupportFragmentManager()
            .beginTransaction()
            .show(miniPlayerFragment)
            .commitAllowingStateLoss();

        miniPlayerFragmentContainer.setVisibility(View.VISIBLE);

        // Alpha is reset to 1 first, so a non-animated show is never left half transparent. The
        // animated path then drops it to 0 and fades in from an offset equal to the mini player
        // height.
        showViewFully(miniPlayerFragmentContainer);
        if (showAnimation) {
            miniPlayerFragmentContainer.setAlpha(0f);
            int bottomBarHeight = getResources().getDimensionPixelSize(R.dimen.podcast_mini_player_height);
            AnimationUtils.fadeInFromOffset(miniPlayerFragmentContainer, bottomBarHeight);
        }
    }

    private void showTabs() {
        tabsView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a navigation item to its tracking call; the account item and any unknown id track
     * nothing.
     */
    private void trackNavigationEvent(int fragmentId) {
        AnalyticsModule.TopicSelectionListener preferenceEvents = tracker.topicSelectionListener();
        if (fragmentId == R.id.navigation_stories) {
            preferenceEvents.onStoriesSelected();
        } else if (fragmentId == R.id.navigation_discover) {
            preferenceEvents.onDiscoverSelected();
        } else if (fragmentId == R.id.navigation_bookmarks) {
            preferenceEvents.onBookmarksSelected();
        }
    }

    /**
     * Goes through every fragment in the manager and skips those without a slot, such as the mini
     * player and account screen. A slotted fragment that is not visible clears its slot to null
     * instead of keeping older state.
     */
    private void saveFragmentStates() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (Fragment fragment : fragmentManager.getFragments()) {
            int slot = getFragmentSlot(fragment);
            if (slot < 0 || slot >= savedFragmentStates.length) {
                continue;
            }

            Fragment.SavedState state = fragment.isVisible() ? fragmentManager.saveFragmentInstanceState(fragment) : null;
            savedFragmentStates[slot] = state;
        }
    }

    private void clearRecycledViewPool() {
        recycledViewPool = null;
    }

    /**
     * Uses each FeedViewType ordinal as the view-type key, so a limit only applies to adapters
     * that use the same ordinals as their view types.
     */
    private RecyclerView.RecycledViewPool createRecycledViewPool() {
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();

        for (RecycledViewPoolConfig config : FeedViewType.getRecycledViewPoolConfigs()) {
            pool.setMaxRecycledViews(config.getViewType().ordinal(), config.getMaxViews());
        }

        return pool;
    }

    /**
     * The first true flag wins, in the order my_news, discover, bookmarks. No extras or no true
     * flag gives stories. For example, extras with both discover and bookmarks true return
     * navigation_discover.
     */
    private int resolveStartTab(Bundle extras) {
        int fragmentId = R.id.navigation_stories;
        if (extras == null) {
            return fragmentId;
        } else if (extras.getBoolean(MY_NEWS)) {
            return fragmentId;
        } else if (extras.getBoolean(DISCOVER)) {
            return R.id.navigation_discover;
        } else if (extras.getBoolean(BOOKMARKS)) {
            return R.id.navigation_bookmarks;
        }

        return fragmentId;
    }

    /**
     * Returns -1 for any fragment that has no slot in savedFragmentStates.
     */
    private int getFragmentSlot(Fragment fragment) {
        if (fragment instanceof TopicsPagerFragment) {
            return 0;
        } else if (fragment instanceof DiscoverFragment) {
            return 1;
        } else if (fragment instanceof BookmarksFragment) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Returns null both for unslotted fragments and for empty slots, so showFragment then seeds
     * nothing.
     */
    private Fragment.SavedState getSavedState(Fragment fragment) {
        int fragmentSlot = getFragmentSlot(fragment);

        if (fragmentSlot < 0 || fragmentSlot >= savedFragmentStates.length) {
            return null;
        }

        return savedFragmentStates[fragmentSlot];
    }

    private void hideTabs() {
        tabsView.setVisibility(View.GONE);
        // Detaching the pager stops the tabs from following it while another screen is shown;
        // setPager attaches it again.
        tabsView.setupWithViewPager(null);
    }

    private boolean isPodcastIntent(Intent intent) {
        return ShortcutPublisher.isShortcutIntent(intent);
    }

    private void onLogoutClicked(View view) {
        activityController.openAccountScreen();
    }

    /**
     * Only stored here; it is read later when a topic update shows the button.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        appBarOffset = offset;
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * The provider returns null if the topic pager, its view, its adapter or a current
     * TopicFragment is missing; the click then does nothing.
     */
    private static void onNewArticlesClicked(kotlin.jvm.functions.Function0<TopicFragment> topicsFragmentProvider, View view) {
        TopicFragment topicFragment = topicsFragmentProvider.invoke();
        if (topicFragment != null) {
            topicFragment.onVisibilityChanged();
        }
    }

    private void showBookmarks() {
        hideTabs();
        // hideNewArticlesButton ignores its argument, so an empty key is enough.
        hideNewArticlesButton("");

        navigationController.push(R.id.navigation_bookmarks);

        Fragment fragment = BookmarksFragment.newInstance();
        showFragment(fragment, BOOKMARKS_FRAGMENT);

        tracker.bookmarks().trackScreen();
    }

    private void showDiscover() {
        hideTabs();
        hideNewArticlesButton("");

        navigationController.push(R.id.navigation_discover);

        Fragment fragment = DiscoverFragment.newInstance();
        showFragment(fragment, DISCOVER_FRAGMENT);

        tracker.discover().trackScreen();
    }

    /**
     * saveFragmentStates has to run before replace, while the outgoing fragment is still in the
     * manager and visible. Seeding works because each show method passes a fresh, unattached
     * instance. For example, stories to discover to stories: slot 0 is captured on leaving, and
     * the new pager starts from it.
     */
    private void showFragment(Fragment fragment, String tag) {
        saveFragmentStates();

        Fragment.SavedState state = getSavedState(fragment);
        if (state != null) {
            fragment.setInitialSavedState(state);
        }

        getSupportFragmentManager()
            .beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            .replace(R.id.main_frame_layout, fragment, tag)
            .commitAllowingStateLoss();
    }

    private void showAccount() {
        hideTabs();
        hideNewArticlesButton("");

        navigationController.push(R.id.navigation_account);

        Fragment fragment = MyAccountFragment.newInstance();
        showFragment(fragment, ACCOUNT_FRAGMENT);

        tracker.account().trackScreen();
    }

    /**
     * Returning true lets the bottom bar mark the item as selected, while false leaves the
     * selection unchanged. While the activity is finishing nothing is shown.
     */
    private boolean selectTab(int itemId) {
        if (isFinishing()) {
            return false;
        }

        if (itemId == R.id.navigation_stories) {
            showTopics();
            return true;
        } else if (itemId == R.id.navigation_discover) {
            showDiscover();
            return true;
        } else if (itemId == R.id.navigation_bookmarks) {
            showBookmarks();
            return true;
        } else if (itemId == R.id.navigation_account) {
            showAccount();
            return true;
        }

        return false;
    }

    /**
     * Unlike the other show methods, this one does not hide the new-articles button; tabs come
     * back, and the pager is attached later through setPager.
     */
    private void showTopics() {
        showTabs();

        navigationController.push(R.id.navigation_stories);

        Fragment fragment = TopicsPagerFragment.newInstance();
        showFragment(fragment, TOPICS_PAGER);

        tracker.topics().trackScreen();
    }

    private void showViewFully(View view) {
        view.setAlpha(1f);
    }

    private void restoreTopics(Bundle savedInstanceState) {
        // The back stack is reloaded before the tag check, so back presses after recreation follow
        // the saved history.
        navigationController.restoreState(savedInstanceState);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // With no topic pager among the restored fragments, another screen is in front, so the
        // tabs and button are hidden to match.
        if (fragmentManager.findFragmentByTag(TOPICS_PAGER) == null) {
            hideTabs();
            hideNewArticlesButton("");
        }
    }

    private void restoreFragmentStates(Bundle savedInstanceState) {
        // Nothing changes when the bundle holds no array. Otherwise the slots are cleared and then
        // copied by index.
        Parcelable[] savedStates = savedInstanceState.getParcelableArray(EXTRA_FRAGMENT_STATES);
        if (savedStates != null) {
            Arrays.fill(savedFragmentStates, null);

            for (int i = 0; i < savedStates.length; i++) {
                savedFragmentStates[i] = (Fragment.SavedState) savedStates[i];
            }
        }
    }

    private void restoreMiniPlayer(Bundle savedInstanceState) {
        // Only the container's visibility is restored here; the saved flag defaults to false.
        if (savedInstanceState != null && savedInstanceState.getBoolean(EXTRA_MINI_PLAYER_WAS_SHOWN, false)) {
            miniPlayerFragmentContainer.setVisibility(View.VISIBLE);
        }
    }

    private void saveNavigationState(Bundle outState) {
        navigationController.saveState(outState);
    }

    private void saveFragmentStatesTo(Bundle outState) {
        saveFragmentStates();

        // The copy puts a snapshot in the bundle that later slot writes cannot change.
        Fragment.SavedState[] stateArray = Arrays.copyOf(savedFragmentStates, savedFragmentStates.length);
        outState.putParcelableArray(EXTRA_FRAGMENT_STATES, stateArray);
    }

    private void saveMiniPlayerState(Bundle outState) {
        // Records false whenever podcasts are disabled, because the fragment is then null.
        boolean visible = miniPlayerFragment != null && miniPlayerFragment.isVisible();
        outState.putBoolean(EXTRA_MINI_PLAYER_WAS_SHOWN, visible);
    }

    /**
     * The controller calls this with the podcasts-enabled setting.
     */
    public void setBookmarksMenuVisible(boolean visible) {
        Menu menu = bottomNavigationMenuView.getMenu();
        MenuItem bookmarks = menu.findItem(R.id.navigation_bookmarks);
        bookmarks.setVisible(visible);
    }

    @Override
    public void showSnackbarWithAction(String message, String action, View.OnClickListener actionListener) {
        // Passes the coordinator and the bottom navigation view to SnackbarHelper along with the
        // action.
        SnackbarHelper.showAction(coordinatorLayout, bottomNavigationMenuView, message, action, actionListener);
    }

    /**
     * Hides both the container and the mini player fragment; showProgress shows them again with an
     * animation.
     */
    @Override
    public void hideProgress() {
        Timber.d("hidePlaybackControls");
        miniPlayerFragmentContainer.setVisibility(View.GONE);

        getSupportFragmentManager()
            .beginTransaction()
            .hide(miniPlayerFragment)
            .commitAllowingStateLoss();
    }

    @Override
    public void hideNewArticlesButton(String topicKey) {
        AnimationUtils.scaleOut(newArticlesButton);
    }

    public void showSnackbarWithMessage(String message, String action, View.OnClickListener actionListener) {
        SnackbarHelper.showMessage(coordinatorLayout, bottomNavigationMenuView, message, action, actionListener);
    }

    public void openTutorial() {
        Intent intent = new Intent(this, TutorialActivity.class);
        startActivity(intent);
    }

    @Override
    public void showProgress() {
        showPlaybackControls(true);
    }

    public void requestInAppReview() {
        AppReview.requestReview(this);
    }

    @Override
    public void onSsoViewRemoved() {
        logoutButton.setVisibility(View.GONE);
    }

    /**
     * The app label from labelRes fills the placeholder in both the title and message strings. The
     * launch, day and event thresholds are interpreted by AppReview.
     */
    public void showRateDialog() {
        ApplicationInfo applicationInfo = getApplicationInfo();
        int titleId = applicationInfo.labelRes;
        String appName = getString(titleId);

        String title = String.format(getResources().getString(R.string.rate_title), appName);
        String message = String.format(getResources().getString(R.string.rate_message), appName);

        AppReview.createRateDialog(this)
            .setMinLaunches(-1)
            .setMinDays(30)
            .setMinEvents(3)
            .setCancelable(false)
            .setTitle(title)
            .setMessage(message)
            .show();
    }

    @Override
    public void setPager(ViewPager viewPager) {
        // The observer is registered only when the custom tab layout resource flag is true.
        if (getResources().getBoolean(R.bool.use_tabs_view_custom_layout)) {
            PagerAdapter adapter = viewPager.getAdapter();
            adapter.registerDataSetObserver(new TabLayoutDataObserver(tabsView));
        }

        // The tabs take the toolbar's background drawable so the two blend together.
        Drawable toolbarBackground = toolbar.getBackground();
        tabsView.setBackground(toolbarBackground);
        tabsView.setupWithViewPager(viewPager);
    }

    @Override
    public void onRefresh() {
        activityController.refreshUpdateState();
    }

    @Override
    public void showErrorSnackbar(String message) {
        SnackbarHelper.showError(coordinatorLayout, bottomNavigationMenuView, message);
    }

    @Override
    public void releaseMiniPlayer() {
        if (miniPlayerFragment != null) {
            miniPlayerFragment.releasePlayer();
        }
    }

    /**
     * Each step returns null when its piece is not ready yet: no topic pager, no view, no adapter,
     * or a current page that is not a TopicFragment. The adapter cast assumes topics_pager_root is
     * driven by a CacheableFragmentStatePagerAdapter.
     */
    public TopicFragment getCurrentTopicsFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TOPICS_PAGER);
        if (fragment == null) {
            return null;
        }

        View fragmentView = fragment.getView();
        if (fragmentView == null) {
            return null;
        }

        ViewPager viewPager = fragmentView.findViewById(R.id.topics_pager_root);
        CacheableFragmentStatePagerAdapter pagerAdapter = (CacheableFragmentStatePagerAdapter) viewPager.getAdapter();
        if (pagerAdapter == null) {
            return null;
        }

        Fragment innerFragment = pagerAdapter.getCurrentFragment();
        if (innerFragment == null || !(innerFragment instanceof TopicFragment)) {
            return null;
        }

        return (TopicFragment) innerFragment;
    }

    public MainMirrorScope getRecycledViewPool() {
        return recycledViewPool;
    }

    /**
     * Forwards to the controller's player lifecycle, which the controller makes a no-op object
     * when podcasts are disabled.
     */
    @Override
    public Observable<Object> getMediaEvents() {
        return activityController.playerLifecycle.getMediaEvents();
    }

    @Override
    public MediaBrowserCompat getMediaBrowser() {
        return activityController.playerLifecycle.getMediaBrowser();
    }

    public boolean isPodcastsEnabled() {
        return podcastSettings.isPodcastsEnabled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Looked up before dispatching, then the result goes to the update manager, the current
        // topic fragment and the login dispatcher in that order.
        TopicFragment currentFragment = getCurrentTopicsFragment();

        activityController.appUpdateManager.onActivityResult(requestCode, resultCode);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        LoginResultDispatcher.dispatchActivityResult(fragmentManager, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A -1 result falls through to the default back handling. Otherwise reselecting the item
        // runs onNavigationItemSelected, and its show method pushes the item again as the new top.
        int poppedItem = navigationController.pop();
        if (poppedItem != -1) {
            bottomNavigationMenuView.setSelectedItemId(poppedItem);
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Blocks the main thread until the completable finishes, so no view is inflated before app
        // services are ready. The fields were already injected by the base class's context
        // listener.
        appServices.getCompletable().blockingAwait();

        setContentView(R.layout.main_activity_layout);
        ButterKnife.bind(this);

        initActivity(savedInstanceState);
        initRecycledViewPool();

        // Runs last because the controller calls back into bound views, such as the bottom menu in
        // setBookmarksMenuVisible.
        activityController.initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityController.release();
        // Clears the pool after the controller is released; getRecycledViewPool returns null from
        // here on.
        clearRecycledViewPool();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int fragmentId = item.getItemId();

        int currentSelectedItemId = bottomNavigationMenuView.getSelectedItemId();
        // Reselecting the current item returns false, so the fragment is not replaced and its
        // state is not lost.
        if (currentSelectedItemId == fragmentId) {
            Timber.d("BottomNavigation: item already selected, doing nothing");
            return false;
        }

        return selectTab(fragmentId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        int itemId = resolveStartTab(intent.getExtras());
        // If the target item is already selected, the listener does nothing and the current screen
        // stays.
        bottomNavigationMenuView.setSelectedItemId(itemId);

        if (isPodcastIntent(intent)) {
            trackNavigationEvent(itemId);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Slots are restored before restoreTopics, which reads the fragment manager and not the
        // slots.
        restoreFragmentStates(savedInstanceState);
        restoreTopics(savedInstanceState);
        restoreMiniPlayer(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, so the fragment states captured here reflect the fragments that are
        // still attached.
        saveFragmentStatesTo(outState);
        saveNavigationState(outState);
        saveMiniPlayerState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityController.startLifecycle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityController.stopLifecycle();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // The controller reports each user interaction to the tracker.
        activityController.refreshBannerAds();
    }

    @Override
    public void onDataChanged() {
        // Shows the player without the fade, because the container was already present.
        showPlaybackControls(false);
    }

    @Override
    public void onTopicUpdated(String topicKey) {
        TopicFragment topicFragment = getCurrentTopicsFragment();
        if (topicFragment == null) {
            return;
        }

        String currentTopicKey = topicFragment.getTopicKey();
        // Ignores updates for any topic other than the one on screen.
        if (!currentTopicKey.equals(topicKey)) {
            return;
        }

        // Offsets the button by twice the collapsed amount; for example, an offset of -60 gives a
        // translationY of 120. When the bar is fully expanded, the translation is left unchanged.
        if (appBarOffset < 0) {
            newArticlesButton.setTranslationY(-2 * appBarOffset);
        }
        AnimationUtils.scaleIn(newArticlesButton);
    }

    @Override
    public void onSsoViewShown() {
        logoutButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInfoSnackbar(String message) {
        SnackbarHelper.showInfo(coordinatorLayout, bottomNavigationMenuView, message);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
