package pc7.pandachat

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso.pressBack
import androidx.test.ext.junit.runners.AndroidJUnit4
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
import pc7.pandachat.ui.main.MainActivity

@RunWith(AndroidJUnit4::class)
class ChatJobsTest {
    @get:Rule(order = 0)
    val backend = Backend()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val token by lazy { backend.register("Chat User", "chat@example.com", "secret-pass") }

    private val pandas = "Pandas eat bamboo. Pandas live in mountain forests of China. Bamboo grows fast."

    @Test
    fun chatListShowsNameAndLastMessageFiltersByNameAndOpensWithoutTheBar() {
        val apples = link("https://apples.example/a")
        link("https://pears.example/b")
        backend.call("POST", "chats/$apples/question-answer", """{"question":"Colour?","answer":"Apples are red."}""", token)
        openChats()
        compose.waitForText("pears.example/b")
        compose.onNodeWithText("Apples are red.").assertExists()
        compose.type("Search chats", "apples")
        compose.onNodeWithText("pears.example/b").assertDoesNotExist()
        compose.onNodeWithText("apples.example/a").performClick()
        compose.waitForText("Message")
        compose.onNodeWithText("Library").assertDoesNotExist()
        compose.onNodeWithContentDescription("send message").performClick()
        compose.waitForText("Library")
        compose.onNodeWithText("apples.example/a").performClick()
        compose.waitForText("Message")
        pressBack()
        compose.waitForText("Library")
        compose.onNodeWithText("apples.example/a").assertExists()
    }

    @Test
    fun askedQuestionAndStreamedAnswerShowAreSavedAndNoCreditsHidesTheInput() {
        upload("pandas.txt", pandas)
        openChats()
        openChat("pandas.txt")
        compose.onNode(hasSetTextAction()).performTextReplacement("Where do pandas live?")
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.waitForText("Pandas live in mountain forests of China.")
        compose.onNodeWithText("Where do pandas live?").assertExists()
        assertEquals("", compose.onNode(hasSetTextAction()).fetchSemanticsNode().config[SemanticsProperties.EditableText].text)
        compose.onNodeWithContentDescription("send message").performClick()
        openChat("pandas.txt")
        compose.onNodeWithText("Where do pandas live?").assertExists()
        compose.onNodeWithText("Pandas live in mountain forests of China.").assertExists()
        // The other nine credits go on links; a fresh Chats screen then reads the user again.
        backend.call("POST", "chats/files", links(9), token)
        compose.onNodeWithContentDescription("send message").performClick()
        compose.node("Home").performClick()
        compose.node("Chats").performClick()
        compose.waitForText("pandas.txt")
        compose.onNodeWithText("pandas.txt").performClick()
        compose.waitForText("You have no credits left")
        compose.onNodeWithText("Message").assertDoesNotExist()
    }

    @Test
    fun suggestedQuestionsAreGeneratedSavedToggledAndSendTheTappedOne() {
        val id = upload("pandas.txt", pandas)
        openChats()
        openChat("pandas.txt")
        val questions = backend.call("GET", "chats/$id", token = token)
            .getJSONObject("suggested_questions").getJSONArray("questions")
        val tapped = questions.getString(1)
        compose.onNode(hasSetTextAction()).performTextReplacement("my draft")
        compose.onNodeWithContentDescription("show questions").performClick()
        compose.onNodeWithText(questions.getString(0)).assertExists()
        compose.onNodeWithContentDescription("show questions").performClick()
        compose.onNodeWithText(tapped).assertDoesNotExist()
        compose.onNodeWithContentDescription("show questions").performClick()
        compose.onNodeWithText(tapped).performClick()
        compose.waitForText("Pandas eat bamboo.", substring = true)
        compose.onNodeWithText(tapped).assertExists()
        compose.onNodeWithText("my draft").assertExists()
    }

