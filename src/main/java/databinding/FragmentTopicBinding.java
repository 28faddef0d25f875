/*
 * Binds the topic fragment layout, a FrameLayout root holding a swipe-refresh layout, a state view
 * and the teaser RecyclerView. inflate inflates unattached and delegates to bind, which checks the
 * three ids in order and either builds the instance or throws naming the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.coventry.telegraph.R;

import views.StateView;

/**
 * View binding for R.layout.fragment_topic, as the view-binding generator would write it.
 */
public final class FragmentTopicBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final StateView stateView;

    @NonNull
    public final RecyclerView teaserList;

    private FragmentTopicBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull StateView stateView, @NonNull RecyclerView teaserList) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.stateView = stateView;
        this.teaserList = teaserList;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is returned detached and without layout
        // parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false lets parent supply layout parameters while the addView below decides
        // attachment; attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_topic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTopicBinding bind(@NonNull View rootView) {
        // Later ids are tried only after the earlier ones succeed, and id tracks the current
        // lookup: with refresh_layout and state_view found but teaser_list absent, the message
        // names teaser_list.
        int id = R.id.refresh_layout;
        SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
        if (refreshLayout != null) {
            id = R.id.state_view;
            StateView stateView = rootView.findViewById(id);
            if (stateView != null) {
                id = R.id.teaser_list;
                RecyclerView teaserList = rootView.findViewById(id);
                if (teaserList != null) {
                    // The root must be a FrameLayout for this cast to succeed.
                    return new FragmentTopicBinding((FrameLayout) rootView, refreshLayout, stateView, teaserList);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
