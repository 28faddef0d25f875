/*
 * Abstract class with no body that joins the activity-level injector interfaces of the app's
 * screens and of the login, profile and tutorial modules with marker and entry-point interfaces
 * into one type. Java lets a class inherit any number of interfaces, so one object of a concrete
 * subclass can be cast to any of them.
 */
package com.solrodor.news;

import com.solrodor.news.integration.discover.FollowedContentActivityInjector;
import com.solrodor.news.integration.feedback.FeedbackActivityInjector;
import com.solrodor.news.ui.article.pager.ArticleDetailActivityInjector;
import com.solrodor.news.ui.article.single.SingleArticleInjector;
import com.solrodor.news.ui.devoptions.DeveloperOptionsInjector;
import com.solrodor.news.ui.devoptions.RemoteConfigInjector;
import com.solrodor.news.ui.devoptions.dbhealth.DbHealthInjector;
import com.solrodor.news.ui.externallink.ExternalLinkInjector;
import com.solrodor.news.ui.gallery.detail.PhotoDetailActivityInjector;
import com.solrodor.news.ui.gallery.list.PhotoGalleryInjector;
import com.solrodor.news.ui.linkdispatcher.LinkDispatcherInjector;
import com.solrodor.news.ui.splash.SplashInjector;
import com.solrodor.news.ui.termspolicy.TermsPolicyInjector;
import com.solrodor.news.ui.topic.detail.TopicDetailInjector;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivityInjector;
import com.jaltevio.sso.data.email.LoginEmailActivityInjector;
import com.jaltevio.sso.data.email.LoginOrRegisterActivityInjector;
import com.jaltevio.sso.data.email.RegisterActivityInjector;
import com.jaltevio.sso.data.email.RegisterEmailActivityInjector;
import com.jaltevio.sso.data.email.forgotpassword.ForgotPasswordActivityInjector;
import com.jaltevio.sso.profile.ProfileActivityInjector;
import com.jaltevio.tutorial.ui.TutorialActivityInjector;

import componentmarkers.ActivityComponentMarker;
import componentsupport.EntryPointMarker;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import viewmodel.ViewModelFactories;

/**
 * Adds no members of its own; a concrete subclass must implement every abstract method of all the
 * interfaces listed, including the ViewModel factory and fragment component builder entry points,
 * or it will not compile.
 */
public abstract class HiltActivityBase implements
    FollowedContentActivityInjector,
    FeedbackActivityInjector,
    ArticleDetailActivityInjector,
    SingleArticleInjector,
    DeveloperOptionsInjector,
    RemoteConfigInjector,
    DbHealthInjector,
    ExternalLinkInjector,
    PhotoDetailActivityInjector,
    PhotoGalleryInjector,
    LinkDispatcherInjector,
    SplashInjector,
    TermsPolicyInjector,
    TopicDetailInjector,
    MainMirrorActivityInjector,
    LoginEmailActivityInjector,
    LoginOrRegisterActivityInjector,
    RegisterActivityInjector,
    RegisterEmailActivityInjector,
    ForgotPasswordActivityInjector,
    ProfileActivityInjector,
    TutorialActivityInjector,
    ActivityComponentMarker,
    ViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, EntryPointMarker {
}
