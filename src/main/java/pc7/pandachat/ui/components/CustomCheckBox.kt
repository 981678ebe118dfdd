/*
 * Draws a checkbox with a caller-supplied label beside it and, when an error message is given, a
 * red icon and message beneath. The caller owns the checked state: the box only reports taps
 * through a no-argument callback and redraws from whatever checked value is passed back in.
 */
package pc7.pandachat.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import pc7.pandachat.R
import pc7.pandachat.ui.theme.dangerDark
import pc7.pandachat.ui.theme.neutralDarkMedium
import pc7.pandachat.ui.theme.neutralLightLightest

@Composable
fun CustomCheckBox(
    modifier: Modifier = Modifier,
    text: @Composable () -> Unit,
    checked: Boolean,
    onCheckedChange: () -> Unit,
    errorMessage: String? = null
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(
                colors = CheckboxDefaults.colors(
                    checkmarkColor = neutralLightLightest,
                    uncheckedColor = neutralDarkMedium
                ),
                checked = checked,
                onCheckedChange = {
                    onCheckedChange()
                }
            )

            Spacer(modifier = Modifier.width(10.dp))

            // The label is any composable, so it can hold styled text, but tapping it does not
            // toggle the box, since only the Checkbox handles clicks.
            text()
        }
        // A null or empty message hides the whole error row, so passing an empty message clears an
        // earlier error.
        if (errorMessage != null && errorMessage != "") {
            Row(
                modifier = Modifier.padding(start = 12.dp),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start,
            ) {
                Icon(
                    painter = painterResource(R.drawable.error_message_icon),
                    contentDescription = "Error Icon",
                    tint = dangerDark,
                    modifier = Modifier.size(16.dp)
                )
                Text(
                    text = errorMessage?: "",
                    color = dangerDark,
                    modifier = Modifier.padding(start = 6.dp)
                )
            }
        }
    }
}

@Preview
@Composable
private fun CustomCheckBoxPreview() {
    // Shows the error state unchecked with a no-op callback, so clicking the box in the preview
    // never checks it.
    CustomCheckBox(
        modifier = Modifier.background(neutralLightLightest),
        text = { Text(text = "By creating an account, you agree to the Terms of Use and Privacy Policy.") },
        checked = false,
        onCheckedChange = {},
        errorMessage = "Error message"
    )
}
