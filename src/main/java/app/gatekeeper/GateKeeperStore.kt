/*
 * Keeps flag lists per app id in concurrent maps. Each put replaces that app's whole set, and a
 * later duplicate name in the list overwrites an earlier one. A get returns null for an app that
 * was never stored, and the values come back in no guaranteed order.
 */
package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperStore {

    private val appGateKeepers = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String) : List<GateKeeper>? {
        val appIdGateKeeperResult = appGateKeepers[appId]
        return appIdGateKeeperResult?.map { it.value }
    }

    fun putGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val map = ConcurrentHashMap<String, GateKeeper>()
        gateKeeperList.forEach{gateKeeper ->
            map[gateKeeper.name] = gateKeeper
        }
        appGateKeepers[appId] = map
    }
}
