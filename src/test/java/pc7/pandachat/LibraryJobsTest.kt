/*
 * Checks the Library tab and the bottom bar. Ana's links are imported through the API before
 * launch; the tests then list, search, delete and preview her files and check which tab is
 * selected. anaWith returns the storage path from each upload reply, and the preview test joins
 * that path to the server's base URL. webView searches the activity's views for the preview.
 */
package pc7.pandachat

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isNotSelected
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso.pressBack
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import pc7.pandachat.ui.main.MainActivity

@RunWith(AndroidJUnit4::class)
class LibraryJobsTest {
    @get:Rule(order = 0)
    val backend = Backend()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * Names the app shows for the two links: the URL without its scheme, and for the video also
     * without its query.
     */
    private val panda = "en.wikipedia.org/wiki/Panda"
    private val video = "www.youtube.com/watch"
    private val tabs = listOf("Home", "Chats", "Library", "Profile")

    /** Registers Ana, imports [links] (type to URL) through the API and returns the storage paths. */
    private fun anaWith(vararg links: Pair<String, String>): List<String> {
        val token = backend.register("Ana", "ana@example.com", "secret123")
        // Each link becomes its own chat and costs one credit.
        return links.map { (type, url) ->
            backend.call("POST", "chats/files", "{\"files\":[{\"type\":\"$type\",\"url\":\"$url\"}]}", token)
                .getString("storage_path")
        }
    }

    /**
     * Depth first from the decor view. found is overwritten on each hit, so with several WebViews
     * the last one visited wins.
     */
    private fun ActivityScenario<MainActivity>.webView(): WebView? {
        var found: WebView? = null
        fun search(v: View) {
            if (v is WebView) found = v else if (v is ViewGroup) (0 until v.childCount).forEach { search(v.getChildAt(it)) }
        }
        onActivity { search(it.window.decorView) }
        return found
    }

    @Test
    fun libraryListsSearchesAndDeletesFilesAndItsAddCardLeadsHome() {
        anaWith("wikipedia" to "https://$panda", "youtube" to "https://$video?v=abc")
        // Both files were uploaded during this test, so both rows must show today's date in this
        // form, computed in UTC.
        val today = SimpleDateFormat("MMM d, yyyy", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        launchApp()
        compose.logIn("ana@example.com", "secret123")
        compose.node("Library").performClick()
        compose.waitForText(panda)
        compose.onNodeWithText(video).assertExists()
        compose.onAllNodesWithText(today).assertCountEquals(2)

        // The search leaves only the video row, so the single Delete button belongs to that row.
        compose.type("Search content", "YouTube")
        compose.onNodeWithText(panda).assertDoesNotExist()
        compose.onNodeWithContentDescription("Delete").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText(video).fetchSemanticsNodes().isEmpty() }
        // Clearing the search brings back the remaining file, and the deleted one stays gone.
        compose.onNode(hasSetTextAction()).performTextReplacement("")
        compose.onNodeWithText(panda).assertExists()
        compose.onNodeWithText(video).assertDoesNotExist()

        // The add card leads Home, whose greeting contains "Hello".
        compose.node("Add new source").performClick()
        compose.waitForText("Hello", substring = true)
    }

    @Test
    fun tappingAFileOpensItsPreviewAtTheFileUrlAndBackReturnsToLibrary() {
        val path = anaWith("wikipedia" to "https://$panda").single()
        val app = launchApp()
        compose.logIn("ana@example.com", "secret123")
        compose.node("Library").performClick()
        compose.waitForText(panda)
        compose.node(panda).performClick()
        compose.waitUntil(10_000) { app.webView() != null }
        // The upload reply's path has the form storage/<uuid>/<name>, so baseUrl plus that path is
        // the file's own URL.
        assertEquals(backend.stub.baseUrl + path, shadowOf(app.webView()).lastLoadedUrl)
        pressBack()
        compose.waitForText(panda)
        compose.onNodeWithText("Search content").assertExists()
    }

    @Test
    fun bottomBarShowsWhenSignedInHighlightsItsTabAndHidesWhileAChatIsOpen() {
        anaWith("wikipedia" to "https://$panda")
        launchApp()
        compose.waitForText("PandaChat")
        // Before login the bottom bar is absent, so no Chats tab shows.
        compose.onNodeWithText("Chats").assertDoesNotExist()
        compose.logIn("ana@example.com", "secret123")
        // Each tab is paired with text that only its screen shows. After each tap, exactly that
        // tab must be selected.
        for ((tab, shown) in listOf("Chats" to "Search chats", "Library" to "Search content",
            "Profile" to "Basic information", "Home" to "Hello")) {
            compose.node(tab).performClick()
            compose.waitForText(shown, substring = true)
            tabs.forEach { compose.node(it).assert(if (it == tab) isSelected() else isNotSelected()) }
        }

        compose.node("Chats").performClick()
        compose.waitForText(panda)
        compose.onNodeWithText(panda).performClick()
        // Once its suggested questions are in, so their reload does not reopen the chat after back.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("show questions").fetchSemanticsNodes().isNotEmpty() }
        // An open chat hides the bar, and back must show it again on the Chats list.
        compose.onNodeWithText("Library").assertDoesNotExist()
        pressBack()
        compose.waitForText("Search chats")
        compose.onNodeWithText("Library").assertExists()
    }
}
