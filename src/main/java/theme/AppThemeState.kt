package theme

/**
 * The app's theme: its night mode, one of AppCompatDelegate's MODE_NIGHT_ values.
 */
data class AppThemeState(val nightMode: Int)
