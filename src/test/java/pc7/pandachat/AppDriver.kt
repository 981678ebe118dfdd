package pc7.pandachat

import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import pc7.pandachat.stubs.BackendStub
import pc7.pandachat.ui.PandachatApplication
import pc7.pandachat.ui.main.MainActivity

/**
 * Runs the backend stand-in around one test (declare it before the compose rule) and lets the
 * test create accounts on it directly.
 */
class Backend : ExternalResource() {
    val stub = BackendStub()
    private val http = OkHttpClient()

    override fun before() {
        stub.start()
    }

    override fun after() {
        launched.forEach { it.close() }
        launched.clear()
        shadowOf(Looper.getMainLooper()).idle()
        stub.stop()
    }

    /** Calls the API as the app would, with an optional token; returns the JSON answer. */
    fun call(method: String, path: String, body: String? = null, token: String? = null): JSONObject {
        val request = Request.Builder().url(stub.apiUrl + path)
            .method(method, if (method == "GET") null else (body ?: "").toRequestBody("application/json".toMediaType()))
            .header("Accept", "application/json")
        token?.let { request.header("Authorization", "Bearer $it") }
        http.newCall(request.build()).execute().use {
            check(it.isSuccessful) { "$method $path: ${it.code}" }
            return JSONObject(it.body!!.string().ifEmpty { "{}" })
        }
    }

    /** Registers an account (verified unless told otherwise) and returns its token. */
    fun register(name: String, email: String, password: String, verified: Boolean = true): String {
        val json = JSONObject(mapOf("name" to name, "email" to email, "password" to password,
            "password_confirmation" to password)).toString()
        val token = call("POST", "register", json).getString("access_token")
        if (verified) {
            call("POST", "resend-verification-email", token = token)
            http.newCall(Request.Builder().url(stub.verificationLinks.last()).build()).execute().close()
        }
        return token
    }
}

/**
 * Launches the app as a new process would find it: the app-wide state in PandachatApplication and
 * FileProvider's static cache of roots still hold what an earlier test in this JVM left there.
 */
fun launchApp(): ActivityScenario<MainActivity> {
    PandachatApplication.uploading.value = false
    PandachatApplication.showNavBar.value = true
    PandachatApplication.chatId.value = null
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    return ActivityScenario.launch(MainActivity::class.java).also { launched += it }
}

/** The apps a test launched, closed after it so that nothing of them runs on in the next test. */
private val launched = mutableListOf<ActivityScenario<MainActivity>>()

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) = waitUntil(10_000) {
    onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
}

/** Waits until the app's requests in flight are answered and their results handled. */
fun ComposeTestRule.settle() {
    waitUntil(10_000) { Thread.getAllStackTraces().keys.none { it.name.startsWith("OkHttp http") } }
    waitForIdle()
}

/** The dimmed overlay with its spinner that MainActivity draws while an upload runs. */
val overlay = hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)

/** The one node that shows [text] and matches [matcher], e.g. the button among a title and it. */
fun ComposeTestRule.node(text: String, matcher: SemanticsMatcher = hasClickAction()): SemanticsNodeInteraction =
    onAllNodesWithText(text).filterToOne(matcher)

fun ComposeTestRule.type(label: String, text: String) {
    onAllNodesWithText(label).filterToOne(hasSetTextAction()).performTextReplacement(text)
}

/** From onboarding, logs in through the login screen and waits for Home. */
fun ComposeTestRule.logIn(email: String, password: String) {
    waitForText("Log in")
    node("Log in").performClick()
    type("Email", email)
    type("Password", password)
    node("Sign in").performClick()
    waitForText("Hello", substring = true)
}
