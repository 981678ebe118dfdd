/*
 * Does nothing, for places that need a callback but have no action.
 */
package pc7.pandachat.ui.chats

internal fun NoOpAction() {
    // No-op
}
