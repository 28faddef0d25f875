/*
 * One method through which HiltBaseApplication.onCreate injects the running MirrorApp.
 */
package com.solrodor.news;

public interface MirrorAppInjector {
  void injectApp(MirrorApp app);
}
