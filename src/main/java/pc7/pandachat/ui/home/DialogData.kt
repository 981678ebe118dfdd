package pc7.pandachat.ui.home

/**
 * Data for the URL input dialog
 */
internal data class DialogData(
    val title: String,
    val label: String,
    val placeholder: String,
)
