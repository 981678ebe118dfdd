/*
 * Runs the app's account flows end to end under Robolectric, launching MainActivity against a
 * local BackendStub and tapping through Compose semantics as a user would. Each test seeds
 * accounts or data directly through Backend.register and Backend.call, then drives one flow. It
 * checks both the text on screen and what the stub stored. The compose rule launches nothing, so
 * every test starts the app with launchApp and may close and relaunch it to check what survives a
 * restart.
 */
package pc7.pandachat

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.espresso.Espresso.pressBack
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.net.URL
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import pc7.pandachat.stubs.GoogleSignInStub

/**
 * The account jobs of issue 4, each driven from MainActivity the way a user taps through it, on a
 * phone-sized screen: on Robolectric's default 320x470dp, the save button of ChangePasswordScreen
 * (which does not scroll) lies off screen.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class AccountJobsTest {
    /**
     * Order 0 makes Backend the outer rule: its stub starts before the compose rule, and after the
     * test it closes the launched apps and stops the stub only once the compose rule has finished.
     */
    @get:Rule(order = 0)
    val backend = Backend()

    /**
     * An empty rule attaches to whatever activity launchApp starts, which lets one test close the
     * app and launch it again.
     */
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * Checks that a login survives a restart: the second launch has no login step and must reach
     * Home on its own.
     */
    @Test
    fun signedInVerifiedUserStartsOnHomeAfterRelaunch() {
        backend.register("Ann Lee", "ann@example.com", "secret-1")
        // The first scenario is closed right after logIn returns, so the later launch sees only
        // what the app persisted.
        launchApp().also { compose.logIn("ann@example.com", "secret-1") }.close()
        launchApp()
        compose.waitForText("Ann Lee")
        compose.onNodeWithText("Hello,").assertExists()
    }

    /**
     * Walks the registration form from empty, through invalid input, to a refused request. It
     * closes the refusal dialog once with its button and once with the system back key.
     */
    @Test
    fun registerShowsFieldErrorsSendsNothingWithoutTermsAndClosesRefusal() {
        backend.register("Taken", "taken@example.com", "secret-1")
        launchApp()
        compose.waitForText("Sign up")
        compose.node("Sign up").performClick()
        compose.node("Create account").performClick()
        for (error in listOf("Name is required", "Email is required", "Password is required",
                "Please confirm your password", "You must agree to the Terms and Conditions")) {
            compose.onNodeWithText(error).assertExists()
        }
        fill("Bo Chen", "bo@", "secret-1", "secret-2")
        compose.node("Create account").performClick()
        compose.onNodeWithText("Please enter a valid email").assertExists()
        compose.onNodeWithText("Passwords do not match").assertExists()
        fill("Bo Chen", "taken@example.com", "secret-1", "secret-1")
        compose.node("Create account").performClick()
        compose.onNodeWithText("You must agree to the Terms and Conditions").assertExists()
        compose.onNodeWithText("Passwords do not match").assertDoesNotExist()
        // The email is already taken, so any request sent would have drawn a 422 dialog; no dialog
        // means an unticked terms box stops the request.
        compose.onNode(isDialog()).assertDoesNotExist()
        compose.onNode(isToggleable()).performClick()
        compose.node("Create account").performClick()
        compose.waitForText("422", substring = true)
        compose.onNode(hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        compose.onNode(isDialog()).assertDoesNotExist()
        compose.node("Create account").performClick()
        compose.waitForText("422", substring = true)
        // The back key must close the dialog and keep the registration screen, which the title
        // check below confirms.
        pressBack()
        compose.onNode(isDialog()).assertDoesNotExist()
        compose.onNodeWithText("Create your account").assertExists()
    }

    /**
     * With the stub stopped the request fails. After an edit forces a recomposition, a count of
     * exactly one toast shows the error is not shown again.
     */
    @Test
    fun registerTellsOfANetworkErrorOnce() {
        launchApp()
        compose.waitForText("Sign up")
        compose.node("Sign up").performClick()
        fill("Lu Ma", "lu@example.com", "secret-1", "secret-1")
        compose.onNode(isToggleable()).performClick()
        backend.stub.stop()
        compose.node("Create account").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        // Replaces only the first field, the name, to recompose the screen after the failure.
        fill("Lu Mo")
        compose.waitForIdle()
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("Network error. Please try again.", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Registration sends one verification mail, and a relaunch of the unverified user returns to
     * Email Verification. Resending adds a link, and only opening a link verifies the account for
     * the next start.
     */
    @Test
    fun registeringLeadsToEmailVerificationWhoseLinkVerifiesForTheNextStart() {
        val app = launchApp()
        compose.waitForText("Sign up")
        compose.node("Sign up").performClick()
        fill("Cy Diaz", "cy@example.com", "secret-1", "secret-1")
        compose.onNode(isToggleable()).performClick()
        compose.node("Create account").performClick()
        compose.waitForText("Email Verification")
        compose.waitUntil(10_000) { backend.stub.verificationLinks.isNotEmpty() }
        compose.settle()
        assertEquals(1, backend.stub.verificationLinks.size)
        app.close()
        val again = launchApp()
        compose.waitForText("Email Verification")
        compose.settle()
        // The links already sent are counted first, so the wait below looks for a new one whatever
        // the relaunch may have sent.
        val sent = backend.stub.verificationLinks.size
        compose.node("Resend Verification Link").performClick()
        compose.waitUntil(10_000) { backend.stub.verificationLinks.size > sent }
        compose.onNodeWithContentDescription("Go back").performClick()
        compose.waitForText("PandaChat")
        assertNull(backend.stub.user("cy@example.com")!!.email_verified_at)
        URL(backend.stub.verificationLinks.last()).readBytes()
        again.close()
        launchApp()
        compose.waitForText("Cy Diaz")
    }

    @Test
    fun loginShowsFieldErrorsClosesTheFailureDialogAndLeadsHome() {
        backend.register("Di Eng", "di@example.com", "secret-1")
        launchApp()
        compose.waitForText("Log in")
        compose.node("Log in").performClick()
        compose.node("Sign in").performClick()
        compose.onNodeWithText("Email is required").assertExists()
        compose.onNodeWithText("Password is required").assertExists()
        fill("di", "secret-1")
        compose.node("Sign in").performClick()
        compose.onNodeWithText("Please enter a valid email").assertExists()
        compose.onNodeWithText("Password is required").assertDoesNotExist()
        fill("di@example.com", "wrong")
        compose.node("Sign in").performClick()
        compose.waitForText("Login failed", substring = true)
        compose.onNodeWithContentDescription("Close").performClick()
        compose.onNodeWithText("Login failed", substring = true).assertDoesNotExist()
        fill("di@example.com", "secret-1")
        compose.node("Sign in").performClick()
        compose.waitForText("Di Eng")
    }

    /**
     * Signs in with Google from the login screen, logs out to onboarding, then signs a second
     * account up with Google.
     */
    @Test
    fun googleSignInFromLoginAndRegisterLeadsHome() {
        val app = launchApp()
        compose.waitForText("Log in")
        compose.node("Log in").performClick()
        compose.node("Sign in with Google").performClick()
        // Completes the Google sign-in on the running activity with this email and name.
        app.onActivity { GoogleSignInStub.signIn(it, "eve@example.com", "Eve Fox") }
        compose.waitForText("Eve Fox")
        logOut()
        compose.node("Sign up").performClick()
        compose.node("Sign up with Google").performClick()
        app.onActivity { GoogleSignInStub.signIn(it, "fay@example.com", "Fay Gu") }
        compose.waitForText("Fay Gu")
    }

    @Test
    fun profileShowsPlanAndCreditsOpensItsRowsAndLogsOut() {
        backend.register("Gil Ho", "gil@example.com", "secret-1")
        val app = launchApp()
        compose.logIn("gil@example.com", "secret-1")
        openProfile()
        compose.onNodeWithText("Gil Ho").assertExists()
        // A newly registered account shows the Free plan and the credit figures 0 and 10.
        compose.onNodeWithText("Free").assertExists()
        compose.onNodeWithText("0").assertExists()
        compose.onNodeWithText("10").assertExists()
        // Each profile row is paired with a text its screen shows, and the back key must return to
        // the profile every time.
        for ((row, title) in listOf("Basic information" to "Account type", "Password" to "Old password",
                "Delete account" to "Delete your account")) {
            compose.node(row).performClick()
            compose.waitForText(title)
            pressBack()
            compose.waitForText("Gil Ho")
        }
        logOut()
        app.close()
        launchApp()
        compose.waitForText("PandaChat")
        compose.onNodeWithText("Hello,").assertDoesNotExist()
    }

    @Test
    fun accountSettingsShowTheSavedValuesAndKeepEdits() {
        val token = backend.register("Ida Jo", "ida@example.com", "secret-1")
        // Saves every field on the server before launch, so the form can show them only by loading
        // them from the backend.
        backend.call("PUT", "user", JSONObject(mapOf("account_type" to "Individual", "name" to "Ida Jo",
            "company" to "Acme", "city" to "Lyon", "state" to "Rhone", "address_line_1" to "1 Rue",
            "address_line_2" to "Apt 2", "country" to "France", "zip_code" to "69001")).toString(), token)
        launchApp()
        compose.logIn("ida@example.com", "secret-1")
        openProfile()
        compose.node("Basic information").performClick()
        // The values arrive once the user has loaded, so the test waits for one before checking
        // the rest.
        compose.waitForText("Acme")
        for (shown in listOf("Individual", "Ida Jo", "ida@example.com", "Lyon", "Rhone", "1 Rue", "Apt 2", "France", "69001")) {
            compose.onNodeWithText(shown).assertExists()
        }
        compose.node("Individual").performClick()
        compose.node("Company").performClick()
        edit("Acme", "Beta Ltd")
        edit("69001", "69002")
        // The email field drops edits, so the old address must still show afterwards.
        edit("ida@example.com", "other@example.com")
        compose.onNodeWithText("ida@example.com").assertExists()
        // The save button lies below the fold of the scrolling form and must be scrolled into view
        // first.
        compose.node("Save settings").performScrollTo().performClick()
        // Waits on the stub's stored user, not on the screen, to know the PUT went through.
        compose.waitUntil(10_000) { backend.stub.user("ida@example.com")?.company == "Beta Ltd" }
        pressBack()
        compose.node("Basic information").performClick()
        compose.waitForText("Beta Ltd")
        compose.onNodeWithText("69002").assertExists()
        compose.onNodeWithText("ida@example.com").assertExists()
        // Company is now both the chosen account type and the company field's label; the clickable
        // node is the selected type.
        compose.onAllNodesWithText("Company").filterToOne(hasClickAction()).assertExists()
    }

    /**
     * A mismatched confirmation and a wrong old password must both leave the password unchanged;
     * only a correct change takes effect.
     */
    @Test
    fun changePasswordKeepsTheOldOneOnMismatchOrRefusalAndTakesTheNewOne() {
        backend.register("Jo Ko", "jo@example.com", "secret-1")
        launchApp()
        compose.logIn("jo@example.com", "secret-1")
        openProfile()
        compose.node("Password").performClick()
        changePassword("secret-1", "secret-2", "secret-3")
        // Lets any request the mismatch might have started finish, so that staying on the screen
        // is not just an early check.
        compose.settle()
        compose.onNodeWithText("Old password").assertExists()
        changePassword("wrong", "secret-2")
        compose.waitForText("422", substring = true)
        compose.onNodeWithText("Old password").assertExists()
        // call throws when a login is refused, so this line passing proves secret-1 still works.
        backend.call("POST", "login", """{"email":"jo@example.com","password":"secret-1"}""")
        changePassword("secret-1", "secret-2")
        compose.waitForText("Account type")
        backend.call("POST", "login", """{"email":"jo@example.com","password":"secret-2"}""")
        // The old password must now be refused, which makes call throw.
        assertTrue(runCatching { backend.call("POST", "login", """{"email":"jo@example.com","password":"secret-1"}""") }.isFailure)
    }

    @Test
    fun deleteAccountNeedsTheTickSignsOutAndTheEmailNoLongerLogsIn() {
        backend.register("Kim Lu", "kim@example.com", "secret-1")
        launchApp()
        compose.logIn("kim@example.com", "secret-1")
        openProfile()
        compose.node("Delete account").performClick()
        compose.waitForText("Delete your account")
        // The button stays disabled until the confirmation box is ticked.
        compose.node("Delete account").assertIsNotEnabled()
        compose.onNode(isToggleable()).performClick()
        compose.node("Delete account").assertIsEnabled().performClick()
        compose.settle() // Confirm does nothing until the screen has loaded the user
        compose.node("Confirm").performClick()
        compose.waitForText("PandaChat")
        compose.node("Log in").performClick()
        compose.type("Email", "kim@example.com")
        compose.type("Password", "secret-1")
        compose.node("Sign in").performClick()
        compose.waitForText("Login failed", substring = true)
    }

    private fun openProfile() {
        compose.node("Profile").performClick()
        compose.waitForText("Credits used:")
    }

    /** From the profile tab: the leave icon, then the confirm dialog's "Log out". */
    private fun logOut() {
        openProfile()
        compose.onNodeWithContentDescription("leave icon").performClick()
        compose.node("Log out").performClick()
        compose.waitForText("PandaChat")
    }

    /** Types [values] into the screen's text fields, top to bottom. */
    private fun fill(vararg values: String) = values.forEachIndexed { i, value ->
        compose.onAllNodes(hasSetTextAction())[i].performTextReplacement(value)
    }

    /**
     * Finds the text field by the value it shows, so it fails unless exactly one field shows that
     * text.
     */
    private fun edit(shown: String, value: String) =
        compose.onNode(hasSetTextAction() and hasText(shown)).performTextReplacement(value)

    /**
     * The confirmation defaults to the new password, and fill takes old, new and confirmation in
     * screen order.
     */
    private fun changePassword(old: String, new: String, confirmation: String = new) {
        compose.waitForText("Old password")
        fill(old, new, confirmation)
        compose.node("Save settings").performClick()
    }
}
