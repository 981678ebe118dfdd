/*
 * Checks the login form, publishes one error text per field, and runs the repository login on
 * viewModelScope only when both fields pass. Each result lands in loginResponse, first as Loading
 * and then as the repository's Resource. The Google path skips validation and posts its result to
 * the same LiveData.
 */
package pc7.pandachat.ui.login

import android.app.Activity
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import pc7.pandachat.data.remote.Resource
import pc7.pandachat.data.remote.response.LoginResponse
import pc7.pandachat.data.repository.UserRepository
import pc7.pandachat.util.getLocalized

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val googleSignInClient: GoogleSignInClient
): ViewModel() {

    private val _loginResponse = MutableLiveData<Resource<LoginResponse>>()
    val loginResponse: LiveData<Resource<LoginResponse>> = _loginResponse

    private val _emailError = MutableLiveData<String>()
    val emailError: LiveData<String> = _emailError

    private val _passwordError = MutableLiveData<String>()
    val passwordError: LiveData<String> = _passwordError

    fun onLoginAction(email: String, password: String) {

        validateFields(email, password)

        // These values are read right after validateFields set them on the same thread. Because it
        // clears both first, an error from an earlier attempt cannot block this one. For example,
        // an empty password leaves passwordError set, and no request is sent.
        if (emailError.value == null && passwordError.value == null) {

            // Loading is set synchronously, before the coroutine starts, so observers see it ahead
            // of the result.
            _loginResponse.value = Resource.Loading

            viewModelScope.launch {
                val resource = userRepository.login(email, password)
                _loginResponse.value = resource
            }

        }
    }

    private fun validateFields(email: String, password: String) {
        _emailError.value = null
        _passwordError.value = null
        if (email.isEmpty()) {
            _emailError.value = getLocalized("email_required")
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // The email pattern runs only on a non-empty email, so emailError holds at most one
            // message.
            _emailError.value = getLocalized("email_invalid")
        }
        if (password.isEmpty()) {
            _passwordError.value = getLocalized("password_required")
        }
    }

    fun resetLogin() {
        // Null means no result; an observer sees nothing until the next login posts one.
        _loginResponse.value = null
    }

    fun onGoogleLoginSuccess(token: String) {
        // No Loading state is posted here, unlike onLoginAction.
        viewModelScope.launch {
            val resource = userRepository.googleLogin(token)
            // Google sign-in results share the login response, so one observer handles both paths.
            _loginResponse.value = resource
        }
    }

    /**
     * The client AppModule builds, which asks for an ID token: onGoogleLoginSuccess expects one.
     */
    fun getGoogleLoginAuth(activity: Activity): GoogleSignInClient = googleSignInClient

}
