/*
 * Abstract class with no body that combines the ViewModel component marker with the ViewModel
 * entry point.
 */
package com.solrodor.news;

import componentmarkers.ViewModelComponentMarker;
import componentsupport.EntryPointMarker;
import viewmodel.ViewModelSupport;

public abstract class HiltProviderBase implements ViewModelComponentMarker,
        ViewModelSupport.ViewModelEntryPoint, EntryPointMarker {
}
