/*
 * Drives the chat screens end to end: each test seeds the server for the lazily registered user,
 * then launches MainActivity, logs in and taps through the Chats list, an open chat, its settings
 * and its upload card. Each test then checks both what the UI shows and what the server's JSON
 * holds. Seeding goes through backend.call, or through a raw multipart request for files. files()
 * and messages() read a chat back with GET chats/{id}, and previewUrl searches the activity's
 * views for the WebView that the file preview loads. The backend rule has order 0, so it wraps the
 * compose rule and is set up before it.
 */
package pc7.pandachat

import android.Manifest
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso.pressBack
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pc7.pandachat.stubs.Device
import pc7.pandachat.ui.main.MainActivity

// A phone-sized screen: on Robolectric's default 470dp height the chat settings' save button gets no height.
@Config(qualifiers = "w320dp-h640dp")
@RunWith(AndroidJUnit4::class)
class ChatJobsTest {
    /**
     * Outermost rule: it is applied before the compose rule and finishes after it.
     */
    @get:Rule(order = 0)
    val backend = Backend()

    // On a phone the coroutines ChatScreen launches run on the main thread. The rule's default
    // (unconfined) dispatcher would resume them on the thread reading the answer stream, where the
    // view model's LiveData write throws; this one runs them on the test's main thread.
    @get:Rule(order = 1)
    @OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * Set only by openChats. previewUrl and the document and photo callbacks in the upload test
     * read it, so they must run after openChats.
     */
    private lateinit var app: ActivityScenario<MainActivity>

    /**
     * The account is registered on first read. openChats reads it before launching, so the app's
     * login finds the same email and password on the server.
     */
    private val token by lazy { backend.register("Chat User", "chat@example.com", "secret-pass") }

    /**
     * Three short sentences that the assistant answers from. Tests look for one of them as a
     * substring of the streamed reply.
     */
    private val pandas = "Pandas eat bamboo. Pandas live in mountain forests of China. Bamboo grows fast."

    @Test
    fun chatListShowsNameAndLastMessageFiltersByNameAndOpensWithoutTheBar() {
        // Two link chats, and only the apples chat gets a saved question and answer, so its row's
        // last message is "Apples are red.".
        val apples = link("https://apples.example/a")
        link("https://pears.example/b")
        backend.call("POST", "chats/$apples/question-answer", """{"question":"Colour?","answer":"Apples are red."}""", token)
        // Waiting for the pears row first means the whole list has loaded before the apples row is
        // checked.
        openChats()
        compose.waitForText("pears.example/b")
        compose.onNodeWithText("Apples are red.").assertExists()
        // Filtering by name: "apples" matches only apples.example/a, so the pears row must
        // disappear.
        compose.type("Search chats", "apples")
        compose.onNodeWithText("pears.example/b").assertDoesNotExist()
        openChat("apples.example/a")
        compose.onNodeWithText("Apples are red.").assertExists()
        // An open chat hides the bottom bar, so no Library tab may show. Tapping the button
        // described as "send message" here returns to the list, where the bar is back.
        compose.onNodeWithText("Library").assertDoesNotExist()
        compose.onNodeWithContentDescription("send message").performClick()
        compose.waitForText("Library")
        // Leaving by the system back button must also restore the list with the bar.
        openChat("apples.example/a")
        pressBack()
        compose.waitForText("Library")
        compose.onNodeWithText("apples.example/a").assertExists()
        // A chat that is gone when tapped leaves the list and the bar in place.
        backend.call("DELETE", "chats/$apples", token = token)
        compose.onNodeWithText("apples.example/a").performClick()
        compose.settle()
        compose.waitForText("Library")
        compose.onNodeWithText("apples.example/a").assertExists()
    }

    @Test
    fun askedQuestionAndStreamedAnswerShowAreSavedAndNoCreditsHidesTheInput() {
        // upload returns the numeric chat id that messages() later polls.
        val id = upload("pandas.txt", pandas)
        openChats()
        openChat("pandas.txt")
        // The chat has one field with a set-text action. The question is submitted through its IME
        // action instead of the send button.
        compose.onNode(hasSetTextAction()).performTextReplacement("Where do pandas live?")
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.waitForText("Pandas live in mountain forests of China.", substring = true)
        compose.onNodeWithText("Where do pandas live?").assertExists()
        // The server stores the question and then the answer as two messages, so a count of 2
        // shows that the app saved the finished exchange.
        compose.waitUntil(10_000) { messages(id).length() == 2 }
        // While credits remain, the message field stays visible.
        compose.onNodeWithText("Message").assertExists()
        compose.onNodeWithContentDescription("send message").performClick()
        openChat("pandas.txt")
        compose.onNodeWithText("Where do pandas live?").assertExists()
        compose.onNodeWithText("Pandas live in mountain forests of China.", substring = true).assertExists()
        // The other nine credits go on links; a fresh Chats screen then reads the user again.
        backend.call("POST", "chats/files", (1..9).joinToString(",", """{"files":[""", "]}") {
            """{"type":"website","url":"https://site.example/$it"}""" }, token)
        compose.onNodeWithContentDescription("send message").performClick()
        compose.node("Home").performClick()
        compose.node("Chats").performClick()
        compose.waitForText("pandas.txt")
        compose.onNodeWithText("pandas.txt").performClick()
        // With zero credits the chat shows this notice, and the message field is gone.
        compose.waitForText("You have no credits left")
        compose.onNodeWithText("Message").assertDoesNotExist()
    }

