package com.jaltevio.shared

import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer

/**
 * Services shared by the whole app. The event bus carries updates between screens (articles read,
 * bookmarks changed, topics synced); anything that registers must unregister again.
 */
object SharedServices {

    /**
     * The one app-wide bus. Events may be posted from worker threads (sync, import), so the bus
     * does not enforce the main thread.
     */
    @JvmStatic
    val eventBus: Bus = Bus(ThreadEnforcer.ANY)

    /**
     * The same bus as [eventBus].
     */
    @JvmStatic
    val bus: Bus
        get() = eventBus
}
