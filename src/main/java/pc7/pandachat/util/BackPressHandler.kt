package pc7.pandachat.util

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState

/**
 * Intercepts the system back press while this composable is in composition. The latest
 * onBackPressed is always the one called, even if the caller passes a new lambda on recomposition.
 */
@Composable
fun BackPressHandler(onBackPressed: () -> Unit) {
    val currentOnBackPressed by rememberUpdatedState(onBackPressed)

    BackHandler {
        currentOnBackPressed()
    }
}
