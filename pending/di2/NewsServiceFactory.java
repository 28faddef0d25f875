package di2;

import app.articledetail.ArticleDetailScope;
import app.comments.CommentsRepository;
import app.config.ConnectivityChecker;
import app.data.AuthorDao;
import app.remoteconfig.RemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrodor.news.TextMetricsSource;
import com.solrodor.news.utils.PlaceholderProvider;

import common.SchedulerProvider;

import timeformat.TimeFormatter;

import taboola.repository.TaboolaRepository;

public final class NewsServiceFactory implements Factory<ArticleDetailScope> {
    /**
     * Forwards all nine arguments, in the same order, to
     * ArticleDetailModule.instance.provideCommentsPresenter. This class holds no state, so every
     * call goes back to the module.
     */
    public static ArticleDetailScope provideNewsService(TextMetricsSource textMetricsSource, AuthorDao sessionStore, TimeFormatter timeFormatter, PlaceholderProvider removeAdState, RemoteConfig configHelper, TaboolaRepository taboolaRepository, ConnectivityChecker connectionChecker, SchedulerProvider schedulerProvider, CommentsRepository commentsStore) {
        return Preconditions.checkNotNullFromProvides(ArticleDetailModule.instance.provideCommentsPresenter(textMetricsSource, sessionStore, timeFormatter, removeAdState, configHelper, taboolaRepository, connectionChecker, schedulerProvider, commentsStore));
    }
}
