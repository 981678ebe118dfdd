package pc7.pandachat.ui.emailverification

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * One shared lambda instance lets every caller reuse the same back-arrow icon content rather than
 * creating a new one.
 */
object EmailVerificationScreenIcons {
    // Back arrow icon used by the email verification screen
    internal val backArrowIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, "Go back")
    }
}
