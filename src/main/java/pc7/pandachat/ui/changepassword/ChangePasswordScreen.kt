/*
 * Renders a password-change form with three password fields and a save button, and sends the old
 * and new passwords to ChangePasswordViewModel. Typed values live in local Compose state. The view
 * model returns its errors through LiveData, which the screen observes. Whether the confirmation
 * matches is checked on the screen itself and is never sent to the view model.
 */
package pc7.pandachat.ui.changepassword

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import pc7.pandachat.ui.components.CustomButton
import pc7.pandachat.ui.components.CustomPasswordTextField
import pc7.pandachat.ui.theme.primaryDark
import pc7.pandachat.ui.theme.typography
import pc7.pandachat.util.getLocalized

@Composable
fun ChangePasswordScreen(
    navController: NavController,
    model: ChangePasswordViewModel = hiltViewModel()
) {
    // The field texts use plain remember, not rememberSaveable, so they are cleared when the
    // activity is recreated, while the visibility flags below are kept.
    var password by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    // observeAsState yields null until the view model posts a value, and a null error makes the
    // field show no message.
    val passwordError by model.passwordError.observeAsState()
    val newPasswordError by model.newPasswordError.observeAsState()
    // This is recomputed on every recomposition, so the mismatch error and the save guard both
    // follow each keystroke. Two empty fields count as matching. For example, "abc" against "ab"
    // gives false.
    val arePasswordsMatching = newPassword == confirmPassword
    var oldPasswordVisible by rememberSaveable { mutableStateOf(false) }
    var newPasswordVisible by rememberSaveable { mutableStateOf(false) }
    var newPasswordConfirmVisible by rememberSaveable { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            getLocalized("Change password"),
            style = typography.titleMedium,
        )
        Spacer(Modifier.padding(top = 20.dp))
        // Each toggle only flips its own flag, so the three fields can show or hide their text
        // independently.
        CustomPasswordTextField(
            label = getLocalized("old_password"),
            value = password,
            placeholder = getLocalized(""),
            onValueChange = {
                password = it
            },
            errorMessage = passwordError,
            showPassword = oldPasswordVisible,
            onPasswordToggleClick = { oldPasswordVisible = !oldPasswordVisible },
        ) {}
        CustomPasswordTextField(
            label = getLocalized("new_password"),
            value = newPassword,
            placeholder = getLocalized(""),
            onValueChange = {
                newPassword = it
            },
            errorMessage = newPasswordError,
            showPassword = newPasswordVisible,
            onPasswordToggleClick = { newPasswordVisible = !newPasswordVisible },
        ) {}
        // The mismatch message appears as soon as the two values differ, even while the
        // confirmation is only partly typed.
        CustomPasswordTextField(
            label = getLocalized("confirm_password"),
            value = confirmPassword,
            placeholder = getLocalized(""),
            onValueChange = {
                confirmPassword = it
            },
            errorMessage = if (!arePasswordsMatching) {
                getLocalized("password_confirmation_does_not_match")
            } else null,
            showPassword = newPasswordConfirmVisible,
            onPasswordToggleClick = {
                newPasswordConfirmVisible = !newPasswordConfirmVisible
            },
        ) {}
        // With weight(1f) this column takes up the height the fields leave free, and
        // Arrangement.Bottom then places the button at the bottom of the screen.
        Column(
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.weight(1f)
        ) {
            // Save sends the change only when the confirmation matches, and navigates to
            // "settings_screen" once the view model reports that the change succeeded.
            CustomButton(text = getLocalized("save_settings"), onClick = {
                if (arePasswordsMatching) model.onChangePasswordAction(password = password, newPassword = newPassword) {
                    // When the passwords do not match, the click does nothing at all, and the only
                    // feedback is the error already shown on the confirmation field.
                    navController.navigate("settings_screen")
                }
            }, backgroundColor = primaryDark, contentColor = Color.White)
        }
    }
}
