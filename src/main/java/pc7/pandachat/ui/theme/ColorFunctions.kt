package pc7.pandachat.ui.theme

import androidx.compose.ui.graphics.Color

/*
 * Function spellings of colours defined in Color.kt, kept apart from it for the same JVM-name
 * reason as ColorAliases.kt.
 */
fun getPrimaryDark(): Color = primaryDark

fun getPrimaryLightest(): Color = primaryLightest

fun getNeutralLightLight(): Color = neutralLightLight
