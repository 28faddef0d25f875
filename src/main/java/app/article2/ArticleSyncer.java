package app.article2;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.alsazo.remote.model.ArticleMetadata;
import com.alsazo.remote.model.ArticleResponse;
import com.jaltevio.news.data.jobs.ArticleContentWorker;
import com.jaltevio.news.data.jobs.NewsJobScheduler;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.articles.ArticleStore;
import app.data.ArticleFlags;
import app.data.CompositeId;
import app.jobs.ResponseStore;
import app.topics.TopicSyncer;
import io.reactivex.Completable;

/**
 * Writes one article of a topic sync. An article already stored in the topic with the same
 * checksum only gets its new position. Any other is saved anew, keeping the read and bookmark
 * flags it has in any topic; its response is kept for the import and an ArticleContentWorker is
 * queued to import its content.
 */
public class ArticleSyncer {

    /**
     * One article of a topic sync, with what the sync read before it started.
     */
    public static class Entry {
        public final SQLiteDatabase database;
        public final String topicKey;
        public final ArticleResponse response;
        /** The article's position among the topic's included articles. */
        public final int index;
        /** The table id and checksum of the article's row in this topic, or null if it has none. */
        public final Pair<Integer, String> storedRow;
        /** The article's flags from any topic, or null if it is stored in none. */
        public final ArticleFlags flags;

        public Entry(SQLiteDatabase database, String topicKey, ArticleResponse response, int index,
                     Pair<Integer, String> storedRow, ArticleFlags flags) {
            this.database = database;
            this.topicKey = topicKey;
            this.response = response;
            this.index = index;
            this.storedRow = storedRow;
            this.flags = flags;
        }

        public static Entry of(TopicSyncer.SyncContext ctx, TopicSyncer.IndexedArticle article) {
            String articleId = article.response.getData().getId();
            Pair<Integer, String> storedRow = ctx.pagesByTopic.get(articleId);
            return new Entry(ctx.database, ctx.topicKey, article.response, article.index, storedRow,
                    findFlags(ctx.articlesByTopic, articleId));
        }

        static ArticleFlags findFlags(Map<String, List<ArticleFlags>> articlesByTopic, String articleId) {
            for (List<ArticleFlags> flagsList : articlesByTopic.values()) {
                for (ArticleFlags flags : flagsList) {
                    if (Objects.equals(flags.getArticleId(), articleId)) {
                        return flags;
                    }
                }
            }
            return null;
        }
    }

    private final ArticleStore articleStore;
    private final ResponseStore responseStore;
    private final NewsJobScheduler jobScheduler;

    public ArticleSyncer(ArticleStore articleStore, ResponseStore responseStore, NewsJobScheduler jobScheduler) {
        this.articleStore = articleStore;
        this.responseStore = responseStore;
        this.jobScheduler = jobScheduler;
    }

    /**
     * The work runs on subscription, inside the transaction of the topic sync.
     */
    public Completable sync(Entry entry) {
        return Completable.fromAction(() -> syncArticle(entry));
    }

    private void syncArticle(Entry entry) throws Exception {
        ArticleMetadata article = entry.response.getData();
        if (entry.storedRow != null
                && Objects.equals(entry.storedRow.second, article.getAttributes().getChecksum())) {
            articleStore.updateSectionOrder(entry.database, String.valueOf(entry.storedRow.first), entry.index);
            return;
        }
        boolean isRead = entry.flags != null && entry.flags.isRead();
        boolean isBookmarked = entry.flags != null && entry.flags.isBookmarked();
        CompositeId tableId = articleStore.saveArticleMetadata(entry.database, article, entry.topicKey,
                entry.index, isRead, isBookmarked);
        responseStore.save(entry.database, tableId.getPrefixedId(), entry.response);
        // The worker reads the stored response, which is there only once the topic's transaction
        // has committed, so its run is held back.
        jobScheduler.enqueueWork(ArticleContentWorker.buildRequest(entry.topicKey, article.getId(), tableId, true));
    }
}
