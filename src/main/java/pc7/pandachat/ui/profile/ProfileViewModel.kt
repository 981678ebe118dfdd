/*
 * Backs the profile screen by sharing the repository's current-user LiveData and copying the
 * user's name and credits into separate observable values. Logout is handed to the repository
 * inside the view model's coroutine scope, so it is cancelled if the view model is cleared first.
 */
package pc7.pandachat.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import pc7.pandachat.data.model.User
import pc7.pandachat.data.repository.UserRepository

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val userRepository: UserRepository
): ViewModel() {

    val user: LiveData<User> = userRepository._currentUser

    private val _name = MutableLiveData<String>()
    val name: LiveData<String> = _name

    private val _credits = MutableLiveData<Int>()
    val credits: LiveData<Int> = _credits

    init {
        // Load the current user, then expose its name and credits
        viewModelScope.launch {
            userRepository.loadCurrentUser()
            // user.value is read right after loading returns; if it is still null, name and
            // credits are never set and stay empty.
            user.value?.let {
                _name.value = it.name
                _credits.value = it.credits
            }
        }
    }

    fun onLogoutAction() {
        viewModelScope.launch { userRepository.logout() }
    }

}
