package com.solrodor.news.bookmarks.ui.list;

import app.config.AppConfig;
import app.login.LoginController;
import app.remoteconfig.RemoteConfig;

import com.solrodor.news.utils.TagTopicSyncer;

import timeformat.TimeFormatter;

import dagger.MembersInjector;

/**
 * Static setters write BookmarksFragment fields directly, so those fields cannot be private;
 * arguments are stored without null checks.
 */
public final class BookmarksFragment_MembersInjector implements MembersInjector<BookmarksFragment> {

  public static void injectFlavorConfig(BookmarksFragment instance, AppConfig flavorConfig) {
    instance.flavorConfig = flavorConfig;
  }

  public static void injectRemoteConfig(BookmarksFragment instance, RemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  /**
   * The field named ssoAccount holds a LoginController.
   */
  public static void injectSsoAccount(BookmarksFragment instance, LoginController ssoAccount) {
    instance.ssoAccount = ssoAccount;
  }

  /**
   * A TagTopicSyncer is stored in the field tapTagProcessor.
   */
  public static void injectTapTagProcessor(BookmarksFragment instance, TagTopicSyncer tapTagProcessor) {
    instance.tapTagProcessor = tapTagProcessor;
  }

  public static void injectTimeFormatter(BookmarksFragment instance, TimeFormatter timeFormatter) {
    instance.timeFormatter = timeFormatter;
  }
}
