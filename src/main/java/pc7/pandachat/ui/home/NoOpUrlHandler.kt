package pc7.pandachat.ui.home

/**
 * No-op callback for the URL dialog
 */
internal object NoOpUrlHandler : (String) -> Unit {
    /**
     * Ignores the entered value, so the dialog can be shown without any action.
     */
    override fun invoke(value: String) {}
}
