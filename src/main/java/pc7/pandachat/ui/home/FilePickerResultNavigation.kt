package pc7.pandachat.ui.home

import androidx.navigation.NavHostController

/**
 * Callback for file picker result navigation
 */
internal class FilePickerResultNavigation(
    private val navController: NavHostController
) : () -> Unit {
    /**
     * Uses the same "chats_screen" route as the camera result.
     */
    override fun invoke() {
        navController.navigate("chats_screen")
    }
}