    @Test
    fun suggestedQuestionsAreGeneratedSavedToggledAndSendTheTappedOne() {
        val id = upload("pandas.txt", pandas)
        openChats()
        openChat("pandas.txt")
        // Read only after openChat has waited for "show questions", so these are the questions the
        // app has saved and shows.
        val questions = backend.call("GET", "chats/$id", token = token)
            .getJSONObject("suggested_questions").getJSONArray("questions")
        // The second question is used, so a send of the tapped one cannot be confused with the
        // first being sent.
        val tapped = questions.getString(1)
        // A draft in the field must still be there after a tapped question has been sent.
        compose.onNode(hasSetTextAction()).performTextReplacement("my draft")
        // The toggle shows the panel, hides it (the tapped question disappears), then shows it
        // again for the tap.
        compose.onNodeWithContentDescription("show questions").performClick()
        compose.onNodeWithText(questions.getString(0)).assertExists()
        compose.onNodeWithContentDescription("show questions").performClick()
        compose.onNodeWithText(tapped).assertDoesNotExist()
        compose.onNodeWithContentDescription("show questions").performClick()
        compose.onNodeWithText(tapped).performClick()
        compose.waitForText("Pandas eat bamboo.", substring = true)
        compose.onNodeWithText("my draft").assertExists()
        compose.waitUntil(10_000) { messages(id).length() == 2 }
        // Messages are stored question first, so index 0 must be the tapped question and not the
        // draft.
        assertEquals(tapped, messages(id).getJSONObject(0).getString("content"))
    }

    @Test
    fun fileDropdownListsTheChatFilesAndOpensThePreview() {
        val id = upload("pandas.txt", pandas)
        openChats()
        openChat("pandas.txt")
        // Opens the dropdown that lists the chat's files together with an Upload File entry.
        compose.onNodeWithContentDescription("show history").performClick()
        compose.waitForText("Upload File")
        // The chat is named after its first file, so "pandas.txt" appears twice. Index 1 is taken
        // as the dropdown row.
        compose.onAllNodesWithText("pandas.txt")[1].performClick()
        compose.waitUntil(10_000) { previewUrl() != null }
        // The preview must load exactly the storage URL that the server lists for the chat's first
        // file.
        assertEquals(files(id).getJSONObject(0).getString("url"), previewUrl())
    }

    @Test
    fun chatSettingsAreSavedTheFilesTabOpensThePreviewAndDeleteLeavesAListWithoutTheChat() {
        val id = upload("pandas.txt", pandas)
        // A second chat, so that after the delete the list is still non-empty and can be checked.
        link("https://pears.example/b")
        openChats()
        openChat("pandas.txt")
        compose.onNodeWithContentDescription("edit").performClick()
        compose.waitForText("Save settings")
        // Sliders are found by their SetProgress action. The first is set to 0.7 and the second to
        // 300, and the reopened settings must show both values.
        val sliders = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        sliders[0].performSemanticsAction(SemanticsActions.SetProgress) { it(0.7f) }
        sliders[1].performSemanticsAction(SemanticsActions.SetProgress) { it(300f) }
        compose.node("Save settings").performClick()
        // Back to the chat, then out through Home to a fresh Chats screen. The settings reopened
        // later therefore come from a new load, not from kept screen state.
        compose.onNodeWithContentDescription("Back Arrow").performClick()
        compose.waitForText("Message")
        compose.onNodeWithContentDescription("send message").performClick()
        compose.node("Home").performClick()
        compose.node("Chats").performClick()
        openChat("pandas.txt")
        compose.onNodeWithContentDescription("edit").performClick()
        compose.waitForText("300")
        compose.onNodeWithText("0.7").assertExists()
        // The Files tab lists the chat's files. Tapping one opens the same preview, at the file's
        // stored URL.
        compose.node("Files").performClick()
        compose.node("pandas.txt").performClick()
        compose.waitUntil(10_000) { previewUrl() != null }
        assertEquals(files(id).getJSONObject(0).getString("url"), previewUrl())
        // Back from the preview returns to the settings, where the Settings tab holds Delete Chat.
        pressBack()
        compose.node("Settings").performClick()
        compose.node("Delete Chat").performClick()
        compose.node("Yes").performClick()
        // After the confirmed delete, the list must show the other chat and not the deleted one.
        // Opening the pears chat then checks that the list still works.
        compose.waitUntil(10_000) { shows("pears.example/b") && !shows("pandas.txt") }
        openChat("pears.example/b")
    }

