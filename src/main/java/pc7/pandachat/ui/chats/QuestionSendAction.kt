/*
 * Zero-argument callback that hides the keyboard, then clears the input and sends its text through
 * ClearAndSendAction in the given scope.
 */
package pc7.pandachat.ui.chats

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class QuestionSendAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val scope: CoroutineScope,
    private val viewModel: ChatsViewModel,
    private val message: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // With no keyboard controller, the hide step is skipped.
        keyboardController?.hide()
        scope.launch {
            ClearAndSendAction(viewModel, message).invoke()
        }
    }
}
