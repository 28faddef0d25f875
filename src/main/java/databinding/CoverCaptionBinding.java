/*
 * Binds the caption block under a cover: a LinearLayout root with caption and credit text views.
 * It has no inflate method, so it is only built from a view that already exists, as CoverBinding
 * does with its caption child.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.coventry.telegraph.R;

/**
 * View binding for R.layout.cover_caption, the caption under an article cover, as the
 * view-binding generator would write it.
 */
public final class CoverCaptionBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView creditText;

    private CoverCaptionBinding(@NonNull LinearLayout rootView, @NonNull TextView captionText,
            @NonNull TextView creditText) {
        this.rootView = rootView;
        this.captionText = captionText;
        this.creditText = creditText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoverCaptionBinding bind(@NonNull View rootView) {
        // Lookups run in order and id keeps the last one tried, so with caption_text found and
        // credit_text absent, the message names credit_text.
        int id = R.id.caption_text;
        TextView captionText = rootView.findViewById(id);
        if (captionText != null) {
            id = R.id.credit_text;
            TextView creditText = rootView.findViewById(id);
            if (creditText != null) {
                // rootView must itself be a LinearLayout; the cast throws ClassCastException
                // otherwise.
                return new CoverCaptionBinding((LinearLayout) rootView, captionText, creditText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
