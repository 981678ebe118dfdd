/*
 * Handles the change-password form. onChangePasswordAction checks both fields for emptiness and,
 * only if neither has an error, asks UserRepository to update the password in viewModelScope. A
 * server refusal becomes the old-password error, and success runs the caller's callback.
 */
package pc7.pandachat.ui.changepassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import pc7.pandachat.data.remote.Resource
import pc7.pandachat.data.repository.UserRepository
import pc7.pandachat.util.getLocalized

@HiltViewModel
class ChangePasswordViewModel @Inject constructor(
    private val userRepository: UserRepository
): ViewModel() {

    private val _passwordError = MutableLiveData<String>()
    val passwordError: LiveData<String> = _passwordError

    private val _newPasswordError = MutableLiveData<String>()
    val newPasswordError: LiveData<String> = _newPasswordError

    fun onChangePasswordAction(password: String, newPassword: String, onSuccess: () -> Unit) {

        validateFields(password, newPassword)

        // The validation above set both LiveData values synchronously, so these reads see this
        // attempt; either error skips the request.
        if (passwordError.value == null && newPasswordError.value == null) {
            viewModelScope.launch {
                // Results other than GenericError and Success change neither field nor call the
                // callback.
                val resource = userRepository.updatePassword(password, newPassword)
                // A refusal from the server, such as a wrong old password, is shown under the
                // old-password field.
                if (resource is Resource.GenericError) {
                    _passwordError.value = resource.error
                } else if (resource is Resource.Success) {
                    // viewModelScope runs on the main thread, so the callback may touch UI or
                    // navigation directly.
                    onSuccess()
                }
            }
        }
    }

    /**
     * Only emptiness is checked, so a new password equal to the old one, or made of spaces, passes
     * and is left to the server.
     */
    private fun validateFields(password: String, newPassword: String) {
        // Every error is cleared first so a field fixed since the last attempt no longer shows its
        // old message.
        _passwordError.value = null
        _newPasswordError.value = null
        if (password.isEmpty()) {
            _passwordError.value = getLocalized("password_required")
        }
        if (newPassword.isEmpty()) {
            _newPasswordError.value = getLocalized("password_required")
        }
    }
}
