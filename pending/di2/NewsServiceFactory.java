package di2;

import articledetail.ArticleDetailScope;
import app.comments.CommentsRepository;
import app.config.ConnectivityChecker;
import app.data.AuthorDao;
import app.remoteconfig.RemoteConfig;

import bh.b_2;
import bh.c_2;

import com.solrodor.news.TextMetricsSource;
import com.solrodor.news.utils.PlaceholderProvider;

import common.SchedulerProvider;

import formatting.TimeFormatter;

import taboola.repository.TaboolaRepository;

public final class NewsServiceFactory implements b_2<ArticleDetailScope> {
    /**
     * Forwards all nine arguments, in the same order, to
     * ArticleDetailModule.instance.provideCommentsPresenter. This class holds no state, so every
     * call goes back to the module.
     */
    public static ArticleDetailScope provideNewsService(TextMetricsSource textMetricsSource, AuthorDao sessionStore, TimeFormatter timeFormatter, PlaceholderProvider removeAdState, RemoteConfig configHelper, TaboolaRepository taboolaRepository, ConnectivityChecker connectionChecker, SchedulerProvider schedulerProvider, CommentsRepository commentsStore) {
        return c_2.d(ArticleDetailModule.instance.provideCommentsPresenter(textMetricsSource, sessionStore, timeFormatter, removeAdState, configHelper, taboolaRepository, connectionChecker, schedulerProvider, commentsStore));
    }
}
