/*
 * Drives the home screen: it loads the current user when created, exposes that user and an error
 * message, and starts uploads of a URL, a picked file or a document. Each upload sets the
 * application-wide uploading flag, then runs the repository call in viewModelScope. On a
 * successful result with a value, it stores the returned id as the shared chat id and invokes the
 * caller's callback. Any other result goes through uploadFailed, which fills errorMessage.
 */
package pc7.pandachat.ui.home

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import java.net.MalformedURLException
import java.net.URL
import javax.inject.Inject
import pc7.pandachat.data.model.User
import pc7.pandachat.data.remote.Resource
import pc7.pandachat.data.repository.FileRepository
import pc7.pandachat.data.repository.UserRepository
import pc7.pandachat.ui.PandachatApplication
import pc7.pandachat.util.getLocalized

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val fileRepository: FileRepository
): ViewModel() {

    /**
     * Starts as an empty string, while clearErrorMessage sets null, so observers can see "", a
     * message, or null.
     */
    private val _errorMessage = MutableLiveData("")
    val errorMessage: LiveData<String>
        get() = _errorMessage

    init {
        // Runs in viewModelScope, so the load is cancelled if the view model is cleared before it
        // finishes.
        viewModelScope.launch {
            userRepository.loadCurrentUser()
        }
    }

    /**
     * The repository's own LiveData is exposed directly, so it reflects any update made through
     * userRepository.
     */
    val user: LiveData<User> = userRepository._currentUser

    fun uploadUrl(url: String, onSuccess: () -> Unit): Boolean {
        val wikipediaRegex = ".*wikipedia.org.*".toRegex()
        val youtubeRegex = ".*youtube\\.com.*|.*youtu\\.be.*".toRegex()
        // URL() serves only as a syntax check: "example.com" has no protocol and fails, setting
        // "Invalid URL".
        val isValid = try {
            URL(url)
            true
        } catch (e: MalformedURLException) {
            _errorMessage.value = "Invalid URL"
            false
        }
        if (isValid) {
            val type = if (wikipediaRegex.matches(url)) "wikipedia"
                else if (youtubeRegex.matches(url)) "youtube"
                else "website"
            // Set before launching so the UI can show progress at once.
            PandachatApplication.uploading.value = true
            viewModelScope.launch {
                // A Success with a non-null value clears the uploading flag, sets the chat id and
                // calls onSuccess, in that order; any other result clears the flag and reports why.
                when (val result = fileRepository.uploadUrl(type, url)) {
                    is Resource.Success -> {
                        result.value?.let {
                            PandachatApplication.uploading.value = false
                            PandachatApplication.chatId.value = it.id
                            onSuccess()
                        }
                    }
                    else -> uploadFailed(result)
                }
            }
        }
        // Reports only whether the URL parsed; the upload's outcome arrives later via onSuccess or
        // errorMessage.
        return isValid
    }

    fun uploadFile(uri: String, onSuccess: () -> Unit) {
        PandachatApplication.uploading.value = true
        viewModelScope.launch {
            // The string is parsed into a Uri here, unlike uploadDocument, which receives a Uri
            // and a resolver.
            when (val result = fileRepository.uploadFile(Uri.parse(uri))) {
                is Resource.Success -> {
                    result.value?.let {
                        PandachatApplication.uploading.value = false
                        PandachatApplication.chatId.value = it.id
                        onSuccess()
                    }
                }
                else -> uploadFailed(result)
            }
        }
    }

    fun uploadDocument(uri: Uri, contentResolver: ContentResolver, onSuccess: () -> Unit) {
        PandachatApplication.uploading.value = true
        viewModelScope.launch {
            when (val result = fileRepository.uploadDocument(uri, contentResolver = contentResolver)) {
                is Resource.Success -> {
                    result.value?.let {
                        PandachatApplication.uploading.value = false
                        PandachatApplication.chatId.value = it.id
                        onSuccess()
                    }
                }
                else -> uploadFailed(result)
            }
        }
    }

    /** Clears the uploading flag and reports why the upload failed as the error message. */
    private fun uploadFailed(result: Resource<*>) {
        PandachatApplication.uploading.value = false
        // Only a GenericError with a non-null error passes its text through; every other failure
        // shows the localized network_error string.
        _errorMessage.value = (result as? Resource.GenericError)?.error ?: getLocalized("network_error")
    }

    fun clearErrorMessage() {
        _errorMessage.value = null
    }
}
