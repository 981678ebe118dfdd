package pc7.pandachat.ui.settings

/**
 * Stateless no-op callback for String input; the single instance can be shared anywhere.
 */
internal object NoOpStringAction : (String) -> Unit {
    /**
     * Ignores every value and has no side effects.
     */
    override fun invoke(value: String) = Unit
}
