/*
 * Draws a full-width, rounded Material 3 button with optional leading icons and a text label, all
 * tinted with one content color. A leading icon can come from an ImageVector, a Painter, or both,
 * and both share one content description.
 */
package pc7.pandachat.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import pc7.pandachat.ui.theme.primaryDark

@Composable
fun UpgradeButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = primaryDark,
    iconVector: ImageVector? = null,
    iconContentDescription: String? = null,
    painter: Painter? = null,
    contentColor: Color = Color.Black
) {
    // The caller's modifier is applied first. Padding then sits outside the 46.dp height, so the
    // visible button is 46.dp tall inside a 4.dp margin, taking 54.dp of layout height.
    Button(onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(4.dp)
            .height(46.dp),
        shape = RoundedCornerShape(20.dp),
        colors = ButtonDefaults.buttonColors(containerColor = backgroundColor,
            contentColor = contentColor))
    {
        // The spacer sits inside the let, so the label only gets its 10.dp gap when an icon is
        // drawn.
        iconVector?.let {
            Icon(imageVector = it,
                contentDescription = iconContentDescription,
                tint = contentColor)
            Spacer(Modifier.width(10.dp))
        }
        painter?.let {
            // Painter icons are fixed at 15.dp wide. If both sources are given, this one follows
            // the vector icon.
            Icon(painter = it,
                contentDescription = iconContentDescription,
                modifier = Modifier.width(15.dp),
                tint = contentColor)
            Spacer(Modifier.width(10.dp))
        }
        Text(
            text = text,
            color = contentColor
        )
    }
}

@Preview
@Composable
private fun UpgradeButtonPreview() {
    // The preview passes white content to show the label against the default background.
    UpgradeButton("Upgrade",
        onClick = {},
        backgroundColor = primaryDark,
        contentColor = Color.White)
}
