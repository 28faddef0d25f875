/*
 * Binds the author bio dialog layout: bio and name text, author image, follow button and progress
 * bar. Both inflate methods end in bind, which looks the five views up in a fixed order and
 * returns an instance only when all are present. A root of any view type is accepted, since
 * nothing casts it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coventry.telegraph.R;

/**
 * View binding for R.layout.dialog_author_bio, as the view-binding generator would write it.
 */
public final class DialogAuthorBioBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView authorBio;

    @NonNull
    public final ImageView authorImage;

    @NonNull
    public final TextView authorName;

    @NonNull
    public final Button followButton;

    @NonNull
    public final ProgressBar progressBar;

    private DialogAuthorBioBinding(@NonNull View rootView, @NonNull TextView authorBio,
            @NonNull ImageView authorImage, @NonNull TextView authorName,
            @NonNull Button followButton, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.authorBio = authorBio;
        this.authorImage = authorImage;
        this.authorName = authorName;
        this.followButton = followButton;
        this.progressBar = progressBar;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAuthorBioBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the root gets no layout parameters from a container and is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAuthorBioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attachToParent is set; the root is added with addView
        // afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_author_bio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAuthorBioBinding bind(@NonNull View rootView) {
        int id;
        // Every break leaves this labeled block and lands on the throw below, skipping
        // construction, with id holding the lookup that failed; three views found and
        // follow_button absent yields a message naming follow_button.
        missingId: {
            id = R.id.author_bio;
            TextView authorBio = rootView.findViewById(id);
            if (authorBio == null) {
                break missingId;
            }
            id = R.id.author_image;
            ImageView authorImage = rootView.findViewById(id);
            if (authorImage == null) {
                break missingId;
            }
            id = R.id.author_name;
            TextView authorName = rootView.findViewById(id);
            if (authorName == null) {
                break missingId;
            }
            id = R.id.follow_button;
            Button followButton = rootView.findViewById(id);
            if (followButton == null) {
                break missingId;
            }
            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }
            // Reached only after all five lookups succeed, so no constructor argument is null.
            return new DialogAuthorBioBinding(rootView, authorBio, authorImage, authorName,
                    followButton, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
