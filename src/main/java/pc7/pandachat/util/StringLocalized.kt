package pc7.pandachat.util

/**
 * Property form of getLocalized. Its getter compiles to getLocalized(String) as well, hence the
 * separate file.
 */
val String.localized: String
    get() = localizations[this] ?: this
