/*
 * Sends the current message text through the view model without clearing the input state.
 */
package pc7.pandachat.ui.chats

import androidx.compose.runtime.MutableState

internal class SendMessageAction(
    private val viewModel: ChatsViewModel,
    private val message: MutableState<String>,
) {
    suspend operator fun invoke() {
        viewModel.sendMessage(message.value)
    }
}
