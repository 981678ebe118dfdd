package pc7.pandachat.ui.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import pc7.pandachat.data.model.User
import pc7.pandachat.data.repository.UserRepository

@HiltViewModel
class MainViewModel @Inject constructor(
    application: Application,
    private val userRepository: UserRepository
) : AndroidViewModel(application) {

    // Collecting the preferences is what hands the saved token to TokenInterceptor. Each
    // ViewModel has its own UserRepository, so the user is loaded here whenever a session starts,
    // before the logged-in state is published.
    private val isLoggedIn = userRepository.userPreferencesFlow
        .map { it.isLoggedIn }
        .onEach { if (it) userRepository.loadCurrentUser() }
        .asLiveData()

    val user: LiveData<User?> = isLoggedIn.switchMap {
        if (it) userRepository._currentUser else MutableLiveData(null)
    }

    val userIsVerified = userRepository.userIsVerified

    fun isLoggedIn(): LiveData<Boolean> = isLoggedIn
}
