package app.config

/**
 * This installation's identifier, as quoted in feedback emails.
 */
data class InstallationId(val id: String)
