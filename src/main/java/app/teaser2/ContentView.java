package app.teaser2;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The scrolling list of a topic screen, as its presenter drives it.
 */
public interface ContentView {

    /**
     * Applies the diff to the list; with no diff the whole list is rebound.
     */
    void applyDiffResult(@Nullable DiffUtil.DiffResult diffResult);

    /**
     * How many times the list has been scrolled to its end.
     */
    int getScrollCount();

    /**
     * Whether the list has been shown to the user at least once.
     */
    boolean getHasBeenVisible();

    LinearLayoutManager getLayoutManager();

    /**
     * A null listener is ignored.
     */
    void addScrollListener(@Nullable RecyclerView.OnScrollListener listener);

    void removeScrollListener(@Nullable RecyclerView.OnScrollListener listener);
}
