/*
 * Lets the fragment's component inject a BookmarksFragment's fields.
 */
package com.solrodor.news.bookmarks.ui.list;

public interface BookmarksFragmentInjector {
  void injectBookmarksFragment(BookmarksFragment fragment);
}
