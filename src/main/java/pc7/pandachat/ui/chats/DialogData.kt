/*
 * Holds the title, label and placeholder text for a dialog.
 */
package pc7.pandachat.ui.chats

internal data class DialogData(
    val title: String,
    val label: String,
    val placeholder: String,
)