    @Test
    fun uploadCardAddsADocumentAPhotoAndALinkToTheOpenChat() {
        val id = link("https://pears.example/b")
        // Grants the camera permission through Robolectric's shadow application before the scan
        // button is used.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        openChats()
        openChat("pears.example/b")
        // A malformed link, then one the server refuses, keep the upload screen, with no overlay.
        compose.onNodeWithContentDescription("show history").performClick()
        compose.onNodeWithText("Upload File").performClick()
        compose.node("Webpage").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("not a url")
        compose.node("Add new source").performClick()
        // A malformed URL is turned down inside the app, so no request starts and no overlay is
        // drawn.
        compose.onNode(overlay).assertDoesNotExist()
        compose.onNode(hasSetTextAction()).performTextReplacement("https://")
        compose.node("Add new source").performClick()
        compose.settle()
        // The refusal comes back through Dispatchers.IO, after OkHttp's thread has ended.
        compose.waitUntil(10_000) { compose.onAllNodes(overlay).fetchSemanticsNodes().isEmpty() }
        // Still on the upload screen: its Scan document button is present.
        compose.onNodeWithText("Scan document").assertExists()
        compose.onNodeWithContentDescription("Back Arrow").performClick()
        // Each source must add exactly one file to this chat. The lambda supplies the answer: a
        // picked document, a photo, or a typed link.
        addSource(id, "Upload file") { app.onActivity { Device.pickDocument(it, "bamboo.txt", pandas.toByteArray()) } }
        addSource(id, "Scan document") { app.onActivity { Device.takePhoto(it) } }
        addSource(id, "Webpage") {
            compose.onNode(hasSetTextAction()).performTextReplacement("https://bamboo.example/grove")
            compose.node("Add new source").performClick()
        }
    }

    /** Adds a source through the chat's upload card; the reopened chat must list the file the server got. */
    private fun addSource(chatId: Int, button: String, answer: () -> Unit) {
        // The count before the upload. The server appends files in order, so the new one will be
        // at index count.
        val count = files(chatId).length()
        compose.onNodeWithContentDescription("show history").performClick()
        compose.onNodeWithText("Upload File").performClick()
        compose.node(button).performClick()
        answer()
        // Waits both for the server to hold one more file and for the chat screen to be back.
        compose.waitUntil(10_000) { files(chatId).length() > count && shows("show history") }
        compose.onNodeWithContentDescription("show history").performClick()
        // The dropdown must list the new file under the name the server stored.
        compose.waitForText(files(chatId).getJSONObject(count).getString("filename"))
        // Closes the dropdown, so the next addSource starts from the chat itself.
        pressBack()
    }

    private fun openChats() {
        // Reading the lazy token registers the user before launch. Without this, logIn would find
        // no account.
        token
        app = launchApp()
        compose.logIn("chat@example.com", "secret-pass")
        compose.node("Chats").performClick()
    }

    /** Opens the chat once its suggested questions are in, so no reload overwrites what follows. */
    private fun openChat(name: String) {
        compose.waitForText(name)
        compose.onNodeWithText(name).performClick()
        compose.waitUntil(10_000) { shows("show questions") }
    }

    /** Whether a node shows [text], or has it as its description. */
    private fun shows(text: String) = (compose.onAllNodesWithText(text).fetchSemanticsNodes() +
        compose.onAllNodesWithContentDescription(text).fetchSemanticsNodes()).isNotEmpty()

    /**
     * Creates a one-link chat through the JSON upload route, which costs one credit, and returns
     * its numeric chat id.
     */
    private fun link(url: String): Int =
        backend.call("POST", "chats/files", """{"files":[{"type":"website","url":"$url"}]}""", token).getInt("chat_id")

    /** Uploads a text file as the app's picker upload does, in a multipart body. */
    private fun upload(name: String, text: String): Int {
        // The server keeps only parts named files[N][file] that carry a filename. The
        // files[0][type] part goes with them as the app sends it, but it adds no file.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("files[0][file]", name, text.toRequestBody("text/plain".toMediaType()))
            .addFormDataPart("files[0][type]", "file").build()
        val request = Request.Builder().url(backend.stub.apiUrl + "chats/files").post(body)
            .header("Authorization", "Bearer $token").build()
        // chat_id in the JSON reply is the new chat's numeric id. The call fails if the reply has
        // no body.
        OkHttpClient().newCall(request).execute().use { return JSONObject(it.body!!.string()).getInt("chat_id") }
    }

    /**
     * Reads the whole chat. Its files are in the order they were added.
     */
    private fun files(chatId: Int) = backend.call("GET", "chats/$chatId", token = token).getJSONArray("files")

    /**
     * Also reads the whole chat. Its messages are in save order, each question before its answer.
     */
    private fun messages(chatId: Int) = backend.call("GET", "chats/$chatId", token = token).getJSONArray("messages")

    /** The URL the file preview's WebView loaded, or null while no preview shows. */
    private fun previewUrl(): String? {
        // Depth first: the view itself if it is a WebView, otherwise the first WebView found among
        // its children.
        fun find(view: View): WebView? =
            view as? WebView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }
        var url: String? = null
        // onActivity runs on the main thread, where WebView.url is read. The value is carried out
        // through the local variable.
        app.onActivity { url = find(it.window.decorView)?.url }
        return url
    }
}
