/*
 * Blocking progress overlay: a 100dp white rounded box with a centered spinner in the theme's
 * primary color.
 */
package pc7.pandachat.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import pc7.pandachat.ui.theme.primaryDark

/**
 * Modal spinner shown while a request runs. Back or an outside tap calls onDismiss.
 */
@Composable
fun LoadingDialog(onDismiss: () -> Unit) {
    // Visibility is up to the caller: the dialog remains while this composable is in composition,
    // and calling onDismiss does not by itself remove it.
    Dialog(onDismissRequest = onDismiss) {
        Box(
            modifier = Modifier
                .size(100.dp)
                .background(Color.White, shape = RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center
        ) {
            // No progress value is given, so the spinner turns indefinitely.
            CircularProgressIndicator(color = primaryDark)
        }
    }
}
