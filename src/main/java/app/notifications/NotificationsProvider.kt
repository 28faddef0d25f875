/*
 * Builds the notifications manager, passing it the I/O scheduler taken from the given scheduler
 * provider.
 */
package app.notifications

import com.jaltevio.notifications.NotificationsManager
import common.SchedulerProvider

object NotificationsProvider {

    fun createNotifier(schedulerProvides: SchedulerProvider): NotificationsManager {
        return NotificationsManager.AirshipNotificationsManager(schedulerProvides.ioScheduler())
    }
}
