/*
 * Returns a tap handler that ignores the offset, posts true to showNavBar, then unselects the
 * chat.
 */
package pc7.pandachat.ui.chats

import androidx.compose.ui.geometry.Offset

import pc7.pandachat.ui.PandachatApplication

internal fun ShowNavBarAndUnselectChat(viewModel: ChatsViewModel): (Offset) -> Unit {
    return { _ ->
        PandachatApplication.showNavBar.postValue(true)
        viewModel.unselectChat()
    }
}
