/*
 * Returns a tap handler that ignores the offset and opens settings.
 */
package pc7.pandachat.ui.chats

import androidx.compose.ui.geometry.Offset

internal fun ShowSettingsOnTap(viewModel: ChatsViewModel): (Offset) -> Unit {
    return { _ -> viewModel.showSettings() }
}
