/*
 * Wraps a navigation controller as a no-argument function that navigates to the chats_screen route
 * when called.
 */
package pc7.pandachat.ui.home

import androidx.navigation.NavHostController

/**
 * Callback for camera result navigation
 */
internal class CameraResultNavigation(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate("chats_screen")
    }
}
