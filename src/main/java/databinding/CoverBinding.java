/*
 * Binds the cover merge layout from the parent it was inflated into, exposing three image slots,
 * the icon, the placeholder label, the share icon and a nested caption binding. bind walks seven
 * ids in a fixed order through nested null checks and builds an instance only when every view is
 * present. The caption view goes to CoverCaptionBinding.bind, so that binding's rules (a
 * LinearLayout root with caption and credit text) also hold here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.coventry.telegraph.R;

/**
 * View binding for R.layout.cover, a merge layout inflated into its parent (the article cover
 * view). The cover icon is R.id.ivCoverIcon and the placeholder the "content not available" label
 * R.id.lblContentNotAvailable, the two ids the cover view keeps when it clears a replaced cover.
 */
public final class CoverBinding {
    /**
     * This is the parent passed to inflate or bind, not a view of the layout, since a merge layout
     * has no root of its own.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView squareImage;

    @NonNull
    public final ImageView wideImage;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView placeholderView;

    @NonNull
    public final ImageView shareIcon;

    /**
     * Wraps the view found under R.id.caption; it is built only after the six sibling views have
     * all been found.
     */
    @NonNull
    public final CoverCaptionBinding caption;

    private CoverBinding(@NonNull View rootView, @NonNull ImageView squareImage,
            @NonNull ImageView wideImage, @NonNull ImageView coverImage, @NonNull ImageView icon,
            @NonNull TextView placeholderView, @NonNull ImageView shareIcon,
            @NonNull CoverCaptionBinding caption) {
        this.rootView = rootView;
        this.squareImage = squareImage;
        this.wideImage = wideImage;
        this.coverImage = coverImage;
        this.icon = icon;
        this.placeholderView = placeholderView;
        this.shareIcon = shareIcon;
        this.caption = caption;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CoverBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the merged children straight to parent, which is why
        // the bind that follows searches from parent.
        inflater.inflate(R.layout.cover, parent);
        return bind(parent);
    }

    @NonNull
    public static CoverBinding bind(@NonNull View rootView) {
        // Each failed check falls out through every enclosing if to the throw below with id still
        // naming the failed lookup; a missing share_icon, for example, leaves id at
        // R.id.share_icon.
        int id = R.id.square_image;
        ImageView squareImage = rootView.findViewById(id);
        if (squareImage != null) {
            id = R.id.wide_image;
            ImageView wideImage = rootView.findViewById(id);
            if (wideImage != null) {
                id = R.id.cover_image;
                ImageView coverImage = rootView.findViewById(id);
                if (coverImage != null) {
                    id = R.id.ivCoverIcon;
                    ImageView icon = rootView.findViewById(id);
                    if (icon != null) {
                        id = R.id.lblContentNotAvailable;
                        TextView placeholderView = rootView.findViewById(id);
                        if (placeholderView != null) {
                            id = R.id.share_icon;
                            ImageView shareIcon = rootView.findViewById(id);
                            if (shareIcon != null) {
                                id = R.id.caption;
                                View caption = rootView.findViewById(id);
                                if (caption != null) {
                                    // A caption view that is not a LinearLayout or lacks its text
                                    // views makes CoverCaptionBinding.bind throw here, so its
                                    // error, not this method's, reaches the caller.
                                    CoverCaptionBinding captionBinding = CoverCaptionBinding.bind(caption);
                                    return new CoverBinding(rootView, squareImage, wideImage,
                                            coverImage, icon, placeholderView, shareIcon,
                                            captionBinding);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
