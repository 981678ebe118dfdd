package pc7.pandachat.ui.settings

/**
 * Stateless no-op callback for String input; the single instance can be shared anywhere.
 */
internal object SettingsScreenEmptyStringAction : (String) -> Unit {
    /**
     * Ignores every value, including empty strings, and has no side effects.
     */
    override fun invoke(value: String) = Unit
}
