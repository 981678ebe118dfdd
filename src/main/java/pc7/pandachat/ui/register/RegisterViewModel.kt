/*
 * Drives the registration screen by validating the form, publishing one localized message per
 * invalid field, and calling the repository either to register or to sign in with a Google ID
 * token. Validation always runs first, and the request goes out only when every field error is
 * null. Both flows report their outcome through the same registerResponse, which resetRegister
 * clears.
 */
package pc7.pandachat.ui.register

import android.app.Activity
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import pc7.pandachat.R
import pc7.pandachat.data.model.User
import pc7.pandachat.data.remote.Resource
import pc7.pandachat.data.remote.response.LoginResponse
import pc7.pandachat.data.repository.UserRepository
import pc7.pandachat.util.getLocalized

@HiltViewModel
class RegisterViewModel @Inject constructor(
    private val userRepository: UserRepository
): ViewModel() {

    val user: LiveData<User> = userRepository._currentUser

    /**
     * Holds Loading while an email registration is in flight, then the repository's result, and
     * null after resetRegister.
     */
    private val _registerResponse = MutableLiveData<Resource<LoginResponse>>()
    val registerResponse: LiveData<Resource<LoginResponse>> = _registerResponse

    private val _emailError = MutableLiveData<String>()
    val emailError: LiveData<String> = _emailError

    private val _nameError = MutableLiveData<String>()
    val nameError: LiveData<String> = _nameError

    private val _passwordError = MutableLiveData<String>()
    val passwordError: LiveData<String> = _passwordError

    private val _passwordConfirmationError = MutableLiveData<String>()
    val passwordConfirmationError: LiveData<String> = _passwordConfirmationError

    private val _agreeWithTermsError = MutableLiveData<String>()
    val agreeWithTermsError: LiveData<String> = _agreeWithTermsError

    fun onRegisterAction(
        name: String,
        email: String,
        password: String,
        passwordConfirmation: String,
        agreeWithTerms: Boolean
    ) {

        // validateFields sets each LiveData value synchronously, so the null checks below already
        // see this call's errors.
        validateFields(name, email, password, passwordConfirmation, agreeWithTerms)

        // The terms check is part of this condition, so registration does not proceed while
        // agreeWithTermsError is set.
        if (nameError.value == null && emailError.value == null && passwordError.value == null && passwordConfirmationError.value == null && agreeWithTermsError.value == null) {

            // Published before the coroutine starts so the UI can show progress, and replaced when
            // register returns.
            _registerResponse.value = Resource.Loading

            viewModelScope.launch {
                // The repository takes email before name, unlike the order of this method's
                // parameters.
                val resource = userRepository.register(
                    email,
                    name,
                    password,
                    passwordConfirmation
                )
                _registerResponse.value = resource
            }

        }
    }

    private fun validateFields(
        name: String,
        email: String,
        password: String,
        passwordConfirmation: String,
        agreeWithTerms: Boolean
    ) {
        // All errors are cleared first so a field corrected since the last attempt no longer shows
        // its old message.
        _nameError.value = null
        _emailError.value = null
        _passwordError.value = null
        _passwordConfirmationError.value = null
        _agreeWithTermsError.value = null
        if (name.isEmpty()) {
            _nameError.value = getLocalized("name_required")
        }
        if (email.isEmpty()) {
            _emailError.value = getLocalized("email_required")
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailError.value = getLocalized("email_invalid")
        }
        if (password.isEmpty()) {
            _passwordError.value = getLocalized("password_required")
        }
        if (passwordConfirmation.isEmpty()) {
            _passwordConfirmationError.value = getLocalized("password_confirmation_required")
        } else if (password != passwordConfirmation) {
            _passwordConfirmationError.value = getLocalized("password_confirmation_does_not_match")
        }
        if (!agreeWithTerms) {
            _agreeWithTermsError.value = getLocalized("terms_and_conditions_required")
        }
    }

    /**
     * Sets the response back to null so observers no longer see the last Loading, success or error
     * value.
     */
    fun resetRegister() {
        _registerResponse.value = null
    }

    /**
     * Unlike onRegisterAction, no validation or Loading state comes before this request; its
     * result lands in the same registerResponse.
     */
    fun onGoogleLoginSuccess(token: String) {
        viewModelScope.launch {
            val resource = userRepository.googleLogin(token)
            _registerResponse.value = resource
        }
    }

    fun getGoogleLoginAuth(activity: Activity): GoogleSignInClient {

        // Asks Google sign-in for the user's email and an ID token issued for the
        // default_web_client_id string resource.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .requestEmail()
                .build()

        return GoogleSignIn.getClient(activity, gso)
    }

}
