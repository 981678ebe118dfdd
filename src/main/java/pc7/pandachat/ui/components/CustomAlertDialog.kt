/*
 * Shows a Material 3 alert dialog with a themed confirm button and, when dismissButton is
 * non-null, an outlined cancel button next to it. The caller owns visibility: a dismiss request
 * and the cancel button both report false through showDialog, while the confirm button only runs
 * onClick. Colors default to theme values, and the dialog background is always
 * neutralLightLightest.
 */
package pc7.pandachat.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import pc7.pandachat.ui.theme.neutralDarkDarkest
import pc7.pandachat.ui.theme.neutralLightLightest
import pc7.pandachat.ui.theme.primaryDark

/**
 * Confirm-style dialog whose confirm button calls onClick and does not close the dialog itself;
 * the caller must hide it through showDialog if needed.
 */
@Composable
fun CustomAlertDialog(
    title: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null,
    dismissButton: (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
    confirmText: String,
    cancelText: String? = null,
    backgroundColorConfirm: Color = primaryDark,
    contentColorConfirm: Color = neutralLightLightest,
    shape: Shape = AlertDialogDefaults.shape,
    titleContentColor: Color = AlertDialogDefaults.titleContentColor,
    showDialog: (Boolean) -> Unit,
) {
    // Back presses and taps outside the dialog come through onDismissRequest, so they close it
    // only if the caller acts on showDialog(false).
    AlertDialog(
        onDismissRequest = { showDialog(false) },
        confirmButton = {
            if (dismissButton == null) {
                // With no dismissButton, the confirm button is the only action, so it fills the
                // full width.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Button(
                        onClick = onClick,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = backgroundColorConfirm,
                            contentColor = contentColorConfirm,
                        )
                    ) {
                        Text(confirmText)
                    }
                }
            } else {
                // When a cancel button is present, the confirm button takes a fixed 130.dp width,
                // the same as the cancel button, so the pair lines up evenly.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Button(
                        onClick = onClick,
                        modifier = Modifier
                            .width(130.dp)
                            .padding(top = 4.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = backgroundColorConfirm,
                            contentColor = contentColorConfirm,
                        )
                    ) {
                        Text(confirmText)
                    }
                }
            }
        },
        dismissButton = {
            if (dismissButton != null) {
                // Only whether dismissButton is null decides this branch. The button drawn is
                // always CustomOutlinedButton, and a null cancelText gives it an empty label.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Cancel calls showDialog(false) and never onClick, so dismissing runs none of
                    // the confirm action.
                    CustomOutlinedButton(
                        cancelText ?: "",
                        { showDialog(false) },
                        Modifier
                            .width(130.dp),
                        primaryDark, null, null, null, neutralDarkDarkest
                    )
                }
            }
        },
        title = title,
        text = text,
        shape = shape,
        containerColor = neutralLightLightest,
        titleContentColor = titleContentColor,
    )
}

@Composable
@Preview
private fun CustomAlertDialogPreview() {
    // With dismissButton left null, the preview shows one full-width "Log out" button, and its
    // "Cancel" text is never displayed.
    CustomAlertDialog(
        onClick = { },
        confirmText = "Log out",
        cancelText = "Cancel",
        showDialog = { },
    )
}
