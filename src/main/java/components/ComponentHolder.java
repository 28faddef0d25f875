package components;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * An Android class that holds the generated component its members are injected from.
 */
public interface ComponentHolder extends GeneratedComponentManager<Object> {
}
