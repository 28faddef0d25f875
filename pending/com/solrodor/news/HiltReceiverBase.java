package com.solrodor.news;

import componentmarkers.RetainedComponentMarker;
import componentsupport.EntryPointMarker;

/**
 * Receiver-level base combining the retained component marker with the entry point marker.
 */
public abstract class HiltReceiverBase implements RetainedComponentMarker,
        dagger.hilt.android.internal.managers.a_2.a_3, dagger.hilt.android.internal.managers.b_2.d_2,
        EntryPointMarker {
}
