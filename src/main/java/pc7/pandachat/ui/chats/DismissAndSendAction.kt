/*
 * Handles an Offset callback: it closes the question list and keyboard right away, then sends the
 * current message text in a coroutine.
 */
package pc7.pandachat.ui.chats

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DismissAndSendAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val scope: CoroutineScope,
    private val showQuestions: MutableState<Boolean>,
    private val viewModel: ChatsViewModel,
    private val message: MutableState<String>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        showQuestions.value = false
        keyboardController?.hide()
        // sendMessage suspends, so it runs in the caller's scope, after the UI has already
        // changed.
        scope.launch {
            SendMessageAction(viewModel, message).invoke()
        }
    }
}
