/*
 * Abstract class with no body that gathers the app-level builder, injector and entry-point
 * interfaces, including MirrorAppInjector, into one type; a concrete subclass must implement all
 * their abstract methods.
 */
package com.solrodor.news;

import com.solrodor.library.LibraryComponent;
import com.solrodor.news.utils.AppLaunchInjector;
import com.solrodor.news.utils.SplashViewModelFactory;

import appentry.AppEntryPoint;
import componentsupport.EntryPointMarker;
import di.SsoDaggerEntryPoint;

public abstract class HiltComponentBase implements 
        LibraryComponent.Builder,
        MirrorAppInjector,
        AppLaunchInjector,
        SplashViewModelFactory.DaggerEntryPoint,
        AppEntryPoint,
        SsoDaggerEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        EntryPointMarker {
}
