package viewmodel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

/**
 * View-model-level Hilt support.
 */
public final class ViewModelSupport {

    private ViewModelSupport() {
    }

    /**
     * Implemented by the view model component: gives Hilt the map of the view models it provides.
     */
    public interface ViewModelEntryPoint extends HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    }
}
