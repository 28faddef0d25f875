package teaser;

import feed.adapter.ViewState;
import io.reactivex.Observable;
import kotlin.Unit;

/**
 * A teaser card in a list or grid: it shows one article and reports taps on its buttons.
 */
public interface TeaserCard {

    void bind(TeaserArticleModel teaserArticleModel);

    void setBookmarkEnabled(boolean enabled);

    /**
     * Highlighted cards take the highlight text colour; otherwise the card's own text styles
     * apply again.
     */
    void updateTextColors(boolean highlighted, TeaserArticleModel teaserArticleModel);

    /**
     * A count of zero or less hides the number but keeps the comment button.
     */
    void updateCommentsCount(boolean visible, int count);

    Observable<Unit> getBookmarkClicks();

    Observable<Unit> getCommentsClicks();

    Observable<Unit> getTagClicks();

    /**
     * What a card shows for one article: its texts, how it is drawn and its counters.
     */
    final class TeaserArticleModel {
        private final Article article;
        private final State state;
        private final Stats stats;
        private final boolean highlighted;

        public TeaserArticleModel(Article article, State state, Stats stats, boolean highlighted) {
            this.article = article;
            this.state = state;
            this.stats = stats;
            this.highlighted = highlighted;
        }

        public Article article() {
            return article;
        }

        public State state() {
            return state;
        }

        public Stats stats() {
            return stats;
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        /**
         * The texts; an empty subtitle or tag text leaves its view empty.
         */
        public static final class Article {
            private final String title;
            private final String subtitle;
            private final Tag tag;

            public Article(String title, String subtitle, Tag tag) {
                this.title = title;
                this.subtitle = subtitle;
                this.tag = tag;
            }

            public String title() {
                return title;
            }

            public String subtitle() {
                return subtitle;
            }

            public Tag tag() {
                return tag;
            }
        }

        public static final class Tag {
            private final String tagText;

            public Tag(String tagText) {
                this.tagText = tagText;
            }

            public String tagText() {
                return tagText;
            }
        }

        /**
         * How the card is drawn. An empty image url shows the placeholder, and an empty flag text
         * hides the flag. The primary icon is the play icon for Error, the gallery icon for Loaded,
         * and hidden otherwise.
         */
        public static final class State {
            private final boolean opinion;
            private final String imageUrl;
            private final String liveFlagText;
            private final boolean liveFlagAnimated;
            private final ViewState primaryIcon;

            public State(boolean opinion, String imageUrl, String liveFlagText, boolean liveFlagAnimated, ViewState primaryIcon) {
                this.opinion = opinion;
                this.imageUrl = imageUrl;
                this.liveFlagText = liveFlagText;
                this.liveFlagAnimated = liveFlagAnimated;
                this.primaryIcon = primaryIcon;
            }

            public boolean isOpinion() {
                return opinion;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getLiveFlagText() {
                return liveFlagText;
            }

            public boolean getLiveFlagAnimated() {
                return liveFlagAnimated;
            }

            public ViewState getPrimaryIcon() {
                return primaryIcon;
            }
        }

        public static final class Stats {
            private final String lead;
            private final boolean commentsVisible;
            private final int commentsCount;
            private final boolean bookmarkVisible;
            private final boolean bookmarked;

            public Stats(String lead, boolean commentsVisible, int commentsCount, boolean bookmarkVisible, boolean bookmarked) {
                this.lead = lead;
                this.commentsVisible = commentsVisible;
                this.commentsCount = commentsCount;
                this.bookmarkVisible = bookmarkVisible;
                this.bookmarked = bookmarked;
            }

            public String lead() {
                return lead;
            }

            public boolean commentsVisible() {
                return commentsVisible;
            }

            public int commentsCount() {
                return commentsCount;
            }

            public boolean bookmarkVisible() {
                return bookmarkVisible;
            }

            public boolean bookmarked() {
                return bookmarked;
            }
        }
    }
}
