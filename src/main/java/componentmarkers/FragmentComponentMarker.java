package componentmarkers;

import dagger.hilt.android.components.FragmentComponent;

/**
 * Marks the generated fragment-level component, as Hilt's FragmentComponent.
 */
public interface FragmentComponentMarker extends FragmentComponent {
}
