/*
 * Sends the typed message and empties the input state; the text is read before the reset, so the
 * typed value is what gets sent.
 */
package pc7.pandachat.ui.chats

import androidx.compose.runtime.MutableState

internal class ClearAndSendAction(
    private val viewModel: ChatsViewModel,
    private val message: MutableState<String>,
) {
    suspend operator fun invoke() {
        val text = message.value
        message.value = ""
        viewModel.sendMessage(text)
    }
}
