/*
 * Shows a text label that runs a callback when tapped. The label is semi-bold body text in the
 * theme's dark primary color unless another color is passed. A parameterless overload of the same
 * name renders a sample for the preview.
 */
package pc7.pandachat.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import pc7.pandachat.ui.theme.primaryDark
import pc7.pandachat.ui.theme.typography

@Composable
fun CustomClickableText(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = primaryDark
) {
    // clickable is chained after the caller's modifier, so the caller's modifiers wrap the
    // tappable area.
    Text(
        text = text,
        modifier = modifier
            .clickable { onClick() },
        color = color,
        fontWeight = FontWeight.SemiBold,
        style = typography.bodyMedium
    )
}

@Preview
@Composable
fun CustomClickableText() {
    CustomClickableText(
        text = "Login",
        onClick = {},
        color = primaryDark
    )
}
