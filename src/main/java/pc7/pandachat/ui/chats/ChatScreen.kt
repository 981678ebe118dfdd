/*
 * Renders one chat conversation in Compose, or hands off to a settings or file-upload screen when
 * the view model raises those flags. Data flows one way: LiveData and StateFlow values from
 * ChatsViewModel and ProfileViewModel are observed as Compose state, and remembered local state
 * holds the draft text, the file dropdown and the suggested-question bar. User actions go back as
 * view model calls to unselectChat, showSettings, showFileUpload and sendMessage. Sending is
 * launched in a coroutine scope tied to this composition. The chat body is drawn only when
 * selectedChat holds a Resource.Success.
 */
package pc7.pandachat.ui.chats

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.QuestionMark
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import kotlinx.coroutines.launch
import pc7.pandachat.R
import pc7.pandachat.data.remote.Resource
import pc7.pandachat.ui.PandachatApplication
import pc7.pandachat.ui.components.CustomFilePill
import pc7.pandachat.ui.library.getIconForFile
import pc7.pandachat.ui.profile.ProfileViewModel
import pc7.pandachat.ui.theme.primaryDark
import pc7.pandachat.ui.theme.primaryLightest
import pc7.pandachat.ui.theme.neutralLightLight
import pc7.pandachat.util.BackPressHandler

