/*
 * Flips whether the question list is shown each time the callback runs.
 */
package pc7.pandachat.ui.chats

import androidx.compose.runtime.MutableState

internal class ToggleQuestionsAction(
    private val showQuestions: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showQuestions.value = !showQuestions.value
    }
}
