/*
 * Holds the state for the account deletion screen. When created, it starts loading the current
 * user in the background, and it exposes that user and the login flag as LiveData. A delete
 * request first publishes Loading and then the Resource that the repository returns, through a
 * read-only LiveData backed by a private mutable one.
 */
package pc7.pandachat.ui.deleteaccount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject
import pc7.pandachat.data.model.User
import pc7.pandachat.data.remote.Resource
import pc7.pandachat.data.remote.response.DeleteAccountResponse
import pc7.pandachat.data.repository.UserRepository

@HiltViewModel
class DeleteAccountViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    // We create a backing property to avoid returning a MutableLiveData
    private val _deleteAccountResponse = MutableLiveData<Resource<DeleteAccountResponse>>()
    // We expose the LiveData for Fragments/Activities to observe
    val deleteAccountResponse: LiveData<Resource<DeleteAccountResponse>>
        get() = _deleteAccountResponse

    init {
        // The load runs once per ViewModel in viewModelScope, so it is cancelled if the ViewModel
        // is cleared before it finishes.
        viewModelScope.launch {
            userRepository.loadCurrentUser()
        }
    }

    val user: LiveData<User?> = userRepository._currentUser // Observe the current user
    val isLoggedIn: LiveData<Boolean> = userRepository.userPreferencesFlow.asLiveData().map { it.isLoggedIn } // Observe login state from user preferences

    fun onDeleteAccountAction(userid:String) {
        // Loading is set at once, before the coroutine runs, so observers react before the request
        // starts. Setting value directly must happen on the main thread.
        _deleteAccountResponse.value = Resource.Loading
        viewModelScope.launch {
            // Whatever Resource deleteUser returns replaces Loading. If the method is called
            // twice, both requests run and the one that finishes last sets the value.
            _deleteAccountResponse.value = userRepository.deleteUser(userid)
        }
    }
}
