/*
 * Empties the message state, then sends the text it held; reading it first keeps the typed value
 * for sendMessage.
 */
package pc7.pandachat.ui.chats

import androidx.compose.runtime.MutableState

internal class QuestionClearAndSendAction(
    private val viewModel: ChatsViewModel,
    private val message: MutableState<String>,
) {
    suspend operator fun invoke() {
        val value = message.value
        message.value = ""
        viewModel.sendMessage(value)
    }
}
