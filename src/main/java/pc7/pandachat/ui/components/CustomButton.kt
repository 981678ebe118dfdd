/*
 * Draws a full-width Material 3 button with rounded corners and a label that can be preceded by
 * icons. CustomButton chooses between two Button calls based on the enabled flag, and both pass
 * the same ButtonContent. ButtonContent lays out an optional vector icon, an optional painter icon
 * and the text in a row, all tinted with contentColor.
 */
package pc7.pandachat.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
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
fun CustomButton(
text: String,
onClick: () -> Unit,
modifier: Modifier = Modifier,
backgroundColor: Color = Color.White,
iconVector: ImageVector? = null,
iconContentDescription: String? = null,
painter: Painter? = null,
enabled: Boolean? = null,
contentColor: Color = Color.Black,
){
    // Only an explicit false disables the button; null keeps it enabled.
    if (enabled == false) {
        // buttonColors sets only the enabled colors, so this button gets the library's default
        // disabled container color. Text and icons pass contentColor explicitly, so they keep it.
        Button(
            onClick = onClick,
            modifier = modifier
                .fillMaxWidth()
                .padding(4.dp),
            enabled = false,
            shape = RoundedCornerShape(20.dp),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = backgroundColor,
                    contentColor = contentColor,
                ),
        ){
            ButtonContent(iconVector, iconContentDescription, painter, text, contentColor)
        }
    } else {
        // With enabled left out, Button stays enabled, which covers both null and true.
        Button(
            onClick = onClick,
            modifier = modifier
                .fillMaxWidth()
                .padding(4.dp),
            shape = RoundedCornerShape(20.dp),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = backgroundColor,
                    contentColor = contentColor,
                ),
        ){
            ButtonContent(iconVector, iconContentDescription, painter, text, contentColor)
        }
    }
}

/**
 * The RowScope receiver lets this run inside Button's content lambda, so its children sit side by
 * side.
 */
@Composable
private fun RowScope.ButtonContent(
    iconVector: ImageVector?,
    iconContentDescription: String?,
    painter: Painter?,
    text: String,
    contentColor: Color,
){
    // If both a vector and a painter are given, both icons show. Each is followed by its own 10 dp
    // gap and uses the same content description.
    if (iconVector != null){
        Icon(
            imageVector = iconVector,
            contentDescription = iconContentDescription,
            tint = contentColor,
        )
        Spacer(Modifier.width(10.dp))
    }
    if (painter != null){
        // Unlike the vector icon, the painter icon is fixed at 15 dp wide.
        Icon(
            painter = painter,
            contentDescription = iconContentDescription,
            modifier = Modifier.width(15.dp),
            tint = contentColor,
        )
        Spacer(Modifier.width(10.dp))
    }
    Text(text = text, color = contentColor)
}





/**
 * Previews an enabled button with a close icon, white content and a primaryDark background.
 */
@Preview
@Composable
private fun CustomButtonPreview(){
    CustomButton(
        text = "Login",
        onClick = {},
        backgroundColor = primaryDark,
        iconVector = Icons.Default.Close,
        contentColor = Color.White
    )
}
