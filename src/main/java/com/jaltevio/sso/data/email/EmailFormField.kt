/*
 * Email registration field whose id, label, hint and length getters read its own private fields
 * rather than the null and zero values it passes to the RegisterField constructor.
 */
package com.jaltevio.sso.data.email

public class EmailFormField protected constructor() : RegisterField(null, 0, null, null) {
    // These values are never assigned here and keep their defaults.
    private var fieldId: String? = null
    private var fieldLabel: Int = 0
    private var fieldMaxLength: Int = 0
    private var fieldMinLength: Int = 0
    private var fieldHintRes: Int = 0

    override fun getId(): String? {
        return fieldId
    }

    override fun getLabel(): Int {
        return fieldLabel
    }

    public fun getHintRes(): Int {
        return fieldHintRes
    }

    public fun getMinLength(): Int {
        return fieldMinLength
    }

    public fun getMaxLength(): Int {
        return fieldMaxLength
    }
}
