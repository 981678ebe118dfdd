/*
 * Wraps the file-upload tap handler in a pointer-input block that waits for taps through
 * detectTapGestures.
 */
package pc7.pandachat.ui.chats

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal fun TapToShowFileUpload(viewModel: ChatsViewModel): suspend PointerInputScope.() -> Unit {
    return { detectTapGestures(onTap = ShowFileUploadOnTap(viewModel)) }
}
