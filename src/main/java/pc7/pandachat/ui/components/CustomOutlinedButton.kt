/*
 * Draws a full-width outlined button with a transparent fill, 20dp rounded corners and a 1dp
 * border in the given color, holding optional leading icons and a semi-bold label. An icon can
 * come from an ImageVector, a Painter or both, and each uses the same content description. A
 * preview function shows it with a close icon and white content.
 */
package pc7.pandachat.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import pc7.pandachat.ui.theme.primaryDark

@Preview
@Composable
fun CustomOutlinedButtonPreview() {
    // White contentColor overrides primaryDark for the label and icon, while the border stays
    // primaryDark.
    CustomOutlinedButton(
            text = "Login",
            onClick = { },
            color = primaryDark,
            iconVector = Icons.Default.Close,
            contentColor = Color.White
            )
    }

@Composable
fun CustomOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color,
    iconVector: ImageVector? = null,
    iconContentDescription: String? = null,
    painter: Painter? = null,
    contentColor: Color? = null,
) {
    // fillMaxWidth and 4dp padding are chained after the caller's modifier, so the button
    // stretches to the available width. contentColor falls back to color, so when only color is
    // given, the label, icons and border share one color.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(4.dp),
        shape = RoundedCornerShape(20.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.Transparent,
            contentColor = contentColor ?: color,
        ),
        border = BorderStroke(1.dp, color)
    ) {
        // When both iconVector and painter are set, two icons appear, vector first, each followed
        // by its own 10dp gap before the label.
        iconVector?.let {
            androidx.compose.material3.Icon(
                imageVector = it,
                contentDescription = iconContentDescription
            )
            Spacer(modifier = Modifier.width(10.dp))
        }

        painter?.let {
            // Only the painter icon is sized, to 15dp wide; the vector icon keeps Icon's default
            // size.
            androidx.compose.material3.Icon(
                painter = it,
                contentDescription = iconContentDescription,
                modifier = Modifier.width(15.dp)
            )
            Spacer(modifier = Modifier.width(10.dp))
        }
        Text(
            text = text,
            fontWeight = FontWeight.SemiBold,

            )
    }
}
