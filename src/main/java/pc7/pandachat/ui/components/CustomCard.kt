/*
 * Draws a clickable card: a rounded box filled with the caller's color, centering a row with an
 * optional 30dp icon and a one-line bold label. The label fits itself across layout passes using
 * two remembered states, the current text style and a flag that gates drawing, both driven by the
 * onTextLayout callback. The preview shows the card with the theme's primaryDark and no icon.
 */
package pc7.pandachat.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import pc7.pandachat.ui.theme.primaryDark

@Composable
fun CustomCard(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor : Color,
    iconVector : Painter? = null,
    iconContentDescription : String? = null
){
    // clickable comes before background and the inner padding, so the touch area covers the
    // colored shape but not the outer 8dp by 4dp margin.
    Box(
        modifier = modifier
            .padding(8.dp, 4.dp)
            .clickable {
                onClick()
            }
            .background(
               color = backgroundColor,
                shape = RoundedCornerShape(15.dp)
            )
            .padding(20.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ){
            // With a null painter the row holds only the label.
            if(iconVector != null){
                Image(
                    painter = iconVector,
                    contentDescription = iconContentDescription,
                    modifier = Modifier.size(30.dp)
                )
            }
            // This flag is read inside the draw lambda, so setting it redraws the text without
            // changing its layout.
            val readyToDraw = remember { mutableStateOf(false) }
            val initialTextStyle = MaterialTheme.typography.bodySmall
                .copy(fontWeight = FontWeight.Bold)
            var textStyle by remember { mutableStateOf(initialTextStyle) }
            // The text stays hidden and shrinks by 10% per layout pass until it fits on one line.
            Text(
                text = text,
                modifier = Modifier
                    .weight(1F)
                    .padding(start = 10.dp)
                    .fillMaxWidth()
                    .drawWithContent {
                        // Oversized sizes are laid out but never painted, so the shrinking steps
                        // stay invisible.
                        if (readyToDraw.value) drawContent()
                    },
                color = Color.Black,
                softWrap = false,
                maxLines = 1,
                onTextLayout = { result ->
                    if (result.didOverflowWidth) {
                        // For example, a 12.sp style becomes 10.8.sp, then 9.72.sp. Each new style
                        // recomposes the text, and the new layout calls this callback again.
                        textStyle = textStyle.copy(fontSize = textStyle.fontSize * 0.9)
                    } else {
                        // Once the text fits, the style stops changing and the text is drawn at
                        // its last size.
                        readyToDraw.value = true
                    }
                },
                style = textStyle
            )
        }
    }
}

@Preview
@Composable
fun CustomCardPreview(){
    // iconVector is passed as null here, so the preview shows the label without an icon.
    CustomCard(
        text = "Website",
        onClick={},
        backgroundColor = primaryDark,
        iconVector = null
    )
}
