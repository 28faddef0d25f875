package app.config

/**
 * Facts about the device that pick layouts and ad formats.
 */
class DeviceInfo(val isTablet: Boolean)
