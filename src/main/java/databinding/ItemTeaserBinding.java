/*
 * Binds one teaser list item: a LinearLayout root, also exposed as teaserContainer, holding image,
 * icon, live flag, tag, title, subtitle, footer, lead text, comment icon, comment count and a
 * bookmark button. Implementing ViewBinding lets code written against that interface reach the
 * root through getRoot. Both inflate methods feed bind, which resolves eleven child ids in a fixed
 * order inside a labeled block and throws naming the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.coventry.telegraph.R;

import teaser.BookmarkButton;

/**
 * View binding for R.layout.item_teaser, as the view-binding generator would write it.
 */
public final class ItemTeaserBinding implements ViewBinding {
    /**
     * Holds the same object as teaserContainer, so changes made through either field act on one
     * view.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout teaserContainer;

    @NonNull
    public final ImageView teaserImage;

    @NonNull
    public final ImageView teaserPrimaryIcon;

    @NonNull
    public final TextView teaserLiveFlag;

    @NonNull
    public final TextView tvTeaserTag;

    @NonNull
    public final TextView teaserTitle;

    @NonNull
    public final TextView teaserSubtitle;

    @NonNull
    public final LinearLayout teaserFooter;

    @NonNull
    public final TextView teaserLead;

    @NonNull
    public final ImageView btnTeaserComment;

    @NonNull
    public final TextView tvTeaserCommentsCount;

    @NonNull
    public final BookmarkButton btnTeaserBookmark;

    private ItemTeaserBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout teaserContainer, @NonNull ImageView teaserImage, @NonNull ImageView teaserPrimaryIcon, @NonNull TextView teaserLiveFlag, @NonNull TextView tvTeaserTag, @NonNull TextView teaserTitle, @NonNull TextView teaserSubtitle, @NonNull LinearLayout teaserFooter, @NonNull TextView teaserLead, @NonNull ImageView btnTeaserComment, @NonNull TextView tvTeaserCommentsCount, @NonNull BookmarkButton btnTeaserBookmark) {
        this.rootView = rootView;
        this.teaserContainer = teaserContainer;
        this.teaserImage = teaserImage;
        this.teaserPrimaryIcon = teaserPrimaryIcon;
        this.teaserLiveFlag = teaserLiveFlag;
        this.tvTeaserTag = tvTeaserTag;
        this.teaserTitle = teaserTitle;
        this.teaserSubtitle = teaserSubtitle;
        this.teaserFooter = teaserFooter;
        this.teaserLead = teaserLead;
        this.btnTeaserComment = btnTeaserComment;
        this.tvTeaserCommentsCount = tvTeaserCommentsCount;
        this.btnTeaserBookmark = btnTeaserBookmark;
    }

    /**
     * Narrows the interface's View return type to LinearLayout, so callers using this class
     * directly need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTeaserBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the row is returned detached and its root layout
        // parameters are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTeaserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation itself never attaches; attachment happens only through the addView below,
        // which runs when attachToParent is true and then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_teaser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTeaserBinding bind(@NonNull View rootView) {
        // The root is the container, so it is bound from rootView itself.
        int id;
        // Each break exits this labeled block and falls to the throw with id left at the failed
        // lookup; with the first eight views found and btn_teaser_comment absent, the error names
        // btn_teaser_comment.
        missingId: {
            id = R.id.teaser_image;
            ImageView teaserImage = rootView.findViewById(id);
            if (teaserImage == null) {
                break missingId;
            }

            id = R.id.teaser_primary_icon;
            ImageView teaserPrimaryIcon = rootView.findViewById(id);
            if (teaserPrimaryIcon == null) {
                break missingId;
            }

            id = R.id.teaser_live_flag;
            TextView teaserLiveFlag = rootView.findViewById(id);
            if (teaserLiveFlag == null) {
                break missingId;
            }

            id = R.id.tv_teaser_tag;
            TextView tvTeaserTag = rootView.findViewById(id);
            if (tvTeaserTag == null) {
                break missingId;
            }

            id = R.id.teaser_title;
            TextView teaserTitle = rootView.findViewById(id);
            if (teaserTitle == null) {
                break missingId;
            }

            id = R.id.teaser_subtitle;
            TextView teaserSubtitle = rootView.findViewById(id);
            if (teaserSubtitle == null) {
                break missingId;
            }

            id = R.id.teaser_footer;
            LinearLayout teaserFooter = rootView.findViewById(id);
            if (teaserFooter == null) {
                break missingId;
            }

            id = R.id.teaser_lead;
            TextView teaserLead = rootView.findViewById(id);
            if (teaserLead == null) {
                break missingId;
            }

            id = R.id.btn_teaser_comment;
            ImageView btnTeaserComment = rootView.findViewById(id);
            if (btnTeaserComment == null) {
                break missingId;
            }

            id = R.id.tv_teaser_comments_count;
            TextView tvTeaserCommentsCount = rootView.findViewById(id);
            if (tvTeaserCommentsCount == null) {
                break missingId;
            }

            id = R.id.btn_teaser_bookmark;
            // findViewById's generic result is cast on assignment, so a view under this id that is
            // not a BookmarkButton throws ClassCastException rather than reaching the null check.
            BookmarkButton btnTeaserBookmark = rootView.findViewById(id);
            if (btnTeaserBookmark == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed; rootView is cast to LinearLayout for
            // both the root and teaserContainer, so a root of another type throws
            // ClassCastException before construction.
            return new ItemTeaserBinding((LinearLayout) rootView, (LinearLayout) rootView, teaserImage, teaserPrimaryIcon, teaserLiveFlag, tvTeaserTag, teaserTitle, teaserSubtitle, teaserFooter, teaserLead, btnTeaserComment, tvTeaserCommentsCount, btnTeaserBookmark);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
