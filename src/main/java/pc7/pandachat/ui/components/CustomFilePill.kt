/*
 * Renders one uploaded file as a fixed-height clickable card with a file-type icon, the file name
 * and its upload date. A click works out a destination from the file's URL or, failing that, its
 * uuid, and hands it to the caller's onOpenInWebView callback, so the card itself does no
 * navigation. A preview composable shows the card with a sample PDF entry.
 */
package pc7.pandachat.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import pc7.pandachat.R
import pc7.pandachat.ui.theme.neutralLightLight

@Composable
fun CustomFilePill(
    fileTypeImage: Painter,
    onDelete: () -> Unit,
    fileName: String,
    uploadDate: String,
    url: String?,
    uuid: String,
    onOpenInWebView: (String) -> Unit
) {
    val shape = RoundedCornerShape(8.dp)
    val colors = CardDefaults.cardColors(
        containerColor = neutralLightLight
    )

    // The lambda is rebuilt only when url, onOpenInWebView or uuid change, so later recompositions
    // hand clickable the same instance.
    val onClick = remember(url, onOpenInWebView, uuid) {
        {
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                onOpenInWebView(url)
            } else {
                // No web URL: open the server-side preview of the file instead
                onOpenInWebView("https://app.example/api/files/$uuid/preview")
            }
        }
    }

    // Outer padding sits outside the 60dp height, and the inner 8dp padding leaves 44dp for the
    // content row.
    Card(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth()
            .height(60.dp)
            .clickable(onClick = onClick),
        shape = shape,
        colors = colors,
    ) {
        Column(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Padding is applied after size, so the 8dp end gap comes out of the 40dp box and
                // the icon draws about 32dp wide.
                Image(
                    painter = fileTypeImage,
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                        .padding(end = 8.dp)
                )

                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top
                ) {
                    // A long name stays on one line and ends in an ellipsis instead of growing the
                    // fixed-height card.
                    Text(text = fileName, color = Color.Black, fontWeight = FontWeight.Bold, maxLines = 1, overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis, softWrap = false)
                    // The raw upload string is passed on unchanged, and FormattedDateText handles
                    // its formatting.
                    FormattedDateText(timestamp = uploadDate)
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun CustomFilePillPreview() {
    val testImagePdf : Painter = painterResource(id = R.drawable.pdf_library_icon)

    // The null url means a click in this preview would take the uuid preview branch.
    CustomFilePill(
        fileTypeImage = testImagePdf,
        onDelete = {
        },
        "realname.pdf",
        "2021-08-01T00:00:00.000Z",

        null,
        "test-uuid",
        onOpenInWebView = { _ -> }
    )
}
