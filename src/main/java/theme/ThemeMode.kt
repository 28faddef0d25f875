/*
 * Three theme choices; value is the stored preference and dialog row.
 */
package theme

sealed class ThemeMode(val value: Int) {
    object LightTheme : ThemeMode(0)
    object DarkTheme : ThemeMode(1)
    object SystemDefaultTheme : ThemeMode(2)
}
