/*
 * Stores the given resolvers and calls prepare on the storage manager once per instance.
 */
package sam

import storage.StorageManager

internal class SamWithReceiverHolder(
        storageManager: StorageManager,
        samWithReceiverResolvers: Iterable<Any>
) : SamWithReceiverResolver {
    private val resolvers: Iterable<Any> = samWithReceiverResolvers

    init {
        storageManager.prepare()
    }
}
