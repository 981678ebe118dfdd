/*
 * Holds a close button as a composable lambda that takes the click handler and reuses one icon
 * slot with no content description.
 */
package pc7.pandachat.ui.register

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

private val closeIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, null)
}

internal val closeIconButton: @Composable (onClick: () -> Unit) -> Unit = { onClick ->
    IconButton(onClick = onClick, content = closeIcon)
}
