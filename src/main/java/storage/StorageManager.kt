package storage

/**
 * Manages the storage that lazily computed values are kept in; prepare() readies it before the
 * first value is stored.
 */
interface StorageManager {
    fun prepare()
}
