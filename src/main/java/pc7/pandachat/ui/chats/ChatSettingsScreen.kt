/*
 * Renders the settings view for the selected chat as a Compose screen backed by ChatsViewModel.
 * Temperature, max tokens and the selected chat come from LiveData read as Compose state, so each
 * slider move goes to the view model and only shows on screen once the LiveData emits the new
 * value. A top bar with a back arrow and a two-tab row sit above a content area, which is filled
 * only when selectedChat holds a Resource.Success wrapping a Chat. The first tab edits generation
 * settings and offers save and delete, and delete asks for confirmation in a dialog first; the
 * second tab shows the chat's files in a grid. Tab index, model choice, dialog visibility and
 * search text are local remembered state, so they reset when the screen leaves composition.
 */
package pc7.pandachat.ui.chats

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import pc7.pandachat.data.model.Chat
import pc7.pandachat.data.remote.Resource
import pc7.pandachat.ui.components.CustomButton
import pc7.pandachat.ui.components.CustomSearchField
import pc7.pandachat.ui.theme.dangerDark
import pc7.pandachat.ui.theme.primaryDark
import pc7.pandachat.ui.theme.primaryLightest
import pc7.pandachat.util.BackPressHandler
import pc7.pandachat.util.getLocalized

/**
 * The opt-in is required because the Material 3 TopAppBar used below is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatSettingsScreen(navController: NavController, viewModel: ChatsViewModel) {
    // observeAsState with no initial value gives null until the LiveData emits, which is why the
    // readers below fall back with ?: where a number is required.
    val temperature = viewModel.temperature.observeAsState()
    val maxTokens = viewModel.maxTokens.observeAsState()
    // Starts on the first entry of models; the chips below compare it to each model name ignoring
    // case.
    val selectedModel = remember { mutableStateOf("GPT-3.5") }
    // The order of this list sets the order of the chips, left to right.
    val models = listOf("GPT-3.5", "GPT-4")
    // Index into tabItems, where 0 shows settings and 1 shows files; the when below has no else
    // branch, so any other index leaves the body empty.
    val selectedTabIndex = remember { mutableStateOf(0) }
    // Position here must match the branch numbers of the when in the content: Settings is 0 and
    // Files is 1.
    val tabItems = listOf("Settings", "Files")
    // True while the delete confirmation dialog is shown; set by the Delete Chat button and
    // cleared by every dialog exit.
    val alertVisibility = remember { mutableStateOf(false) }
    val chat = viewModel.selectedChat.observeAsState()
    // Holds the text of the search field on the Files tab and keeps it while that tab is shown.
    val searchText = remember { mutableStateOf("") }

    Scaffold(
        topBar = {
            Column {
                // The bar is fixed at 32 dp high, and its back arrow calls hideSettings, the same
                // call the system back handler makes once a chat has loaded.
                TopAppBar(
                    title = { Text(text = "Chat Settings") },
                    modifier = Modifier.height(32.dp),
                    navigationIcon = {
                        IconButton(onClick =  {
                            viewModel.hideSettings()
                        }) {
                            Icon(
                                Icons.Default.ArrowBack,
                                contentDescription = "Back Arrow")
                        }
                    }
                )
                // Tapping a tab writes its index into selectedTabIndex, which both moves the
                // indicator and switches the when branch in the content.
                TabRow(
                    selectedTabIndex = selectedTabIndex.value,
                    tabs = {
                        tabItems.forEachIndexed { index, title ->
                            Tab(
                                selected = selectedTabIndex.value == index,
                                onClick = { selectedTabIndex.value = index },
                                text = { Text(title) }
                            )
                        }
                    }
                )
            }
        },
        containerColor = Color.White,
        content = {padding ->
            val chatValue = chat.value
            if (chatValue is Resource.Success<*>) {
                // Success is matched with a star projection, so its payload has no static type and
                // is tested for Chat on the next line; loading, error or non-Chat payloads leave
                // the content blank while the top bar and tabs still show.
                val chatData = chatValue.value
                if (chatData is Chat) {
                    // The back handler is only registered once a Chat has loaded. Before that, a
                    // system back press falls through to the default navigation instead of calling
                    // hideSettings.
                    BackPressHandler(onBackPressed = {
                        viewModel.hideSettings()
                    })
                    when (selectedTabIndex.value) {
                        0 -> {
                            // The content starts 80 dp down so it clears the top bar and tab row;
                            // the padding value that Scaffold passes to this lambda is not applied
                            // to this column.
                            Column(
                                modifier = Modifier.padding(16.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                //spacer of height 80
                                Spacer(modifier = Modifier.height(80.dp))
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    Text(
                                        text = "Temperature"
                                    )
                                    // Formats with one decimal using the default locale, so 0.73
                                    // shows as "0.7", and in locales that use a decimal comma it
                                    // shows as "0,7".
                                    Text(
                                        text = String.format(
                                            "%.1f",
                                            temperature.value
                                        ) // Convert to string and format to 1 decimal place
                                    )
                                }

                                // The slider has no steps, so while it is dragged each change
                                // passes the raw float, for example 0.4271, to updateTemperature;
                                // the thumb itself only moves when the LiveData emits back.
                                Slider(
                                    value = temperature.value ?: 0f,
                                    onValueChange = {
                                        viewModel.updateTemperature(it) // Update your ViewModel
                                    },
                                    valueRange = 0f..1f
                                )

                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    Text(
                                        text = "Max Tokens"
                                    )
                                    Text(
                                        text = maxTokens.value.toString() // Convert to string
                                    )
                                }

                                // The Int from maxTokens is widened to Float for the slider, and
                                // onValueChange returns a fractional Float such as 123.6 within 10
                                // to 500; turning that into a token count is left to
                                // updateMaxTokens.
                                Slider(
                                    value = maxTokens.value?.toFloat() ?: 0f,
                                    onValueChange = {
                                        viewModel.updateMaxTokens(it) // Update your ViewModel
                                    },
                                    valueRange = 10f..500f
                                )

                                //vertical spacer
                                Spacer(modifier = Modifier.height(16.dp))
                                Text(
                                    text = "Model:", fontWeight =
                                    FontWeight.Bold
                                )
                                //vertical spacer
                                Spacer(modifier = Modifier.height(16.dp))
                                //chip row(model names)
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(1.dp)
                                        .height(IntrinsicSize.Min)
                                        .clip(
                                            RoundedCornerShape(
                                                12.dp
                                            )
                                        )
                                        .background(
                                            primaryLightest,
                                            RoundedCornerShape(12.dp)
                                        ),
                                    horizontalArrangement = Arrangement.SpaceEvenly,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // Each model becomes one segment of a rounded chip row; the
                                    // selected one is drawn inverted in primaryDark with white
                                    // text.
                                    for (model in models) {
                                        // Lowercasing both sides makes the match ignore case, so a
                                        // stored "gpt-4" would still highlight the "GPT-4" chip.
                                        val isSelected =
                                            selectedModel.value.lowercase() == model.lowercase()
                                        val backgroundColor =
                                            if (isSelected) primaryDark else primaryLightest
                                        val textColor =
                                            if (isSelected) Color.White else primaryDark
                                        // remember inside the loop is keyed by its call position,
                                        // and because models always has the same two entries in
                                        // the same order, each chip keeps its own interaction
                                        // source across recompositions.
                                        val interactionSource =
                                            remember { MutableInteractionSource() }


                                        // The ripple colour is the opposite of the chip
                                        // background, white on the dark selected chip and
                                        // primaryDark on the light one, so the press feedback
                                        // stays visible on either.
                                        val gptIndication = ripple(
                                            bounded = true,
                                            color = if (isSelected) Color.White else primaryDark
                                        )

                                        // weight(1f) splits the row into equal-width chips;
                                        // because padding comes before clickable, the 8 dp and 6
                                        // dp inset lies outside the click and ripple area, while
                                        // the background fills the full chip.
                                        Box(
                                            modifier = Modifier
                                                .weight(1f)
                                                .background(backgroundColor)
                                                .padding(horizontal = 8.dp, vertical = 6.dp)
                                                .clickable(
                                                    interactionSource = interactionSource,
                                                    indication = gptIndication,
                                                    onClick = {
                                                        if (!isSelected) {
                                                            // This only changes local remembered state. The
                                                            // chosen model is not passed to the view model, so
                                                            // updateChat cannot see it, and the choice
                                                            // resets to "GPT-3.5" when the screen leaves
                                                            // composition.
                                                            selectedModel.value = model
                                                        }
                                                    }
                                                ),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // The label colour comes from textColor, so selecting
                                            // a chip turns its text white on the dark background.
                                            Text(
                                                text = model,
                                                color = textColor,
                                                modifier = Modifier.padding(all = 4.dp),
                                                fontWeight = FontWeight(700)
                                            )
                                        }
                                    }
                                }

                                //spacer
                                Spacer(modifier = Modifier.weight(1f))

                                // The button only opens the confirmation dialog; nothing is
                                // deleted until Yes is pressed there.
                                CustomButton(
                                    text = "Delete Chat",
                                    onClick = { alertVisibility.value = true },
                                    backgroundColor = dangerDark,
                                    contentColor = Color.White
                                )

                                // Saving is explicit. The slider changes above reach the view
                                // model at once, but persistence is left to updateChat.
                                CustomButton(
                                    text = "Save settings",
                                    onClick = { viewModel.updateChat() },
                                    backgroundColor = primaryDark,
                                    contentColor = Color.White
                                )
                            }

                            // The dialog is only composed inside the Settings branch, so switching
                            // to Files while it is open hides it but leaves alertVisibility true,
                            // and it shows again when the user returns to Settings.
                            if (alertVisibility.value) {
                                // On Yes, deleteChat runs while the chat is still selected, then
                                // the dialog flag is cleared, and unselectChat is called last.
                                // Dismissing outside the dialog or pressing No only clears the
                                // flag.
                                AlertDialog(
                                    onDismissRequest = {
                                        alertVisibility.value = false
                                    },
                                    confirmButton = {
                                        Button(onClick = {
                                            viewModel.deleteChat()
                                            alertVisibility.value = false
                                            viewModel.unselectChat()
                                        }) {
                                            Text("Yes")
                                        }
                                    },
                                    dismissButton = {
                                        Button(onClick = {
                                            alertVisibility.value = false
                                        }) {
                                            Text("No")
                                        }
                                    },
                                    title = { Text("Delete chat?") }
                                )
                            }
                        }

                        // This tab fills the whole area, unlike the Settings column, and places a
                        // search field above the file grid.
                        1 -> {
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(16.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                //spacer of height 80
                                Spacer(modifier = Modifier.height(80.dp))
                                // Vertical padding of 10 dp separates the search field from the
                                // spacer above and the grid below.
                                Row(
                                    modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The placeholder is looked up by key through getLocalized.
                                    // Every keystroke writes into searchText, which then feeds the
                                    // value back to the field.
                                    CustomSearchField(
                                        placeholder = getLocalized("search_content"),
                                        value = searchText.value,
                                        onValueChange = { newText ->
                                            searchText.value = newText
                                        }
                                    )
                                }

                                // Two fixed columns regardless of screen width. Each file of the
                                // chat becomes its own grid cell, and a null files list gives an
                                // empty grid. searchText is typed into the field above but never
                                // filters these items.
                                LazyVerticalGrid(columns = GridCells.Fixed(2), content = ChatFilesGrid(chatData, navController))
                            }
                        }
                    }

                }
            }
        }
    )
}
