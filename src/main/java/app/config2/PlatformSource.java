/*
 * Supplies a platform code as an int for RuntimeConfigProvider.getPlatform.
 */
package app.config2;

public interface PlatformSource {
    int getPlatform();
}
