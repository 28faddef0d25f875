/*
 * Callback contract through which an implementer receives the select-all and editable flags.
 */
package app.followed

interface FollowedCallbacks {

    fun setSelectAll(selectAll: Boolean)

    fun setEditable(editable: Boolean)
}
