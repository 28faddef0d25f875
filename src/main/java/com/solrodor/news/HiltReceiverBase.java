/*
 * Abstract class with no body that combines the retained component marker with Hilt's activity
 * component builder and retained lifecycle entry points.
 */
package com.solrodor.news;

import componentmarkers.RetainedComponentMarker;
import componentsupport.EntryPointMarker;

public abstract class HiltReceiverBase implements RetainedComponentMarker,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        EntryPointMarker {
}
