/*
 * Builds lazy-list item content that draws the message at an index as a rounded bubble. Messages
 * whose senderId is 1 sit on the left in a light bubble, and all others sit on the right in a dark
 * bubble with white text. The lambda reads the list captured here, so an index beyond that list
 * throws.
 */
package pc7.pandachat.ui.chats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import pc7.pandachat.data.model.Message
import pc7.pandachat.ui.theme.neutralLightLight
import pc7.pandachat.ui.theme.primaryDark

fun IndexedMessageItem(items: List<Message>): @Composable LazyItemScope.(index: Int) -> Unit {
    return { index ->
        val message = items[index]
        if (message.senderId == 1) {
            // Incoming message on the left; an empty one is still loading
            Row {
                // Only an exactly empty string shows the spinner, and it gets no trailing spacer,
                // so it sits at the row's start.
                if (message.content == "") {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .padding(3.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(neutralLightLight)
                            .padding(12.dp)
                            .size(20.dp)
                    )
                } else {
                    // Padding before the clip is margin outside the bubble: 13dp at the end and
                    // 3dp elsewhere, while the 12dp after the background is space inside it.
                    Text(
                        message.content,
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .padding(3.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(neutralLightLight)
                            .padding(12.dp),
                        color = Color.Black
                    )
                    // The weighted spacer takes the remaining width, which keeps the bubble on the
                    // left.
                    Spacer(Modifier.weight(1f))
                }
            }
        } else {
            // Own message on the right
            Row {
                // The leading weighted spacer takes the free width first, so the bubble lands
                // against the right edge.
                Spacer(Modifier.weight(1f))
                // Own content that is null or empty draws no bubble, leaving a row that holds only
                // the spacer.
                if (!message.content.isNullOrEmpty()) {
                    Text(
                        message.content,
                        modifier = Modifier
                            .padding(start = 10.dp)
                            .padding(3.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(primaryDark)
                            .padding(12.dp),
                        color = Color.White
                    )
                }
            }
        }
    }
}
