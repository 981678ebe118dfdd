/*
 * Returns a tap handler that ignores the offset and shows file upload.
 */
package pc7.pandachat.ui.chats

import androidx.compose.ui.geometry.Offset

internal fun ShowFileUploadOnTap(viewModel: ChatsViewModel): (Offset) -> Unit {
    return { _ -> viewModel.showFileUpload() }
}
