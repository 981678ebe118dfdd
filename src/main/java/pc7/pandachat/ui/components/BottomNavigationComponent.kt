/*
 * Draws a rounded, padded bottom navigation bar with four fixed entries, each linked to a
 * navigation route. Entry names go through getLocalized before display, and routes stay unchanged
 * so they can be matched against the NavController's current back stack entry. Because the back
 * stack is observed as Compose state, the bar recomposes on every navigation change and re-marks
 * the selected entry. Tapping an entry navigates to its route.
 */
package pc7.pandachat.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import pc7.pandachat.R
import pc7.pandachat.ui.theme.neutralDarkDarkest
import pc7.pandachat.ui.theme.neutralLightLightest
import pc7.pandachat.ui.theme.primaryDark
import pc7.pandachat.util.getLocalized

@Composable
fun BottomNavigationComponent(navController: NavController) {
    val items = listOf(
        BottomNavItem("home", "home_screen", R.drawable.home_icon),
        BottomNavItem("chats", "chats_screen", R.drawable.chat_icon),
        BottomNavItem("library", "library_screen", R.drawable.folder_icon),
        BottomNavItem("profile", "profile_screen", R.drawable.profile_icon)
    )

    // Only the name is replaced; the route keeps its raw value, so the selection matching below
    // still works after localization.
    val localizedItems = items.map { item ->
        item.copy(name = getLocalized(item.name)) // Localizează fiecare item
    }

    // Reading the back stack as state makes this composable recompose whenever navigation changes,
    // which keeps the selected entry current.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Null before any destination is on the back stack, for example when the controller has no
    // graph yet.
    val currentDestination = navBackStackEntry?.destination

    Surface(
        modifier = Modifier
            .padding(
                start = 14.dp,
                end = 14.dp,
                bottom = 8.dp
            ),
        shape = RoundedCornerShape(size = 40.dp)
    ) {
        NavigationBar(
            containerColor = neutralDarkDarkest,
            contentColor = neutralLightLightest
        ) {
            localizedItems.forEach { item ->
                val selected = currentDestination?.hierarchy?.any {
                    it.route == item.route
                } == true
                // A transparent indicator means selection shows only through the primaryDark tint
                // and text colour, not through a highlight shape.
                val navigationBarItemColors = NavigationBarItemDefaults.colors(
                    selectedIconColor = primaryDark,
                    selectedTextColor = primaryDark,
                    indicatorColor = Color.Transparent,
                    unselectedIconColor = neutralLightLightest,
                    unselectedTextColor = neutralLightLightest
                )
                // The icon is an Image rather than an Icon, so it does not pick up the item's icon
                // colours; the explicit colorFilter repeats the same selected/unselected choice.
                NavigationBarItem(
                    selected = selected,
                    onClick = {
                        navController.navigate(item.route)
                    },
                    icon = {
                        Image(
                            painter = painterResource(id = item.icon),
                            contentDescription = "${item.name} Icon",
                            modifier = Modifier.size(24.dp),
                            colorFilter = if (selected) ColorFilter.tint(
                                primaryDark
                            ) else ColorFilter.tint(
                                neutralLightLightest
                            )
                        )
                    },
                    label = {
                            Text(
                               text = item.name,
                               fontWeight = FontWeight.SemiBold
                            )
                    },
                    colors = navigationBarItemColors
                )
            }
        }
    }
}

@Preview
@Composable
private fun BottomNavigationComponentPreview() {
    // A fresh controller has no graph or back stack entry, so the preview shows every entry
    // unselected.
    BottomNavigationComponent(rememberNavController())
}
