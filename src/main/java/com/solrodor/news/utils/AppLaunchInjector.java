/*
 * Entry point that InjectingReceiver obtains from the Hilt component to fill an
 * AppLaunchReceiver's fields.
 */
package com.solrodor.news.utils;

public interface AppLaunchInjector {
    void injectReceiver(AppLaunchReceiver receiver);
}
