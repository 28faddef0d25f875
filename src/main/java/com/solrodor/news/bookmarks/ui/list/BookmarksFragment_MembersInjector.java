/*
 * Dagger members injector that sets five fields of a BookmarksFragment from providers kept since
 * construction. Each injectMembers call asks every provider for a value and passes it to a static
 * setter. The setter writes the field directly, so those fields must stay visible from this
 * package.
 */
package com.solrodor.news.bookmarks.ui.list;

import app.config.AppConfig;
import app.login.LoginController;
import app.remoteconfig.RemoteConfig;

import com.solrodor.news.utils.TagTopicSyncer;

import timeformat.TimeFormatter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookmarksFragment_MembersInjector implements MembersInjector<BookmarksFragment> {
  private final Provider<LoginController> ssoAccountProvider;

  private final Provider<AppConfig> flavorConfigProvider;

  private final Provider<TimeFormatter> timeFormatterProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<TagTopicSyncer> tapTagProcessorProvider;

  public BookmarksFragment_MembersInjector(Provider<LoginController> ssoAccountProvider,
      Provider<AppConfig> flavorConfigProvider,
      Provider<TimeFormatter> timeFormatterProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<TagTopicSyncer> tapTagProcessorProvider) {
    this.ssoAccountProvider = ssoAccountProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.timeFormatterProvider = timeFormatterProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.tapTagProcessorProvider = tapTagProcessorProvider;
  }

  /**
   * Same as the constructor. The five providers must be given in this order, though their distinct
   * types make a swap fail to compile.
   */
  public static MembersInjector<BookmarksFragment> create(Provider<LoginController> ssoAccountProvider,
      Provider<AppConfig> flavorConfigProvider,
      Provider<TimeFormatter> timeFormatterProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<TagTopicSyncer> tapTagProcessorProvider) {
    return new BookmarksFragment_MembersInjector(ssoAccountProvider, flavorConfigProvider, timeFormatterProvider, remoteConfigProvider, tapTagProcessorProvider);
  }

  @Override
  public void injectMembers(BookmarksFragment instance) {
    // Fields are set in this order, login controller first and tag syncer last; whether get()
    // returns a new or a shared object depends on each binding's scope.
    injectSsoAccount(instance, ssoAccountProvider.get());
    injectFlavorConfig(instance, flavorConfigProvider.get());
    injectTimeFormatter(instance, timeFormatterProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectTapTagProcessor(instance, tapTagProcessorProvider.get());
  }

  /**
   * Each static setter can also be called alone to set one field; it does no null check.
   */
  public static void injectFlavorConfig(BookmarksFragment instance, AppConfig flavorConfig) {
    instance.flavorConfig = flavorConfig;
  }

  public static void injectRemoteConfig(BookmarksFragment instance, RemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectSsoAccount(BookmarksFragment instance, LoginController ssoAccount) {
    instance.ssoAccount = ssoAccount;
  }

  public static void injectTapTagProcessor(BookmarksFragment instance, TagTopicSyncer tapTagProcessor) {
    instance.tapTagProcessor = tapTagProcessor;
  }

  public static void injectTimeFormatter(BookmarksFragment instance, TimeFormatter timeFormatter) {
    instance.timeFormatter = timeFormatter;
  }
}
