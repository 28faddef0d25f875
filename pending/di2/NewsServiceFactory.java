/*
 * Supplies ArticleDetailScope objects to a Dagger graph by pulling one value from each of nine
 * injected Provider objects and passing them to a static method that delegates to
 * ArticleDetailModule.instance. The constructor only stores the providers. get() resolves all of
 * them on every call, and the static method rejects a null result. Nothing is cached here, so
 * whether instances are shared depends on the providers and the module.
 */
package di2;

import app.articledetail.ArticleDetailScope;
import app.comments.CommentsRepository;
import app.config.ConnectivityChecker;
import app.data.AuthorDao;
import app.remoteconfig.RemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.solrodor.news.TextMetricsSource;
import com.solrodor.news.utils.PlaceholderProvider;

import common.SchedulerProvider;

import timeformat.TimeFormatter;

import taboola.repository.TaboolaRepository;

public final class NewsServiceFactory implements Factory<ArticleDetailScope> {
    /**
     * The nine Provider fields are final and set once in the constructor. Each one lines up, by
     * position, with one parameter of provideNewsService.
     */
    private final Provider<TextMetricsSource> textMetricsSourceProvider;

    private final Provider<AuthorDao> sessionStoreProvider;

    private final Provider<TimeFormatter> timeFormatterProvider;

    private final Provider<PlaceholderProvider> removeAdStateProvider;

    private final Provider<RemoteConfig> configHelperProvider;

    private final Provider<TaboolaRepository> taboolaRepositoryProvider;

    private final Provider<ConnectivityChecker> connectionCheckerProvider;

    private final Provider<SchedulerProvider> schedulerProviderProvider;

    private final Provider<CommentsRepository> commentsStoreProvider;

    /**
     * Storing the providers without calling them delays building any dependency until get(), so
     * constructing the factory costs nothing even if it is never used.
     */
    public NewsServiceFactory(Provider<TextMetricsSource> textMetricsSourceProvider, Provider<AuthorDao> sessionStoreProvider, Provider<TimeFormatter> timeFormatterProvider, Provider<PlaceholderProvider> removeAdStateProvider, Provider<RemoteConfig> configHelperProvider, Provider<TaboolaRepository> taboolaRepositoryProvider, Provider<ConnectivityChecker> connectionCheckerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<CommentsRepository> commentsStoreProvider) {
        this.textMetricsSourceProvider = textMetricsSourceProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.timeFormatterProvider = timeFormatterProvider;
        this.removeAdStateProvider = removeAdStateProvider;
        this.configHelperProvider = configHelperProvider;
        this.taboolaRepositoryProvider = taboolaRepositoryProvider;
        this.connectionCheckerProvider = connectionCheckerProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.commentsStoreProvider = commentsStoreProvider;
    }

    @Override
    public ArticleDetailScope get() {
        // Each provider's get() runs once per call, left to right in argument order. If any
        // provider throws, the exception propagates before the module method is reached.
        return provideNewsService(textMetricsSourceProvider.get(), sessionStoreProvider.get(), timeFormatterProvider.get(), removeAdStateProvider.get(), configHelperProvider.get(), taboolaRepositoryProvider.get(), connectionCheckerProvider.get(), schedulerProviderProvider.get(), commentsStoreProvider.get());
    }

    /**
     * Forwards all nine arguments, in the same order, to
     * ArticleDetailModule.instance.provideCommentsPresenter. This class holds no state, so every
     * call goes back to the module.
     */
    public static ArticleDetailScope provideNewsService(TextMetricsSource textMetricsSource, AuthorDao sessionStore, TimeFormatter timeFormatter, PlaceholderProvider removeAdState, RemoteConfig configHelper, TaboolaRepository taboolaRepository, ConnectivityChecker connectionChecker, SchedulerProvider schedulerProvider, CommentsRepository commentsStore) {
        // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
        // neither get() nor this method ever hands null to a caller.
        return Preconditions.checkNotNullFromProvides(ArticleDetailModule.instance.provideCommentsPresenter(textMetricsSource, sessionStore, timeFormatter, removeAdState, configHelper, taboolaRepository, connectionChecker, schedulerProvider, commentsStore));
    }
}
