/*
 * Closed set of screens (chat, upload and settings), each a singleton object.
 */
package pc7.pandachat.ui.chats

sealed class ScreenState {
    object Chat : ScreenState()
    object Upload : ScreenState()
    object Settings : ScreenState()
}
