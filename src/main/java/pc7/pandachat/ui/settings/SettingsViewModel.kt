/*
 * Holds the settings screen state: the repository's current user, one LiveData per editable
 * profile field, and the outcome of saving. On creation it loads the current user and copies its
 * values into the field LiveData. The setters then overwrite single fields as the user edits.
 * Saving first posts Loading, then replaces it with whatever the repository's update returns.
 */
package pc7.pandachat.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import pc7.pandachat.data.model.User
import pc7.pandachat.data.remote.Resource
import pc7.pandachat.data.remote.response.SaveSettingsResponse
import pc7.pandachat.data.repository.UserRepository

@HiltViewModel
class SettingsViewModel @Inject constructor(private val userRepository: UserRepository): ViewModel() {
    /**
     * Assigned straight from the repository's LiveData, so this is the same object and any later
     * change the repository makes to the current user shows here too.
     */
    val user: LiveData<User?> = userRepository._currentUser

    private val _saveSettingsResponse = MutableLiveData<Resource<SaveSettingsResponse>>()
    val saveSettingsResponse: LiveData<Resource<SaveSettingsResponse>> = _saveSettingsResponse

    private val _name =  MutableLiveData<String>()
    val name: LiveData<String> = _name

    private val _email =  MutableLiveData<String>()
    val email: LiveData<String> = _email

    private val _company =  MutableLiveData<String>()
    val company: LiveData<String> = _company

    private val _account_type =  MutableLiveData<String>()
    val account_type: LiveData<String> = _account_type

    private val _country =  MutableLiveData<String>()
    val country: LiveData<String> = _country

    private val _city =  MutableLiveData<String>()
    val city: LiveData<String> = _city

    private val _state =  MutableLiveData<String>()
    val state: LiveData<String> = _state

    private val _address_line_1 =  MutableLiveData<String>()
    val address_line_1: LiveData<String> = _address_line_1

    private val _address_line_2 =  MutableLiveData<String>()
    val address_line_2: LiveData<String> = _address_line_2

    private val _zip_code =  MutableLiveData<String>()
    val zip_code: LiveData<String> = _zip_code

    init {
        // Load the current user and prefill the editable fields from it
        viewModelScope.launch {
            userRepository.loadCurrentUser()

            // Checked after loadCurrentUser returns; if the user is still null, every field
            // LiveData keeps no value and its observers receive nothing at start.
            if (user.value != null) {
                _name.value = user.value!!.name
                _email.value = user.value!!.email
                _company.value = user.value!!.company
                _account_type.value = user.value!!.account_type
                _country.value = user.value!!.country
                _city.value = user.value!!.city
                _state.value = user.value!!.state
                _address_line_1.value = user.value!!.address_line_1
                _address_line_2.value = user.value!!.address_line_2
                _zip_code.value = user.value!!.zip_code
            }
        }
    }

    /**
     * The setters change only the in-memory field; nothing is sent to the repository until
     * onSaveSettingsAction runs.
     */
    fun setName(name: String) {
        _name.value = name
    }

    fun setCompany(company: String) {
        _company.value = company
    }

    fun setAccountType(account_type: String) {
        _account_type.value = account_type
    }

    fun setCountry(country: String) {
        _country.value = country
    }

    fun setCity(city: String) {
        _city.value = city
    }

    fun setState(state: String) {
        _state.value = state
    }

    fun setAddress1(address_line_1: String) {
        _address_line_1.value = address_line_1
    }

    fun setAddress2(address_line_2: String) {
        _address_line_2.value = address_line_2
    }

    fun setZipCode(zip_code: String) {
        _zip_code.value = zip_code
    }

    /**
     * Sends the values passed in as arguments, not the field LiveData, so the caller chooses what
     * is saved; email has no setter and is not sent.
     */
    fun onSaveSettingsAction(accountType: String, name: String, company: String, city: String, state: String, address1: String, address2: String, country: String, zip_code: String) {
        // Set synchronously before the coroutine starts, so observers see Loading before the
        // update result replaces it.
        _saveSettingsResponse.value = Resource.Loading

        viewModelScope.launch {
            _saveSettingsResponse.value = userRepository.updateUser(accountType, name, company, city, state, address1, address2, country, zip_code)
        }
    }
}
