package pc7.pandachat.ui.theme

import androidx.compose.material3.Typography

/*
 * Pascal-case spelling of typography from Type.kt, in its own file because `val typography` and
 * `val Typography` compile to the same JVM getter.
 */
val Typography: Typography = typography
