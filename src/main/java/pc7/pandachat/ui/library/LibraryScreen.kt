/*
 * Shows the user's library as a searchable two-column grid of file cards, driven by LiveData from
 * LibraryViewModel. LibraryScreen observes the files resource and picks one of three views: a
 * spinner while loading, the grid on success, or an error message for either error kind. The
 * search text lives only in this composable and filters the list by filename on every
 * recomposition. Each card gets its icon from getIconForFile, passes delete requests to the view
 * model by file id, and opens a preview route. A final card always leads to the home screen for
 * adding a new source.
 */
package pc7.pandachat.ui.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import pc7.pandachat.R
import pc7.pandachat.data.model.File
import pc7.pandachat.data.remote.Resource
import pc7.pandachat.ui.Screen
import pc7.pandachat.ui.components.CustomFileCard
import pc7.pandachat.ui.components.CustomSearchField
import pc7.pandachat.ui.theme.primaryDarkest
import pc7.pandachat.ui.theme.typography
import pc7.pandachat.util.getLocalized

/**
 * Matching is exact and case-sensitive, so "PDF" or "Docx" gets the generic icon. Source kinds
 * such as "reddit" or "youtube" arrive through the same extension field. It must be called during
 * composition because painterResource is composable.
 */
@Composable
fun getIconForFile(extension: String): Painter {
    return when (extension) {
        "txt" -> painterResource(id = R.drawable.txt_library_icon)
        "pdf" -> painterResource(id = R.drawable.pdf_library_icon)
        "docx", "doc" -> painterResource(id = R.drawable.word_library_icon)
        "pptx" -> painterResource(id = R.drawable.ppt_library_icon)
        "jpg", "jpeg", "png" -> painterResource(id = R.drawable.image_library_icon)
        "reddit" -> painterResource(id = R.drawable.reddit_library_icon)
        "website" -> painterResource(id = R.drawable.webpage_library_icon)
        "youtube" -> painterResource(id = R.drawable.youtube_library_icon)
        "wikipedia" -> painterResource(id = R.drawable.wikipedia_library_icon)
        "mp3" -> painterResource(id = R.drawable.mp3_library_icon)
        "xlsx" -> painterResource(id = R.drawable.xlsx_library_icon)
        else -> painterResource(id = R.drawable.generic_library_icon)
    }
}

@Composable
fun LibraryScreen(navController: NavController, model: LibraryViewModel = hiltViewModel()){
    // The initial value is Loading, so the spinner shows until the LiveData first emits.
    val filesResource = model.files.observeAsState(initial = Resource.Loading)
    val context = LocalContext.current
    val isDeleting = model.isDeleting.observeAsState(initial = false)
    val deletionError = model.deletionError.observeAsState(initial = null)
    // The query survives recomposition but not a configuration change, since it uses remember
    // rather than rememberSaveable.
    var searchQuery by remember { mutableStateOf("")}

    Column(modifier = Modifier
        .fillMaxSize()
        .padding(16.dp)) {

        Text(
            text = getLocalized("library"),
            style = typography.titleLarge,
        )

        Row(modifier = Modifier.padding(top= 10.dp, bottom = 10.dp)) {
            CustomSearchField(getLocalized("search_content"), searchQuery, onValueChange = {
                searchQuery = it
            })
        }

        // Any Resource state not named below falls to the empty else branch and draws nothing
        // under the search field.
        when (filesResource.value) {
            is Resource.Loading -> {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(8.dp)
                        .align(Alignment.CenterHorizontally)
                )
            }
            is Resource.Success -> {
                // The value is cast again because State.value is a property getter and cannot be
                // smart-cast. A null payload renders nothing, not even the add-source card.
                val files = (filesResource.value as? Resource.Success<List<File>>)?.value
                files?.let {
                    // The match is a case-insensitive substring test. For example, the query "rep"
                    // keeps "Report.pdf". An empty query keeps every file, because contains("") is
                    // always true.
                    val filteredFiles = files.filter {
                        it.filename.contains(searchQuery, ignoreCase = true)
                    }

                    // The grid always has two columns, whatever the screen width.
                    LazyVerticalGrid(columns = GridCells.Fixed(2)) {
                        // The card reports the URL to open through webViewUrl, and createRoute
                        // turns it into the preview destination.
                        items(filteredFiles) { file ->
                            CustomFileCard(
                                icon = getIconForFile(file.extension),
                                handleDelete = { model.deleteFile(file.id) },
                                fileName = file.filename,
                                createdAt = file.created_at,
                                filePath = file.url,
                                fileUUID = file.uuid,
                                onClick = { webViewUrl ->
                                    navController.navigate(Screen.FilePreview.createRoute(webViewUrl))
                                }
                            )
                        }
                        // This card is added after all file items, so it is always the last cell.
                        // It still appears when the filter leaves no files.
                        item {
                            Card(
                                modifier = Modifier
                                    .padding(8.dp)
                                    .fillMaxWidth()
                                    .height(128.dp)
                                    .clickable { navController.navigate("home_screen") },
                                shape = RoundedCornerShape(8.dp),
                                content = addNewSourceCardContent,
                            )
                        }
                    }
                }
            }
            is Resource.GenericError, is Resource.NetworkError -> {
                // Generic and network errors show the same localized message. No retry is offered.
                Text(
                    text = getLocalized("error_occurred"),
                    color = primaryDarkest,
                    fontWeight = FontWeight(600),
                    style = typography.bodyMedium
                )
            }
            else -> {
            }
        }
    }
}

/**
 * The preview uses the default hiltViewModel argument and a NavController built straight from the
 * preview context.
 */
@Preview
@Composable
fun LibraryScreenPreview(){
    LibraryScreen(navController = NavController(
        LocalContext.current))
}
