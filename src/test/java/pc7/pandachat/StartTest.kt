/*
 * Checks that a fresh launch shows onboarding, and that its Log in and Sign up buttons open the
 * login and registration screens. Pressing back in between returns to onboarding.
 */
package pc7.pandachat

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso.pressBack
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule(order = 0)
    val backend = Backend()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun newUserSeesOnboardingWhoseButtonsLeadToLoginAndRegister() {
        // No user is signed in, so the app starts on onboarding.
        launchApp()
        compose.waitForText("PandaChat")
        compose.node("Log in").performClick()
        compose.onNodeWithText("Don't have an account yet?").assertExists()
        pressBack()
        compose.node("Sign up").performClick()
        compose.onNodeWithText("Create your account").assertExists()
    }
}
