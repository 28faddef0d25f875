/*
 * Developer screen that keeps a persisted list of test links and lets the user add, open or remove
 * them. Each link is a URL or a numeric article ID, paired with a title. UrlHistoryStore holds two
 * parallel lists in SharedPreferences; every change re-reads both lists, edits them at the same
 * index and writes them back, after which the activity hands fresh copies to HistoryAdapter. Row
 * taps come back through the HistoryListener callbacks, and opening a link goes through
 * LinkDispatcherActivity. onCreate also logs the notification channel ID on the IO scheduler,
 * disposed in onDestroy, and wires buttons to the remote-config and database-health screens.
 */
package com.solrodor.news.ui.devoptions;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coventry.telegraph.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solrodor.news.ui.devoptions.dbhealth.DbHealthActivity;
import com.solrodor.news.ui.linkdispatcher.LinkDispatcherActivity;
import com.solrodor.news.utils.ToolbarUtils;
import com.jaltevio.notifications.NotificationsManager;

import common.RxDisposables;
import common.SchedulerProvider;

import io.reactivex.disposables.Disposable;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import logging.Logger;

import snackbar.SnackbarHelper;

public class DeveloperOptionsActivity extends DeveloperOptionsBaseActivity implements
        HistoryAdapter.HistoryListener {

    @BindView(R.id.activity_developer_Toolbar)
    Toolbar toolbar;

    @BindView(R.id.activity_developer_content_CoordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.activity_developer_history_RecyclerView)
    RecyclerView historyRecyclerView;

    @BindView(R.id.activity_developer_add_FloatingActionButton)
    FloatingActionButton addButton;

    @BindView(R.id.activity_developer_remote_configs)
    Button remoteConfigsButton;

    @BindView(R.id.activity_developer_db_health)
    Button dbHealthButton;

    /**
     * Created in onCreate; the dialog and list callbacks use it, so they rely on onCreate having
     * run.
     */
    private UrlHistoryStore urlHistory;
    private HistoryAdapter historyAdapter;
    /**
     * Held only so onDestroy can dispose the channel-ID logging if it is still running.
     */
    private Disposable channelSubscription;

    /**
     * Index i of the URL list pairs with index i of the title list; addUrl and removeUrl change
     * both lists together so the pairing holds.
     */
    private static class UrlHistoryStore {

        private static final String TAG_HISTORY_URLS = "TAG_HISTORY_URLS";
        private static final String TAG_HISTORY_URL_TITLES = "TAG_HISTORY_URL_TITLES";
        private SharedPreferences preferences;

        public UrlHistoryStore(Context context) {
            preferences = context.getSharedPreferences("mirror_developer_url_history", Context.MODE_PRIVATE);
        }

        private List<String> getTitles() {
            return readList(TAG_HISTORY_URL_TITLES);
        }

        private List<String> getUrls() {
            return readList(TAG_HISTORY_URLS);
        }

        /**
         * String.matches needs the whole string to match, so "123" is true, while "12a" and "" are
         * false; a null argument throws NullPointerException.
         */
        static boolean isNumeric(String str) {
            return str.matches("\\d+"); // digits only
        }

        // Lists are stored as "<key>_size" plus one "<key><index>" entry per item.
        private List<String> readList(String key) {
            List<String> input = new ArrayList<>();
            // A missing size key gives 0 and so an empty list; a missing item key adds null.
            int size = preferences.getInt(key + "_size", 0);
            for (int i = 0; i < size; i++) {
                input.add(preferences.getString(key + i, null));
            }
            return input;
        }

        /**
         * Writes the size first, then items 0 to n-1. Keys past the new size stay stored, but
         * readList never reaches them; for example, shrinking from 3 to 2 leaves item 2 unread.
         * commit writes synchronously and returns whether it succeeded.
         */
        private boolean writeList(List<String> data, String key) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key + "_size", data.size());
            for (int index = 0; index < data.size(); index++) {
                editor.remove(key + index);
                editor.putString(key + index, data.get(index));
            }
            return editor.commit();
        }

        private void saveTitles(List<String> data) {
            writeList(data, TAG_HISTORY_URL_TITLES);
        }

        private void saveUrls(List<String> data) {
            writeList(data, TAG_HISTORY_URLS);
        }

        /**
         * Accepts the input only if URLUtil sees a valid URL or the input is all digits. There is
         * no duplicate check, and ArrayList.add returns true, so the result is false only for
         * rejected input. Title and URL are appended together to keep their indices aligned.
         */
        public boolean addUrl(String url, String title) {
            boolean added = false;
            if (URLUtil.isValidUrl(url) || isNumeric(url)) {
                List<String> urls = getUrls(); //current list of urls
                List<String> titles = getTitles();
                titles.add(title);
                added = urls.add(url);
                saveUrls(urls);
                saveTitles(titles);
            }
            return added;
        }

        /**
         * Removes the first entry whose url and title both match, from both lists at the same
         * index, and returns whether the url was present. Both lists are saved either way.
         */
        public boolean removeUrl(String url, String title) {
            List<String> urls = getUrls();
            List<String> titles = getTitles();
            int index = 0;
            // Stops at the first index where both URL and title match. For example, urls [a, b, a]
            // and titles [x, y, z] with (a, z) skip index 0 (title differs) and index 1, then stop
            // at 2.
            while (index < urls.size() && !(Objects.equals(urls.get(index), url)
                    && index < titles.size() && Objects.equals(titles.get(index), title))) {
                index++;
            }
            boolean removed;
            if (index < urls.size()) {
                urls.remove(index);
                titles.remove(index);
                removed = true;
            } else {
                // With no paired match, title and URL are each removed by first occurrence on
                // their own, which can be at different indices, and the result reflects only the
                // URL.
                titles.remove(title);
                removed = urls.remove(url);
            }
            saveUrls(urls);
            saveTitles(titles);
            return removed;
        }
    }

    private void showAddUrlDialog() {
        buildAddUrlDialog();
    }

    private void buildAddUrlDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Enter Test URL");
        // A null root is passed because the view belongs to the dialog, not to a parent layout;
        // the lint check for that is suppressed.
        @SuppressLint("InflateParams")
        final View dialogView = View.inflate(this, R.layout.developer_options_dialog_view, null);
        dialogBuilder.setView(dialogView);
        final EditText titleEditText = dialogView.findViewById(R.id.title_search_EditText);
        final EditText urlEditText = dialogView.findViewById(R.id.url_search_EditText);
        // The text fields are read when the button is clicked, not when the dialog is built.
        dialogBuilder.setPositiveButton(getString(R.string.developer_dialog_add_button), (dialog, id) -> addUrlFromDialog(titleEditText, urlEditText, dialog, id));

        dialogBuilder.setNegativeButton(getString(R.string.developer_dialog_cancel_button), (dialog, id) -> cancelDialog(dialog, id));
        dialogBuilder.show();
    }

    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * fromAction defers the lookup until subscription, so it runs on whatever scheduler
     * subscribeOn picks.
     */
    private Completable createChannelIdCompletable() {
        return Completable.fromAction(this::logChannelId);
    }

    /**
     * Any failure is caught and printed, so the Completable completes normally rather than with an
     * error.
     */
    private void logChannelId() throws Exception {
        try {
            String channelId = getEventBus().get(NotificationsManager.class).getChannelId();
            Logger.info("UAirshipChannel: %s", channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addUrlFromDialog(EditText titleEditText, EditText urlEditText, DialogInterface dialog, int id) {
        addHistoryEntry(titleEditText, urlEditText);
    }

    private void onAddClicked(View view) {
        showAddUrlDialog();
    }

    private void onRemoteConfigsClicked(View view) {
        RemoteConfigActivity.start(this);
    }

    private void setupToolbar() {
        ToolbarUtils.setupDeveloperOptionsToolbar(toolbar, this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigateUpClicked);
    }

    private void onDbHealthClicked(View view) {
        DbHealthActivity.start(this);
    }

    private void onNavigateUpClicked(View view) {
        onBackPressed();
    }

    private List<String> historyTitles(UrlHistoryStore store) {
        return new ArrayList<>(store.getTitles());
    }

    private List<String> historyUrls(UrlHistoryStore store) {
        return new ArrayList<>(store.getUrls());
    }

    private void addHistoryEntry(EditText titleEditText, EditText urlEditText) {
        String title = titleEditText.getText().toString();
        String url = urlEditText.getText().toString();
        // An empty URL is rejected here; non-empty text is validated by addUrl, whose false result
        // shows the url-exists message.
        if (url.length() > 0) {
            if (urlHistory.addUrl(url, title)) {
                SnackbarHelper.show(coordinatorLayout, getString(R.string.developer_option_url_added));
                historyAdapter.updateItems(historyUrls(urlHistory), historyTitles(urlHistory));
            } else {
                SnackbarHelper.show(coordinatorLayout, getString(R.string.developer_option_url_exist));
            }
        } else {
            SnackbarHelper.showError(coordinatorLayout, getString(R.string.developer_option_url_invalid));
        }
    }

    @Override
    public void onHistoryItemRemove(String url, String title) {
        // The boolean result is ignored; the list is reloaded either way.
        urlHistory.removeUrl(url, title);
        historyAdapter.updateItems(historyUrls(urlHistory), historyTitles(urlHistory));
    }

    @SuppressLint("WrongThread")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, and binding must come before
        // setupToolbar and the listeners, which use the bound fields.
        setContentView(R.layout.activity_developer_options);

        ButterKnife.bind(this);

        this.setupToolbar();

        addButton.setOnClickListener(this::onAddClicked);

        ImageViewCompat.setImageTintList(addButton,
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorOnPrimary)));
        urlHistory = new UrlHistoryStore(getApplicationContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        // urlHistory must exist before this line, since the adapter is seeded from its lists.
        historyAdapter = new HistoryAdapter(historyUrls(urlHistory), historyTitles(urlHistory));
        historyAdapter.setListener(this);
        historyRecyclerView.setLayoutManager(linearLayoutManager);
        historyRecyclerView.setAdapter(historyAdapter);

        // Subscribes on the IO scheduler; nothing here touches views, so no observeOn is needed.
        channelSubscription = createChannelIdCompletable()
                .subscribeOn(getEventBus().get(SchedulerProvider.class).ioScheduler())
                .subscribe();
        remoteConfigsButton.setOnClickListener(this::onRemoteConfigsClicked);
        dbHealthButton.setOnClickListener(this::onDbHealthClicked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxDisposables.dispose(channelSubscription);
    }

    @Override
    public void onHistoryItemOpen(String url, String title) {
        Intent linkDispatcherIntent = new Intent(this, LinkDispatcherActivity.class);
        // An all-digit entry such as "48213" goes as an "articleID" extra; anything else is parsed
        // as the Intent's data URI.
        if (UrlHistoryStore.isNumeric(url)) {
            linkDispatcherIntent.putExtra("articleID", url);
        } else {
            linkDispatcherIntent.setData(Uri.parse(url));
        }
        startActivity(linkDispatcherIntent);
    }
}
