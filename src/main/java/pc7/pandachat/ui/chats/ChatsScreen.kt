/*
 * Shows either the chat list or a single chat, depending on the selected-chat state held in
 * ChatsViewModel. ChatsScreen observes two LiveData streams from the view model: the chat list and
 * the selected chat. Tapping a row calls getChat on the view model. Once selectedChat holds a
 * value, recomposition replaces the list with ChatScreen, which is given the same view model so
 * both views share its state. A local query string filters the list by name as the user types.
 */
package pc7.pandachat.ui.chats

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import pc7.pandachat.R
import pc7.pandachat.data.model.Chat
import pc7.pandachat.data.remote.Resource
import pc7.pandachat.ui.components.CustomSearchField
import pc7.pandachat.ui.theme.neutralDarkMedium
import pc7.pandachat.ui.theme.neutralLightLight
import pc7.pandachat.util.getLocalized

@Composable
fun ChatsScreen(navController: NavController, model: ChatsViewModel = hiltViewModel()) {
    // Both values are null until their LiveData emits, so the first composition may draw only the
    // search field.
    val chats by model.chats.observeAsState()
    val selectedChat by model.selectedChat.observeAsState()

    // Remembered above the branch below, so the query survives switching into a chat and back.
    var search by remember { mutableStateOf("") }

    // Any non-null selectedChat hides the list, whatever its Resource type. ChatScreen appears
    // only for a Success, so any other state shows nothing at all.
    if (selectedChat != null) {
        val selected = (selectedChat as? Resource.Success<Chat>)?.value
        if (selected != null)
            ChatScreen(navController = navController, viewModel = model)
    } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
        ) {
            Row {
                CustomSearchField(getLocalized("search_chats"), search, { search = it })
            }
            // No value yet, or any Resource other than Success, leaves the area under the search
            // field empty.
            val chatList = (chats as? Resource.Success<List<Chat>>)?.value
            if (chatList != null) Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 60.dp)
            ) {
                // contains is case-sensitive, and an empty query matches every name, so the full
                // list shows until the user types. For example, "Pan" keeps "PandaTeam" but "pan"
                // drops it.
                chatList.filter { it.name.contains(search) }.forEach { chat ->
                    Row(
                        modifier = Modifier
                            .padding(5.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(neutralLightLight)
                            .padding(16.dp)
                            .pointerInput(chat.id) {
                                // A tap requests the chat by its id, converted to a string. The
                                // screen switches only when selectedChat later changes. Keyed on
                                // the id, so a row that filtering gives another chat opens that one.
                                detectTapGestures(onTap = {
                                    model.getChat(chat.id.toString())
                                })
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_chat),
                            contentDescription = null,
                            modifier = Modifier.size(40.dp)
                        )
                        Spacer(modifier = Modifier.width(16.dp))
                        Column {
                            Text(
                                text = chat.name, color = Color.Black,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // A null lastMessage becomes an empty string, so the row still draws a
                            // second text line under the name.
                            Text(
                                text = chat.lastMessage ?: "", color = neutralDarkMedium,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                    Spacer(modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}
