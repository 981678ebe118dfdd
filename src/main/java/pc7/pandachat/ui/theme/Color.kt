/*
 * Defines the app's colour palette as ARGB hex constants: a blue primary scale, dark and light
 * neutrals, and danger, warning and information support colours. The leading 0xFF makes every one
 * of them fully opaque.
 */
package pc7.pandachat.ui.theme

import androidx.compose.ui.graphics.Color

// Primary (blue)
val primaryDarkest = Color(0xFF0D3B7A)
/**
 * SettingsScreen uses this as the background of its save button.
 */
val primaryDark = Color(0xFF1E6FD9)
val primaryMedium = Color(0xFF5B9BEA)
val primaryLight = Color(0xFFB3D1F7)
val primaryLightest = Color(0xFFE8F1FD)

// Neutral dark
val neutralDarkDarkest = Color(0xFF1F2024)
val neutralDarkMedium = Color(0xFF494A50)

// Neutral light
val neutralLightDarkest = Color(0xFFC5C6CC)
val neutralLightDark = Color(0xFFD4D6DD)
val neutralLightLight = Color(0xFFF5F6FA)
val neutralLightLightest = Color(0xFFFFFFFF)

// Support
val dangerDark = Color(0xFFD32F2F)
val dangerLight = Color(0xFFFDE4E4)
val warningDark = Color(0xFFB45309)
val warningLight = Color(0xFFFFF4E0)
val informationLight = Color(0xFFE3F2FD)
