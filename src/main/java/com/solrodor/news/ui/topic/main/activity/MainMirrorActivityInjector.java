/*
 * Declares the single call that injects the main activity's fields.
 */
package com.solrodor.news.ui.topic.main.activity;

public interface MainMirrorActivityInjector {
  void injectActivity(MainMirrorActivity mainMirrorActivity);
}
