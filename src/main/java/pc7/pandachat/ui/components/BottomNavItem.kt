/*
 * Immutable entry for the bottom bar: label, target route, drawable icon.
 */
package pc7.pandachat.ui.components

import androidx.annotation.DrawableRes

data class BottomNavItem(
    val name: String,
    val route: String,
    @DrawableRes val icon: Int
)
