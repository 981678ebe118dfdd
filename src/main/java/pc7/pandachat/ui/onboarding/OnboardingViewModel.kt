/*
 * Hilt-injectable view model with no state, built through an empty injected constructor.
 */
package pc7.pandachat.ui.onboarding

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class OnboardingViewModel @Inject constructor() : ViewModel() {
}
