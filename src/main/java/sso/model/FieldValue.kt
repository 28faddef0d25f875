/*
 * Pairs a field name with its string value; the empty companion lets extension functions attach to
 * the type itself.
 */
package sso.model

data class FieldValue(val field: String, val value: String) {
    companion object
}
