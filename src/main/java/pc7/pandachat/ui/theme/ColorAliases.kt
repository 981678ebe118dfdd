package pc7.pandachat.ui.theme

import androidx.compose.ui.graphics.Color

/*
 * Pascal-case spellings of colours defined in Color.kt. They live in their own file because
 * `val primaryDark` and `val PrimaryDark` compile to the same JVM getter.
 */
val PrimaryDark: Color = primaryDark
val NeutralLightLight: Color = neutralLightLight
val NeutralLightLightest: Color = neutralLightLightest
val NeutralDarkDarkest: Color = neutralDarkDarkest