    @Test
    fun fileDropdownListsTheChatFilesAndOpensThePreview() {
        val id = upload("pandas.txt", pandas)
        val app = openChats()
        openChat("pandas.txt")
        compose.onNodeWithContentDescription("show history").performClick()
        compose.waitForText("Upload File")
        compose.onAllNodesWithText("pandas.txt")[1].performClick()
        compose.waitUntil(10_000) { previewUrl(app) != null }
        assertEquals(fileUrl(id), previewUrl(app))
    }

    @Test
    fun chatSettingsAreSavedTheFilesTabOpensThePreviewAndDeleteLeavesAListWithoutTheChat() {
        val id = upload("pandas.txt", pandas)
        link("https://pears.example/b")
        val app = openChats()
        openChat("pandas.txt")
        compose.onNodeWithContentDescription("edit").performClick()
        compose.waitForText("Save settings")
        val sliders = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        sliders[0].performSemanticsAction(SemanticsActions.SetProgress) { it(0.7f) }
        sliders[1].performSemanticsAction(SemanticsActions.SetProgress) { it(300f) }
        compose.node("Save settings").performClick()
        compose.onNodeWithContentDescription("Back Arrow").performClick()
        compose.waitForText("Message")
        compose.onNodeWithContentDescription("send message").performClick()
        compose.node("Home").performClick()
        compose.node("Chats").performClick()
        openChat("pandas.txt")
        compose.onNodeWithContentDescription("edit").performClick()
        compose.waitForText("300")
        compose.onNodeWithText("0.7").assertExists()
        compose.node("Files").performClick()
        compose.node("pandas.txt").performClick()
        compose.waitUntil(10_000) { previewUrl(app) != null }
        assertEquals(fileUrl(id), previewUrl(app))
        pressBack()
        compose.node("Delete Chat").performClick()
        compose.node("Yes").performClick()
        compose.waitForText("pears.example/b")
        compose.onNodeWithText("pandas.txt").assertDoesNotExist()
        compose.onNodeWithText("pears.example/b").performClick()
        compose.waitForText("Message")
    }

    private fun openChats(): ActivityScenario<MainActivity> {
        token
        val app = launchApp()
        compose.logIn("chat@example.com", "secret-pass")
        compose.node("Chats").performClick()
        return app
    }

    /** Opens the chat once its suggested questions are in, so no reload overwrites what follows. */
    private fun openChat(name: String) {
        compose.waitForText(name)
        compose.onNodeWithText(name).performClick()
        compose.waitUntil(10_000) {
            compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf("show questions")))
                .fetchSemanticsNodes().isNotEmpty()
        }
    }

    private fun links(count: Int) =
        """{"files":[""" + (1..count).joinToString(",") { """{"type":"website","url":"https://site.example/$it"}""" } + "]}"

    private fun link(url: String): Int =
        backend.call("POST", "chats/files", """{"files":[{"type":"website","url":"$url"}]}""", token).getInt("chat_id")

    /** Uploads a text file as the app's picker upload does, in a multipart body. */
    private fun upload(name: String, text: String): Int {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("files[0][file]", name, text.toRequestBody("text/plain".toMediaType()))
            .addFormDataPart("files[0][type]", "file").build()
        val request = Request.Builder().url(backend.stub.apiUrl + "chats/files").post(body)
            .header("Authorization", "Bearer $token").build()
        OkHttpClient().newCall(request).execute().use { return JSONObject(it.body!!.string()).getInt("chat_id") }
    }

    private fun fileUrl(chatId: Int): String =
        backend.call("GET", "chats/$chatId", token = token).getJSONArray("files").getJSONObject(0).getString("url")

    /** The URL the file preview's WebView loaded, or null while no preview shows. */
    private fun previewUrl(app: ActivityScenario<MainActivity>): String? {
        fun find(view: View): WebView? =
            view as? WebView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }
        var url: String? = null
        app.onActivity { url = find(it.window.decorView)?.url }
        return url
    }
}
