package com.solrodor.news.ui.topic.main.activity;

import app.config.AppConfig;

import articles.ArticleStore;

import com.solrodor.news.CompletableHolder;

/**
 * Writes the injected fields directly. These are package-private, so the setters must stay in this
 * package.
 */
public final class MainMirrorActivityMembersInjector implements dagger.MembersInjector<MainMirrorActivity> {
  public static void injectAppServices(MainMirrorActivity instance, CompletableHolder appServices) {
    instance.appServices = appServices;
  }

  public static void injectActivityController(MainMirrorActivity instance,
      MainMirrorActivityController activityController) {
    instance.activityController = activityController;
  }

  public static void injectPodcastSettings(MainMirrorActivity instance, AppConfig podcastSettings) {
    instance.podcastSettings = podcastSettings;
  }

  public static void injectUpdateNotifier(MainMirrorActivity instance, ArticleStore updateNotifier) {
    instance.updateNotifier = updateNotifier;
  }
}
