/*
 * Draws one library file as a fixed-height card: an icon at the top, the name and formatted
 * creation date at the bottom, and a delete button layered over the top-right corner. A tap on the
 * card works out the address to open and passes it to onClick. The delete button calls
 * handleDelete on its own.
 */
package pc7.pandachat.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import pc7.pandachat.ui.theme.neutralDarkMedium
import pc7.pandachat.ui.theme.neutralLightLight

/**
 * Grid card for one file. Tapping the card opens the file through onClick; the delete button in
 * the top corner calls handleDelete.
 */
@Composable
fun CustomFileCard(
    icon: Painter,
    handleDelete: () -> Unit,
    fileName: String,
    createdAt: String,
    filePath: String?,
    fileUUID: String,
    onClick: (String) -> Unit
) {
    val shape = RoundedCornerShape(8.dp)
    val colors = CardDefaults.cardColors(
        containerColor = neutralLightLight
    )

    // Same rule as CustomFilePill: a web URL is opened as is, anything else opens the server-side
    // preview of the file.
    val onCardClick = remember(filePath, onClick, fileUUID) {
        {
            if (filePath != null && (filePath.startsWith("http://") || filePath.startsWith("https://"))) {
                onClick(filePath)
            } else {
                onClick("https://app.example/api/files/$fileUUID/preview")
            }
        }
    }

    // Same size as the "add" card of the library grid, so both line up in the two columns.
    Card(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth()
            .height(128.dp)
            .clickable(onClick = onCardClick),
        shape = shape,
        colors = colors,
    ) {
        // The Box lets the delete button sit over the column, and the button takes its own taps,
        // so deleting does not also open the file.
        Box(modifier = Modifier.fillMaxSize()) {
            // SpaceBetween pins the icon to the top and the name and date to the bottom of the
            // 128dp card.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(12.dp),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Image(
                    painter = icon,
                    contentDescription = null,
                    modifier = Modifier.size(40.dp)
                )

                Column {
                    // One line with an ellipsis keeps a long name from pushing the date out of the
                    // card.
                    Text(text = fileName, color = Color.Black, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis, softWrap = false)
                    FormattedDateText(timestamp = createdAt)
                }
            }

            // A 36dp touch area around a 20dp icon, declared last in the Box so it is drawn above
            // the column.
            IconButton(
                onClick = handleDelete,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(36.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = "Delete",
                    tint = neutralDarkMedium,
                    modifier = Modifier.size(20.dp)
                )
            }
        }
    }
}
