/*
 * Collects optional values into one Android Bundle for chaining, skipping null values so that
 * their keys stay unset.
 */
package app.bundle

import android.os.Bundle

class BundleBuilder(capacity: Int = 1) {
    private val bundle = Bundle(capacity)

    fun withBoolean(key: String, value: Boolean?) = apply {
        value?.let { bundle.putBoolean(key, it) }
    }

    fun withInt(key: String, value: Int?) = apply {
        value?.let { bundle.putInt(key, it) }
    }


    fun withString(key: String, value: String?) = apply {
        value?.let { bundle.putString(key, it) }
    }


    /**
     * Returns the live instance, so later with-calls still change a bundle already built.
     */
    fun build(): Bundle = bundle
}
