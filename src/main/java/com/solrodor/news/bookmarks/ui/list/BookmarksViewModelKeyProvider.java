package com.solrodor.news.bookmarks.ui.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the non-null class name key of the bookmarks view model.
 */
public final class BookmarksViewModelKeyProvider implements Factory<String> {

  /**
   * Key comes from the literal in BookmarksViewModelClassName, not from the class itself.
   */
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(BookmarksViewModelClassName.getClassName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
