package pc7.pandachat.ui.home

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

/**
 * Callback for the upload URL dialog; closes the dialog when the URL is accepted
 */
internal class UploadUrlHandler(
    private val viewModel: HomeViewModel,
    private val showDialog: MutableState<DialogData?>,
    private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(url: String) {
        // The callback navigates later, while the dialog closes now only when uploadUrl returns
        // true; on false it stays open for another try.
        val success = viewModel.uploadUrl(url) {
            navController.navigate("chats_screen")
        }
        if (success) showDialog.value = null
    }
}
