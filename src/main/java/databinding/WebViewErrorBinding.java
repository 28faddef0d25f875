/*
 * Binds the error layout, whose LinearLayout root holds a retry button. Both inflate overloads
 * inflate without attaching and end in bind, which throws with the missing id's resource name when
 * the button is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.coventry.telegraph.R;

/**
 * View binding for R.layout.web_view_error (the error state web_view includes), as the
 * view-binding generator would write it.
 */
public final class WebViewErrorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button retryButton;

    private WebViewErrorBinding(@NonNull LinearLayout rootView, @NonNull Button retryButton) {
        this.rootView = rootView;
        this.retryButton = retryButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebViewErrorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout parameters from the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebViewErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only lends layout parameters here and attaching is done below with addView,
        // so attachToParent set true needs a non-null parent.
        View root = inflater.inflate(R.layout.web_view_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewErrorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.retryButton;
            Button retryButton = rootView.findViewById(id);
            if (retryButton == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a LinearLayout.
            return new WebViewErrorBinding((LinearLayout) rootView, retryButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
