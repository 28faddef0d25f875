/*
 * Binds the article web content layout: a FrameLayout root with a progress bar, the web view and
 * an included no-content view. bind looks the three up in order and wraps the included view in an
 * ArticleNoContentBinding right after finding it, so an error from that included layout surfaces
 * before progress and webView are even checked.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coventry.telegraph.R;
import com.solrodor.news.ui.article.fragment.MirrorWebView;

/**
 * View binding for R.layout.web_content, as the view-binding generator would write it; the
 * included no-content view has its own binding.
 */
public final class WebContentBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The included layout's refresh button is reached as
     * llArticleDetailNoContent.btnWebErrorRefresh.
     */
    @NonNull
    public final ArticleNoContentBinding llArticleDetailNoContent;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final MirrorWebView webView;

    private WebContentBinding(@NonNull FrameLayout rootView, @NonNull ArticleNoContentBinding llArticleDetailNoContent,
            @NonNull ProgressBar progress, @NonNull MirrorWebView webView) {
        this.rootView = rootView;
        this.llArticleDetailNoContent = llArticleDetailNoContent;
        this.progress = progress;
        this.webView = webView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so parent only lends layout parameters; attachToParent true adds the
        // root afterwards and needs a non-null parent.
        View root = inflater.inflate(R.layout.web_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebContentBinding bind(@NonNull View rootView) {
        int id = R.id.llArticleDetailNoContent;
        View llArticleDetailNoContent = rootView.findViewById(id);
        if (llArticleDetailNoContent != null) {
            // The included root must be a LinearLayout holding btnWebErrorRefresh; otherwise
            // ArticleNoContentBinding.bind throws here, with its own message, before progress is
            // looked up.
            ArticleNoContentBinding binding_llArticleDetailNoContent = ArticleNoContentBinding.bind(llArticleDetailNoContent);
            id = R.id.progress;
            ProgressBar progress = rootView.findViewById(id);
            if (progress != null) {
                id = R.id.webView;
                MirrorWebView webView = rootView.findViewById(id);
                if (webView != null) {
                    // The root must be a FrameLayout, or this cast throws ClassCastException.
                    return new WebContentBinding((FrameLayout) rootView, binding_llArticleDetailNoContent, progress, webView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
