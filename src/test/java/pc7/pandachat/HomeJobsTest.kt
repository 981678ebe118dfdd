/*
 * Checks the Home screen's jobs: the greeting, uploads from the document picker and the camera,
 * the link import cards, link errors, and the out-of-credits dialog. signIn registers the user and
 * can spend credits down through link uploads; only after that does it launch and log in. Tests
 * observe the application's uploading and chatId LiveData to see what the upload flow did. The
 * backend rule is outermost, so the server outlives each activity launch within a test.
 */
package pc7.pandachat

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import pc7.pandachat.stubs.Device
import pc7.pandachat.ui.PandachatApplication
import pc7.pandachat.ui.main.MainActivity

@RunWith(AndroidJUnit4::class)
// A phone-sized screen: on Robolectric's default 470dp height Home's last row of cards lies under the bottom bar.
@Config(qualifiers = "w320dp-h640dp")
class HomeJobsTest {
    @get:Rule(order = 0)
    val backend = Backend()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private lateinit var app: ActivityScenario<MainActivity>

    /** Registers Mei, spends her credits down to [credits], then launches the app and logs her in. */
    private fun signIn(credits: Int? = null): String {
        val token = backend.register("Mei Lin", "mei@example.com", "bamboo1")
        credits?.let {
            // Worked case: if the user has 10 credits, credits = 3 gives the range 3 until 10,
            // which is seven links at one credit each, leaving 3. credits = null skips the
            // spending.
            val spend = (it until backend.call("GET", "user", token = token).getInt("credits"))
                .joinToString(",") { n -> """{"type":"website","url":"https://example.org/$n"}""" }
            backend.call("POST", "chats/files", """{"files":[$spend]}""", token)
        }
        app = launchApp()
        compose.logIn("mei@example.com", "bamboo1")
        return token
    }

    /**
     * Grants the given permissions to the application through its Robolectric shadow.
     */
    private fun grant(vararg permissions: String) =
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(*permissions)

    /** Waits for the opened chat: its message field and its [name]. */
    private fun waitForChat(name: String) {
        // Both must show. Substring matching lets ".jpg" match a photo whose full name the test
        // does not know.
        compose.waitUntil(10_000) {
            listOf("Message", name).all { compose.onAllNodesWithText(it, substring = true).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun homeGreetsTheSignedInUserByName() {
        signIn()
        compose.onNodeWithText("Hello,").assertExists()
        compose.onNodeWithText("Mei Lin").assertExists()
    }

    @Test
    fun pickedDocumentGoesUpUnderTheOverlayAndItsChatOpens() {
        signIn()
        // observeForever sends the current value at once if there is one, then every later change.
        // The list therefore records the whole run from before the pick.
        val uploading = mutableListOf<Boolean>().also { seen -> PandachatApplication.uploading.observeForever { seen += it } }
        compose.node("Upload file").performClick()
        app.onActivity { Device.pickDocument(it, "bamboo.txt", "Pandas eat bamboo.".toByteArray()) }
        waitForChat("bamboo.txt")
        // Idle, then uploading, then idle again: exactly one upload cycle.
        assertEquals(listOf(false, true, false), uploading)
        compose.onNode(overlay).assertDoesNotExist()
    }

    @Test
    fun scannedPhotoGoesUpAndItsChatOpens() {
        signIn()
        grant(Manifest.permission.CAMERA)
        compose.node("Scan document").performClick()
        app.onActivity { Device.takePhoto(it) }
        waitForChat(".jpg")
    }

    @Test
    fun eachImportCardTurnsALinkIntoAChatOfTheTypeItsUrlShows() {
        val token = signIn()
        // Keeps each non-null chat id the app opens, so opened.last() is the chat created by the
        // current card.
        val opened = mutableListOf<Int>().also { ids -> PandachatApplication.chatId.observeForever { it?.let(ids::add) } }
        val links = listOf(
            Triple("Webpage", "https://example.org/bamboo", "website"),
            Triple("Wikipedia", "https://en.wikipedia.org/wiki/Giant_panda", "wikipedia"),
            Triple("YouTube", "https://youtu.be/pandas", "youtube"),
        )
        for ((card, url, type) in links) {
            compose.node(card).performClick()
            compose.onNode(hasSetTextAction()).performTextReplacement(url)
            compose.node("Start new chat").performClick()
            waitForChat(url.substringAfter("//"))
            val chat = backend.call("GET", "chats/${opened.last()}", token = token)
            // The first file's extension field holds the link type that the card sent.
            assertEquals(type, chat.getJSONArray("files").getJSONObject(0).getString("extension"))
            // A fresh launch returns to Home for the next card. No new logIn is needed before the
            // greeting shows.
            app.close()
            app = launchApp()
            compose.waitForText("Hello,")
        }
    }

    @Test
    fun invalidOrRefusedLinkLeavesNoOverlayAnInvalidOneKeepsTheDialogAndARefusalIsTold() {
        signIn()
        compose.node("Webpage").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("not a url")
        compose.node("Start new chat").performClick()
        compose.onNodeWithText("Invalid URL").assertExists()
        compose.onNode(overlay).assertDoesNotExist()
        // Well formed, so the dialog closes, but the stand-in refuses a link without a host.
        compose.onNode(hasSetTextAction()).performTextReplacement("https://")
        compose.node("Start new chat").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(overlay).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Start new chat").assertDoesNotExist()
        compose.onNodeWithText("Hello,").assertExists()
        // The server's refusal status must appear in the latest toast.
        assertTrue(ShadowToast.getTextOfLatestToast()?.contains("422") == true)
    }

    @Test
    fun withNoCreditsLeftEachSourceOpensTheOutOfCreditsDialog() {
        signIn(credits = 0)
        // Each of the five sources must open the dialog instead of its own flow, and Close must
        // dismiss it.
        for (source in listOf("Upload file", "Scan document", "Webpage", "Wikipedia", "YouTube")) {
            compose.node(source).performClick()
            compose.onNodeWithText("You have run out of credits").assertExists()
            compose.node("Close").performClick()
            compose.onNodeWithText("You have run out of credits").assertDoesNotExist()
        }
        compose.node("Upload file").performClick()
        compose.node("Upgrade").performClick()
        app.onActivity {
            // Robolectric records the started intent instead of opening it, so its action and URL
            // can be checked.
            val intent = shadowOf(it).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("https://app.example/pricing", intent.dataString)
        }
    }
}
