package pc7.pandachat.ui.chats

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.navigation.NavController
import pc7.pandachat.data.model.Chat
import pc7.pandachat.data.model.File
import pc7.pandachat.ui.components.CustomFileCard
import pc7.pandachat.ui.library.getIconForFile

/**
 * Implements the grid content function type, so an instance can be passed directly wherever a
 * LazyGridScope block is expected.
 */
class ChatFilesGrid(
    private val chat: Chat,
    private val navController: NavController
) : (LazyGridScope) -> Unit {

    // Ce bloc s'exécute lors de l'appel de la fonction
    override fun invoke(grid: LazyGridScope) {
        // Liste des fichiers à afficher
        val files: List<File> = chat.files ?: emptyList()

        // A null file list becomes an empty list, so the grid gets zero items instead of failing.
        grid.items(files.size) { index ->
            val file: File = files[index]

            // Navigation comes from the last callback, which opens the file preview for the
            // card's URL.
            CustomFileCard(
                getIconForFile(file.extension),
                { },
                file.filename,
                file.created_at,
                file.url,
                file.uuid,
                OpenFilePreviewAction(navController)
            )
        }
    }

}
