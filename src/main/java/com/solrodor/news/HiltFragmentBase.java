/*
 * Abstract class with no body that combines fragment-level injector interfaces from the app and
 * its modules with a fragment component marker and entry-point interfaces, so one fragment-scoped
 * object can serve all of them.
 */
package com.solrodor.news;

import com.solrodor.news.bookmarks.ui.list.BookmarksFragmentInjector;
import com.solrodor.news.ui.gallery.detail.PhotoDetailFragmentInjector;
import com.solrodor.news.ui.topic.main.fragment.TopicsFragmentInjector;
import com.jaltevio.myaccount.ui.FeedbackFragmentInjector;
import com.jaltevio.myaccount.ui.MyAccountFragmentInjector;
import com.jaltevio.sso.data.email.EmailFragmentInjector;

import articledetail.ArticleDetailFragmentInjector;


import componentmarkers.FragmentComponentMarker;

import componentsupport.EntryPointMarker;

import discover.DiscoverFragmentInjector;

import jalrodex.JalroDexFragmentInjector;

import followedcontent.FollowedContentFragmentInjector;

import app.teaser2.FragmentInjector;

import viewmodel.ViewModelFactories;

/**
 * Besides the fragment injectors it also takes on app.authorbio.ActivityInjector; the two
 * interfaces named FragmentInjector come from different packages and are told apart by writing one
 * of them fully qualified.
 */
public abstract class HiltFragmentBase implements  BookmarksFragmentInjector, ArticleDetailFragmentInjector,
        app.authorbio.FragmentInjector, app.authorbio.ActivityInjector, PhotoDetailFragmentInjector,
        FragmentInjector, TopicsFragmentInjector, DiscoverFragmentInjector, JalroDexFragmentInjector, FollowedContentFragmentInjector,
        FeedbackFragmentInjector, MyAccountFragmentInjector, EmailFragmentInjector, FragmentComponentMarker,
        ViewModelFactories.FragmentEntryPoint, EntryPointMarker {
}
