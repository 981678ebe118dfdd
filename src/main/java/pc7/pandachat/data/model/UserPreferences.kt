/*
 * Holds the login flag and optional token, along with the DataStore keys under which those two
 * values are stored.
 */
package pc7.pandachat.data.model

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

data class UserPreferences(val isLoggedIn: Boolean, val token: String?) {
    object PreferencesKeys {
        val IS_LOGGED_IN = booleanPreferencesKey("is_logged_in")
        val TOKEN = stringPreferencesKey("token")
    }
}
