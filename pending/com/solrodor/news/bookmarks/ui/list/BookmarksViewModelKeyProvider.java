package com.solrodor.news.bookmarks.ui.list;

import bh.b_2;
import bh.c_2;

/**
 * Supplies the non-null class name key of the bookmarks view model.
 */
public final class BookmarksViewModelKeyProvider implements b_2<String> {

  /**
   * Key comes from the literal in BookmarksViewModelClassName, not from the class itself.
   */
  public static String getKey() {
    return c_2.d(BookmarksViewModelClassName.getClassName());
  }
}
