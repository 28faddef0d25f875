/*
 * Exception with a fixed message asking for a video object or id.
 */
package app.lannero

class MissingVideoException : Exception("You need to pass a video object or id!")
