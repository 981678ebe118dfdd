package pc7.pandachat.util

/**
 * Extension form of getLocalized, usable outside composition (e.g. in a ViewModel). Kept in its
 * own file: it has the same JVM signature as the top-level getLocalized(key).
 */
fun String.getLocalized(): String = localizations[this] ?: this
