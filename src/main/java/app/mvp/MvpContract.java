package app.mvp;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * What presenters and scroll listeners ask of the screen they drive.
 */
public interface MvpContract {

    interface MvpView {

        /** The activity hosting the view, or null once it is detached. */
        Activity getHostActivity();

        /** True once the view has been shown to the user. */
        boolean isUserVisible();

        /** How far the content has been scrolled. */
        int getScrollPosition();

        LinearLayoutManager getLayoutManager();
    }
}
