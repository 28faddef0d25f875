/*
 * Binds the web_view layout's three required views: the error panel, the progress bar and the web
 * view. bind looks them up in that order from the root and throws at the first one that is absent,
 * and the error panel's own binding must also succeed; inflate hands bind the parent it has just
 * filled.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.coventry.telegraph.R;
import com.solrodor.news.ui.view.LollipopFixedWebView;

/**
 * View binding for R.layout.web_view, as the view-binding generator would write it; the layout's
 * root is a merge tag, so the views are inflated into the given parent, which is the root.
 */
public final class WebViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final WebViewErrorBinding errorView;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final LollipopFixedWebView webViewLiveEvent;

    private WebViewBinding(@NonNull View rootView, @NonNull WebViewErrorBinding errorView,
            @NonNull ProgressBar progress, @NonNull LollipopFixedWebView webViewLiveEvent) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.progress = progress;
        this.webViewLiveEvent = webViewLiveEvent;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The annotation is not checked at run time, so a null parent is turned away here with an
        // exception naming it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.web_view, parent);
        return bind(parent);
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id looked up last, so after a break it names the missing view; for
        // example, if the progress bar is absent the message carries the resource name of
        // R.id.progress.
        missingId: {
            id = R.id.errorView;
            View errorViewView = rootView.findViewById(id);
            if (errorViewView == null) {
                break missingId;
            }
            // This throws in turn if the error layout lacks its retry button or if its root is not
            // a LinearLayout.
            WebViewErrorBinding errorView = WebViewErrorBinding.bind(errorViewView);

            id = R.id.progress;
            ProgressBar progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.webViewLiveEvent;
            LollipopFixedWebView webViewLiveEvent = rootView.findViewById(id);
            if (webViewLiveEvent == null) {
                break missingId;
            }

            return new WebViewBinding(rootView, errorView, progress, webViewLiveEvent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
