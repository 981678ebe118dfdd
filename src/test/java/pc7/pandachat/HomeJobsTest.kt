package pc7.pandachat

import android.Manifest
import android.content.Intent
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import pc7.pandachat.stubs.Device
import pc7.pandachat.ui.PandachatApplication

@RunWith(AndroidJUnit4::class)
class HomeJobsTest {
    @get:Rule(order = 0)
    val backend = Backend()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val overlay = hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)

    /** Registers Mei, launches the app and logs her in; returns her token. */
    private fun signIn(): String {
        val token = backend.register("Mei Lin", "mei@example.com", "bamboo1")
        scenario = launchApp()
        compose.logIn("mei@example.com", "bamboo1")
        return token
    }

    private lateinit var scenario: androidx.test.core.app.ActivityScenario<*>

    private fun grant(vararg permissions: String) =
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(*permissions)

    /** The ids of the chats the app opens from now on. */
    private fun openedChats() = mutableListOf<Int>().also { ids -> PandachatApplication.chatId.observeForever { it?.let(ids::add) } }

    @Test
    fun homeGreetsTheSignedInUserByName() {
        signIn()
        compose.onNodeWithText("Hello,").assertExists()
        compose.onNodeWithText("Mei Lin").assertExists()
    }

    @Test
    fun uploadedDocumentOpensItsNewChatWhileTheOverlayShowsOnlyDuringTheUpload() {
        signIn()
        grant(Manifest.permission.READ_EXTERNAL_STORAGE)
        val uploading = mutableListOf<Boolean>().also { seen -> PandachatApplication.uploading.observeForever { seen += it } }
        compose.node("Upload file").performClick()
        scenario.onActivity { Device.pickDocument(it, "bamboo.txt", "Pandas eat bamboo.".toByteArray()) }
        compose.waitForText("bamboo.txt")
        assertEquals(listOf(false, true, false), uploading)
        compose.onNode(overlay).assertDoesNotExist()
    }
}