/*composable for the chat screen*/
@Composable
fun ChatScreen(navController: NavController, viewModel: ChatsViewModel, profileViewModel: ProfileViewModel = hiltViewModel()) {

    // observable states
    val selectedChatState = viewModel.selectedChat.observeAsState()
    // collectAsState with no initial value reads the flow's current value, so the list is
    // available on the first frame without a placeholder.
    val messages = viewModel.messagesState.collectAsState()
    // observeAsState(false) yields false until the LiveData first emits, so the extra spacer stays
    // hidden before any refresh value arrives.
    val refresh = viewModel.refresh.observeAsState(false)

    // local ui state
    val messageList = messages.value
    // Draft text lives only in this composition; it is cleared after each send and is lost if the
    // screen leaves composition.
    val textState = remember { mutableStateOf("") }
    // Toggled by the question-mark button and reset to false when a suggested question is tapped.
    val showQuestions = remember { mutableStateOf(false) }
    // May be null when no software keyboard controller is available, which is why every use is a
    // safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Scope is cancelled when ChatScreen leaves composition, so a pending send launched here stops
    // with it.
    val coroutineScope = rememberCoroutineScope()
    // Remembered so the scroll position survives recompositions while the message list changes.
    val listState = rememberLazyListState()
    // Controls the file-history DropdownMenu under the chat name; the menu's dismiss request sets
    // it back to false.
    val showDropDown = remember { mutableStateOf(false) }
    // Read only for the credits check; while it is still null the comparison with 0 is false and
    // the input field is shown.
    val user = profileViewModel.user.observeAsState()
    // Defaults to false so the chat view, not the settings screen, is drawn until the LiveData
    // emits.
    val showSettings = viewModel.showSettings.observeAsState(false)
    // Same default as showSettings; both flags are raised by the view model through showSettings
    // and showFileUpload.
    val startFileUpload = viewModel.showFileUpload.observeAsState(false)

    // Order matters: if both flags are true, settings wins because its branch is checked first.
    when {
        // The whole chat view, including its back handler, is replaced while this flag is true.
        showSettings.value -> { // show settings screen
            ChatSettingsScreen(navController, viewModel)
        }

        startFileUpload.value -> { // show file upload screen
            // The plain NavController is cast to NavHostController because ChatFileUploadScreen
            // takes that type.
            ChatFileUploadScreen(navController as NavHostController, viewModel)
        }

        else -> {

            // pop capture to switch logic to exit to chat selection screen
            BackPressHandler(onBackPressed = {
                PandachatApplication.showNavBar.postValue(true)
                viewModel.unselectChat()
            })



            // Loading, error and not-yet-set states all map to null, so only a successfully loaded
            // chat reaches the else branch.
            when(val selectedChat = selectedChatState.value.let { (it as? Resource.Success)?.value }) {

                // no successfully loaded chat
                null -> {
                    // do nothing (just dont show the chat screen)
                }

                else -> {

                    // The outer Box aligns the column to the top-left corner and adds no other
                    // layout of its own.
                    Box(
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Stacks the header, the conversation, the suggestion bar and the input
                        // row top to bottom, with 16dp padding around them.
                        Column(
                            modifier = Modifier
                                .padding(16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            // SpaceBetween pushes the back image to the left edge and the name
                            // with its controls to the right edge.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Tapping this image posts to showNavBar and unselects the chat,
                                // like the system back handler above.
                                Image(
                                    painter = painterResource(id = R.drawable.left_button),
                                    contentDescription = "send message",
                                    modifier = Modifier.pointerInput(Unit) {
                                        // pointerInput keyed on Unit installs the tap detector
                                        // once and keeps it across recompositions.
                                        detectTapGestures(onTap = ShowNavBarAndUnselectChat(viewModel))
                                    }
                                )

                                // The Box wraps the name row so the DropdownMenu is anchored to
                                // it.
                                Box(
                                    modifier = Modifier,
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // The name, dropdown arrow, menu and edit icon sit in one
                                    // horizontal row.
                                    Row(
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // Reads name from the Success value unwrapped above, so it
                                        // is never shown for a loading chat.
                                        Text(text = selectedChat.name, color = Color.Black)
                                        // Opening only sets the flag; the DropdownMenu below reads
                                        // it as its expanded value.
                                        IconButton(onClick = { showDropDown.value = true}) {
                                            Icon(imageVector = Icons.Default.ArrowDropDown, contentDescription = "show history", tint = primaryDark)
                                        }
                                        // fillMaxWidth makes the menu as wide as allowed, and a
                                        // white background sits behind the file pills.
                                        DropdownMenu(
                                            expanded = showDropDown.value,
                                            onDismissRequest = { showDropDown.value = false },
                                            modifier = Modifier.fillMaxWidth().background(Color.White)
                                        ) {
                                            // With no file list the menu holds only the Upload
                                            // File card.
                                            if(selectedChat.files != null) {
                                                // One CustomFilePill per file, in list order; the
                                                // pill's URL callback opens the file preview.
                                                selectedChat.files.forEach { file ->
                                                    CustomFilePill(
                                                        fileTypeImage = getIconForFile(file.extension),
                                                        onDelete = ::NoOpAction,
                                                        fileName = file.filename,
                                                        uploadDate = file.created_at,
                                                        url = file.url,
                                                        uuid = file.uuid,
                                                        onOpenInWebView = OpenFilePreviewAction(navController)
                                                    )
                                                }
                                            }
                                            // The corner shape is stored once and passed to the
                                            // Card below.
                                            val shape = RoundedCornerShape(8.dp)
                                            // The upload entry is a tappable Card, not a button,
                                            // so the tap is caught by pointerInput.
                                            Card(
                                                modifier = Modifier
                                                    .padding(8.dp)
                                                    .fillMaxWidth()
                                                    .height(50.dp)
                                                    // A tap calls showFileUpload, which raises the flag that makes
                                                    // the outer when switch to ChatFileUploadScreen on
                                                    // the next recomposition.
                                                    .pointerInput(Unit, TapToShowFileUpload(viewModel)),
                                                shape = shape,
                                                colors = CardDefaults.cardColors(
                                                    containerColor = primaryLightest,
                                                    contentColor = primaryDark
                                                )
                                            ) {
                                                // The Box fills the 50dp card and centres the label
                                                // both ways.
                                                Box(
                                                    modifier = Modifier.fillMaxSize(),
                                                    contentAlignment = Alignment.Center
                                                ) {
                                                    // fillMaxWidth plus TextAlign.Center centres the
                                                    // label horizontally inside the card.
                                                    Text(textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth(), text = "Upload File")
                                                }
                                            }

                                        }

                                        // The edit icon has its own tap detector because it is a
                                        // bare Icon, not an IconButton.
                                        Icon(
                                            imageVector = Icons.Default.Edit, contentDescription = "edit",
                                            modifier = Modifier.pointerInput(Unit) {
                                                // A tap calls showSettings, which raises the flag, and the
                                                // top-level when then draws ChatSettingsScreen in
                                                // place of this view.
                                                detectTapGestures(onTap = ShowSettingsOnTap(viewModel))
                                            },
                                            tint = primaryDark
                                        )
                                    }

                                }
                            }


                            // conversation box
                            LazyColumn(
                                modifier = Modifier
                                    .weight(1f, fill = false)
                                    .testTag("ConversationTestTag")
                                    .fillMaxSize(),
                                state = listState,
                                reverseLayout = true

                            ) {

                                // With reverseLayout the first list element is drawn at the
                                // bottom, so index 0 sits next to the input field. IndexedMessageItem
                                // gets the whole list and an index rather than a single message.
                                itemsIndexed(messageList) { index, _ ->
                                    IndexedMessageItem(messageList)(this, index)
                                }

                            }



                            // if the user wants to see questions they can click the icon to open the bar and close it
                            // if they click the icon again or click on a question it closes
                            if (showQuestions.value) {
                                // With no suggested questions, or an empty list, nothing is drawn
                                // even while the bar is open.
                                selectedChat.suggestedQuestions?.questions?.forEach { question ->
                                    Text(
                                        text = question,
                                        modifier = Modifier
                                            .padding(5.dp)
                                            .clip(RoundedCornerShape(16.dp))
                                            .background(primaryLightest)
                                            .padding(5.dp)
                                            .pointerInput(question) {
                                                // A tap closes the bar, hides the keyboard, and
                                                // sends the tapped question; the draft is left as it is.
                                                detectTapGestures(onTap = DismissAndSendAction(keyboardController, coroutineScope, showQuestions, viewModel, mutableStateOf(question)))
                                            }
                                    )
                                }
                            }

                            // The 2dp spacer appears only while refresh is true, which shifts the
                            // input row down slightly.
                            if (refresh.value) { Spacer(modifier = Modifier.height(2.dp)) }
                            // The input row shows either the no-credits notice or the text field,
                            // never both.
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            )
                            {
                                // Only an exact value of 0 blocks input. A null user or null
                                // credits compares unequal and leaves the field usable.
                                if (user.value?.credits == 0) {
                                    // Background is drawn before the inner padding and clip, so
                                    // the grey fills the full width up to the 8dp inset.
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .background(neutralLightLight)
                                            .padding(8.dp)
                                            .clip(RoundedCornerShape(8.dp)),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        // A static notice; nothing in this row lets the user send
                                        // while credits are 0.
                                        Text(
                                            text = "You have no credits left",
                                            modifier = Modifier.fillMaxWidth().padding(8.dp),
                                            color = primaryDark,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                } else {
                                    // Same 8dp corner radius as the upload card, applied here to
                                    // the TextField.
                                    val shape = RoundedCornerShape(8.dp)
                                    // The field is controlled: every keystroke writes textState,
                                    // and the value is read back from it on recomposition.
                                    TextField(
                                        value = textState.value,
                                        onValueChange = { textState.value = it },
                                        modifier = Modifier
                                            .fillMaxWidth(),
                                        shape = shape,
                                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                                        keyboardActions = KeyboardActions(onSend = {
                                            keyboardController?.hide()
                                            coroutineScope.launch {
                                                // The IME Send action is the only send path that
                                                // stays available when the chat has suggested
                                                // questions, because the trailing icon then toggles
                                                // the bar instead.
                                                ClearAndSendAction(viewModel, textState)()
                                            }
                                        }),

                                        colors = TextFieldDefaults.colors(
                                            focusedTextColor = Color.Black, unfocusedTextColor = Color.Black,
                                            focusedContainerColor = Color.White, unfocusedContainerColor = Color.White
                                        ),
                                        placeholder = { Text(text = "Message") },
                                        trailingIcon = {
                                            if(selectedChat.suggestedQuestions == null) {
                                                // The send button is shown only when the chat has no
                                                // suggestedQuestions object at all.
                                                // Same steps as the IME action: hide the keyboard,
                                                // then send the draft in a launched coroutine.
                                                IconButton(
                                                    onClick = QuestionSendAction(keyboardController, coroutineScope, viewModel, textState)
                                                ) {
                                                    // The icon's tint follows the theme's
                                                    // primaryDark, like the other header icons.
                                                    Icon(
                                                        imageVector = Icons.Default.Send,
                                                        contentDescription = "Send Message",
                                                        tint = primaryDark
                                                    )
                                                }
                                            } else {
                                                // When suggestions exist, this button replaces the
                                                // send button and only toggles the question bar.
                                                IconButton(
                                                    onClick = ToggleQuestionsAction(showQuestions)
                                                ) {
                                                    // The QuestionMark icon is shown whether the bar is
                                                    // open or closed; only the bar's visibility changes.
                                                    Icon(
                                                        imageVector = Icons.Default.QuestionMark,
                                                        contentDescription = "show questions",
                                                        tint = primaryDark
                                                    )
                                                }
                                            }
                                        }
                                    )
                                }
                            }

                        }
                    }

                }
            }
        }
    }
}
