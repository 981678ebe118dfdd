/*
 * Wraps the ApiService account calls in safeApiCall and mirrors the session into a preferences
 * DataStore and a LiveData of the current user. Login, register and Google login store the
 * returned token with a logged-in flag and publish the returned user, while logout and account
 * deletion clear both. userPreferencesFlow reads the store back, and this class hands the stored
 * token to TokenInterceptor only while that flow is being collected. userIsVerified is derived
 * from the current-user LiveData.
 */
package pc7.pandachat.data.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import pc7.pandachat.data.model.User
import pc7.pandachat.data.model.UserPreferences
import pc7.pandachat.data.remote.ApiService
import pc7.pandachat.data.remote.Resource
import pc7.pandachat.data.remote.TokenInterceptor
import pc7.pandachat.data.remote.request.ChangePasswordRequest
import pc7.pandachat.data.remote.request.GoogleLoginRequest
import pc7.pandachat.data.remote.request.LoginRequest
import pc7.pandachat.data.remote.request.RegisterRequest
import pc7.pandachat.data.remote.request.SaveSettingsRequest

class UserRepository @Inject constructor( private val apiService: ApiService, private val dataStore: DataStore<Preferences>, private val tokenInterceptor: TokenInterceptor) : BaseRepository()
{
    val userPreferencesFlow = dataStore.data
        .catch { exception ->
            // dataStore.data throws an IOException when an error is encountered when reading data
            if (exception is IOException)
            {
                // A read failure becomes empty preferences, so the map below yields isLoggedIn
                // false and a null token instead of ending the flow.
                emit(emptyPreferences())
            }
            else
            {
                // Any other exception still reaches the collector.
                throw exception
            }
        }
        .map { preferences ->
            val isLoggedIn = preferences[UserPreferences.PreferencesKeys.IS_LOGGED_IN] ?: false
            val token = preferences[UserPreferences.PreferencesKeys.TOKEN]

            // This runs as a side effect on every emission, so each write to the store, including
            // the cleared token after logout, reaches the interceptor on the next emission.
            tokenInterceptor.sessionToken = token

            UserPreferences(isLoggedIn, token)
        }


    /**
     * Public despite the underscore, and it holds null after logout or account deletion.
     */
    val _currentUser = MutableLiveData<User>()

    /**
     * A null user maps to true. Otherwise the result is whether email_verified_at is set, so a
     * user whose email_verified_at is null gives false.
     */
    val userIsVerified = _currentUser.switchMap {
        val result = MutableLiveData(false)

        if (it == null) {
            result.value = true
        } else {
            result.value = it!!.email_verified_at != null
        }

        result
    }

    suspend fun login(email: String, password: String) = safeApiCall {
        apiService.login(LoginRequest(email, password))
    }.also { result ->
        if (result is Resource.Success) {
            // The token, the flag and the published user are all set inside the same edit block,
            // and only when the call succeeds.
            dataStore.edit { user ->
                user[UserPreferences.PreferencesKeys.TOKEN] = result.value.token
                user[UserPreferences.PreferencesKeys.IS_LOGGED_IN] = true

                _currentUser.value = result.value.user
            }
        }
    }

    suspend fun register(email: String, name: String, password: String, passwordConfirmation: String) = safeApiCall {
        apiService.register(RegisterRequest(name, email, password, passwordConfirmation))
    }.also { result ->
        if (result is Resource.Success) {
            dataStore.edit { user ->
                user[UserPreferences.PreferencesKeys.TOKEN] = result.value.token
                user[UserPreferences.PreferencesKeys.IS_LOGGED_IN] = true

                _currentUser.value = result.value.user
            }
        }
    }


    suspend fun loadCurrentUser() {
        // On failure the previous user stays in place, and the Resource is not returned to the
        // caller.
        safeApiCall { apiService.user() }.also {
            if (it is Resource.Success) {
                _currentUser.value = it.value
            }
        }
    }

    suspend fun logout() {
        safeApiCall {
            apiService.logout()
        }.also { result ->
            if (result is Resource.Success) {
                // Local state is cleared only when the server accepts the logout. After a failed
                // call the stored token and the logged-in flag stay as they were.
                dataStore.edit { user ->
                    user[UserPreferences.PreferencesKeys.IS_LOGGED_IN] = false
                    user[UserPreferences.PreferencesKeys.TOKEN] = ""

                    _currentUser.value = null
                }
            }
        }
    }

    suspend fun googleLogin(token: String) = safeApiCall {
        apiService.googleLogin(GoogleLoginRequest(token))
    }.also { result ->
        if (result is Resource.Success)
            dataStore.edit { user ->
                user[UserPreferences.PreferencesKeys.TOKEN] = result.value.token
                user[UserPreferences.PreferencesKeys.IS_LOGGED_IN] = true

                _currentUser.value = result.value.user
            }
    }

    /**
     * Returns the Resource without refreshing _currentUser, so the caller has to call
     * loadCurrentUser to see the changes.
     */
    suspend fun updateUser(
        accountType: String,
        name: String,
        company: String,
        city: String,
        state: String,
        address1: String,
        address2: String,
        country: String,
        zip_code: String
    ) = safeApiCall { apiService.updateUser(SaveSettingsRequest(
           accountType, name, company, city, state, address1, address2, country, zip_code
       ))
    }

    suspend fun updatePassword(
        password: String,
        newPassword: String
    ) = safeApiCall { apiService.updatePassword(ChangePasswordRequest(
        password, newPassword
    ))
    }

    suspend fun deleteUser(userid: String) = safeApiCall { apiService.deleteUser(userid)
    }.also { result ->
        if (result is Resource.Success) {
            // Clears the session exactly as logout does, again only on success.
            dataStore.edit { user ->
                user[UserPreferences.PreferencesKeys.IS_LOGGED_IN] = false
                user[UserPreferences.PreferencesKeys.TOKEN] = ""

                _currentUser.value = null
            }
        }
    }
    suspend fun resendVerificationEmail() {
        // The outcome is discarded, so callers cannot tell whether the email was sent.
        safeApiCall { apiService.resendVerificationEmail() }
    }
}
