package componentmarkers;

import dagger.hilt.android.components.ViewModelComponent;

/**
 * Marks the generated view-model-level component, as Hilt's ViewModelComponent.
 */
public interface ViewModelComponentMarker extends ViewModelComponent {
}
