/*
 * Returns a callback that turns a web-view URL into the file preview route and navigates there.
 */
package pc7.pandachat.ui.chats

import androidx.navigation.NavController

import pc7.pandachat.ui.Screen

internal fun OpenFilePreviewAction(navController: NavController): (String) -> Unit {
    return { webViewUrl ->
        navController.navigate(Screen.FilePreview.createRoute(webViewUrl))
    }
}
