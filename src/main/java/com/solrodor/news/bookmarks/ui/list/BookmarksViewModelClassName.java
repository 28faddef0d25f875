/*
 * Returns the bookmarks view model's qualified name as a constant string.
 */
package com.solrodor.news.bookmarks.ui.list;

public final class BookmarksViewModelClassName {
  public static String getClassName() {
    return "com.solrodor.news.bookmarks.ui.list.BookmarksViewModel";
  }
}
