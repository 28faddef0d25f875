/*
 * Groups consent ids with named events, each flagged as custom or not.
 */
package sso.model

data class ConsentForms(
    val consentsIds: List<String>,
    val events: List<Event>
) {
    data class Event(val isCustom: Boolean, val name: String)
}
