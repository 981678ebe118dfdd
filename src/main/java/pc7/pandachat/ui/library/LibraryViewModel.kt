/*
 * Holds the repository's file list as LiveData of Resource and loads it when the ViewModel is
 * created and again on request. Deletion raises isDeleting, clears any earlier error, reloads the
 * list on success and stores a message in deletionError on failure.
 */
package pc7.pandachat.ui.library

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import pc7.pandachat.data.model.File
import pc7.pandachat.data.remote.Resource
import pc7.pandachat.data.repository.FileRepository

@HiltViewModel
class LibraryViewModel @Inject constructor(private val repository: FileRepository) : ViewModel() {

    private val _files = MutableLiveData<Resource<List<File>>>()
    val files: LiveData<Resource<List<File>>> = _files

    val isDeleting = MutableLiveData<Boolean>()
    val deletionError = MutableLiveData<String>()

    init {
        loadData()
    }

    fun loadData() {
        viewModelScope.launch {
            // This runs on viewModelScope's main dispatcher, so it can set value directly;
            // whatever Resource the repository returns, success or error, replaces the previous
            // one.
            _files.value = repository.getFiles()
        }
    }

    fun deleteFile(id: Int) {
        viewModelScope.launch {
            isDeleting.value = true
            deletionError.value = null
            when (val result = repository.deleteFile(id)) {
                is Resource.Success -> loadData()
                is Resource.GenericError -> deletionError.value = "An error occurred while deleting the file."
                is Resource.NetworkError -> deletionError.value = "Network error"
                Resource.Loading -> {}
            }
            // This is cleared after every branch, but a successful delete reloads in a separate
            // coroutine, so it can turn false before the refreshed list arrives.
            isDeleting.value = false
        }
    }

}
