package com.solrodor.news.ui.article.shared;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.coventry.telegraph.R;
import com.solrodor.news.ui.article.shared.bottomtoolbar.BottomToolbarView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

/**
 * What both article screens (the pager and the single article) show around the article's pages:
 * the bottom toolbar, the progress view, the scrim and the state dialog. Each screen hands its
 * host-interface calls for these to it. The screen's layout holds the views under the ids
 * article_detail_bottom_toolbar, article_detail_progress and article_detail_scrim.
 */
public class ArticleScreenChrome {

    private final AppCompatActivity activity;
    private final BottomToolbarView bottomToolbar;
    private final View progressView;
    private final View scrimView;

    /**
     * Receives the toolbar's clicks, so the presenter's subscription outlives the toolbar items
     * being replaced. As with a view's click listener, the latest subscription alone receives them.
     */
    private ObservableEmitter<Integer> toolbarClicks;
    private Disposable toolbarItemClicks;

    private Dialog stateDialog;

    public ArticleScreenChrome(AppCompatActivity activity) {
        this.activity = activity;
        progressView = activity.findViewById(R.id.article_detail_progress);
        scrimView = activity.findViewById(R.id.article_detail_scrim);
        bottomToolbar = activity.findViewById(R.id.article_detail_bottom_toolbar);
    }

    /**
     * Lays out the toolbar's items in the article's style; their clicks go on to the latest
     * subscription of getToolbarClicks.
     */
    public void setToolbarItems(String articleStyle) {
        if (toolbarItemClicks != null) {
            toolbarItemClicks.dispose();
        }
        bottomToolbar.setItems(BottomToolbarView.BottomToolbarItemFactory.INSTANCE.getToolbarItems(activity, articleStyle), articleStyle);
        toolbarItemClicks = bottomToolbar.getClicks().subscribe(id -> {
            if (toolbarClicks != null) toolbarClicks.onNext(id);
        });
    }

    public Observable<Integer> getToolbarClicks() {
        return Observable.create(emitter -> toolbarClicks = emitter);
    }

    /**
     * Shows the dialog in place of the state dialog shown before, unless the screen is closing.
     */
    public void showStateDialog(Dialog dialog) {
        if (activity.isFinishing()) return;
        if (stateDialog != null && stateDialog.isShowing()) {
            stateDialog.dismiss();
        }
        stateDialog = dialog;
        stateDialog.show();
    }

    /**
     * For the screen's onDestroy: stops taking the toolbar's clicks and closes the state dialog.
     */
    public void release() {
        if (toolbarItemClicks != null) {
            toolbarItemClicks.dispose();
        }
        if (stateDialog != null && stateDialog.isShowing()) {
            stateDialog.dismiss();
        }
    }

    public void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called once an article has been shown: its loading is over.
     */
    public void finishScreen() {
        progressView.setVisibility(View.GONE);
        activity.invalidateOptionsMenu();
    }

    /**
     * Shows or hides the scrim laid over the article's pages.
     */
    public void setLoading(boolean loading) {
        scrimView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setActionBarVisible(boolean visible) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) return;
        if (visible) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    public void setCommentsVisible(boolean visible) {
        BottomToolbarView.BottomToolbarItemFactory.INSTANCE.setThirdItemVisible(bottomToolbar, visible);
    }

    public void setSharingEnabled(boolean enabled) {
        View share = bottomToolbar.findViewById(R.id.article_detail_bottom_toolbar_share);
        if (share != null) {
            share.setEnabled(enabled);
        }
    }

    /**
     * The toast that tells the article was bookmarked, or no longer is.
     */
    public void showBookmarkToast(boolean bookmarked) {
        Toast.makeText(activity, bookmarked ? R.string.teaser_list_bookmarked : R.string.teaser_list_unbookmarked, Toast.LENGTH_SHORT).show();
    }

    public void setBookmarked(boolean bookmarked) {
        BottomToolbarView.BottomToolbarItemFactory.INSTANCE.setItemActivated(bottomToolbar, bookmarked);
    }

    public void setToolbarVisible(boolean visible) {
        bottomToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
