/*
 * Gives the email verification screen one action, which asks the user repository to resend the
 * verification email inside the view model's coroutine scope.
 */
package pc7.pandachat.ui.emailverification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import pc7.pandachat.data.repository.UserRepository

@HiltViewModel
class EmailVerificationViewModel @Inject constructor(
    private val userRepository: UserRepository,
): ViewModel() {
    fun onResendVerificationEmailAction() {
        // The coroutine is cancelled when this view model is cleared.
        viewModelScope.launch {
            userRepository.resendVerificationEmail()
        }
    }
}
