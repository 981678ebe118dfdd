/*
 * Hilt application entry that loads localized strings at startup and holds app-wide LiveData in
 * its companion.
 */
package pc7.pandachat.ui

import android.app.Application
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.HiltAndroidApp
import pc7.pandachat.util.loadLocalizations

@HiltAndroidApp(Application::class)
class PandachatApplication : Hilt_PandachatApplication() {

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate, so Hilt injection has already happened.
        loadLocalizations(this)
    }

    /**
     * App-wide state shared by the screens and ViewModels.
     */
    companion object {
        val uploading = MutableLiveData(false)
        val showNavBar = MutableLiveData(true)
        val chatId = MutableLiveData<Int?>()
    }
}
