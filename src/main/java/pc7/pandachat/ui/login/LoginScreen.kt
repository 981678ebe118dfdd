/*
 * Renders the sign-in form and hands its input to LoginViewModel, which holds the field errors and
 * the login result as LiveData that this screen observes. Email and password go through
 * model.onLoginAction. Google sign-in starts an activity through AuthResultContract and passes the
 * returned ID token to model.onGoogleLoginSuccess inside a coroutine. After the form, the observed
 * result draws overlays: a loading dialog during Resource.Loading and an error dialog on
 * Resource.GenericError, and both are dismissed through model.resetLogin.
 */
package pc7.pandachat.ui.login

import android.app.Activity
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.google.android.gms.common.api.ApiException
import kotlinx.coroutines.launch
import pc7.pandachat.R
import pc7.pandachat.data.remote.Resource
import pc7.pandachat.ui.components.CustomButton
import pc7.pandachat.ui.components.CustomCheckBox
import pc7.pandachat.ui.components.CustomClickableText
import pc7.pandachat.ui.components.CustomOutlinedButton
import pc7.pandachat.ui.components.CustomPasswordTextField
import pc7.pandachat.ui.components.CustomTextField
import pc7.pandachat.ui.components.LoadingDialog
import pc7.pandachat.ui.theme.neutralLightLightest
import pc7.pandachat.ui.theme.primaryDark
import pc7.pandachat.ui.theme.typography
import pc7.pandachat.util.getLocalized

@Composable
fun LoginScreen(
    navController: NavController,
    model: LoginViewModel = hiltViewModel()
) {
    // Username and password use remember, not rememberSaveable, so typed text does not survive a
    // configuration change, while the two toggles below do.
    var username by remember { mutableStateOf("") }
    // Starting with null means no error shows until the model posts one; the State is read through
    // .value when the field is built.
    var usernameError = model.emailError.observeAsState(null)
    var password by remember {
        mutableStateOf("")
    }
    var passwordError = model.passwordError.observeAsState(null)
    // Starts false, and showPassword is passed as !isPasswordHidden, so the password field first
    // opens with its text visible.
    var isPasswordHidden by rememberSaveable { mutableStateOf(false) }
    var isStayLoggedIn by rememberSaveable { mutableStateOf(true) }
    // With no initial value this is null until the model posts a result, and neither dialog below
    // matches null.
    val loginResponse = model.loginResponse.observeAsState()
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current


    // The cast needs the composable to be hosted directly in an Activity; any other context type
    // throws ClassCastException. The call runs again on every recomposition.
    val googleLoginAuth = model.getGoogleLoginAuth(LocalContext.current as Activity)
    val coroutineScope = rememberCoroutineScope()

    // The callback gets whatever task AuthResultContract parses from the returned intent; a null
    // task leaves gsa null.
    val authResultLauncher = rememberLauncherForActivityResult(contract = AuthResultContract(googleLoginAuth)) { task ->
        try {
            // getResult throws ApiException when the sign-in task failed, so failures reach the
            // catch block rather than the null branch.
            val gsa = task?.getResult(ApiException::class.java)
            if (gsa == null) {
                println("ACCOUNT NULL")
            } else {
                coroutineScope.launch {
                    // A missing idToken is sent as an empty string, so the model still receives a
                    // call and must handle the blank token itself.
                    model.onGoogleLoginSuccess(gsa.idToken ?: "")
                }
            }
        } catch (e: ApiException) {
            println("EXCEPTION$e")
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(state = rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This spacer and the one before the bottom Column share the leftover height equally, so
        // the fields sit between the top and the bottom buttons.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = getLocalized("sign_in"),
            modifier = Modifier.padding(vertical = 8.dp),
            style = typography.titleLarge
        )
        // heightIn lets the gap shrink from 70 dp down to 16 dp when the screen is short.
        Spacer(modifier = Modifier.heightIn(min = 16.dp, max = 70.dp))
        // Typing only updates local state; errorMessage comes from the model's emailError and
        // changes only when the model posts a value.
        CustomTextField(
            modifier = Modifier.fillMaxWidth(),
            label = getLocalized("email"),
            value = username,
            placeholder = getLocalized("email"),
            onValueChange = { username = it },
            errorMessage = usernameError.value
        )
        Spacer(modifier = Modifier.heightIn(min = 16.dp, max = 32.dp))
        // The eye toggle flips isPasswordHidden, and the forgot-password link opens a fixed URL in
        // the external handler.
        CustomPasswordTextField(
            modifier = Modifier.fillMaxWidth(),
            label = getLocalized("password"),
            value = password,
            placeholder = getLocalized("password"),
            onValueChange = { password = it },
            showForgotPassword = true,
            errorMessage = passwordError.value,
            showPassword = !isPasswordHidden,
            onPasswordToggleClick = { isPasswordHidden = !isPasswordHidden },
            onForgotPasswordClick = { uriHandler.openUri("https://service.example/password/reset") }
        )
        Spacer(modifier = Modifier.heightIn(min = 16.dp, max = 32.dp))
        CustomCheckBox(
            modifier = Modifier.fillMaxWidth(),
            text = { Text(text = getLocalized("stay_logged_in"), style = typography.titleSmall) },
            checked = isStayLoggedIn,
            onCheckedChange = { isStayLoggedIn = !isStayLoggedIn }
        )
        Spacer(modifier = Modifier.weight(1f))
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = getLocalized("dont_have_acc_yet"),
                    style = typography.bodyMedium
                )
                Spacer(modifier = Modifier.size(2.dp))
                CustomClickableText(
                    modifier = Modifier.clickable { },
                    text = getLocalized("sign_up_here"),
                    onClick = {
                        navigateToRegisterScreen(navController)
                    }
                )
            }
            // The current field values are sent as they are; any validation result comes back
            // through emailError and passwordError.
            CustomButton(
                text = getLocalized("sign_in"),
                onClick = { model.onLoginAction(username, password) },
                backgroundColor = primaryDark,
                contentColor = neutralLightLightest
            )
            // The input 1 is handed to AuthResultContract's createIntent, and the result is
            // delivered to authResultLauncher's callback above.
            CustomOutlinedButton(
                text = getLocalized("sign_in_google"),
                onClick = { authResultLauncher.launch(1) },
                color = primaryDark,
                painter = painterResource(id = R.drawable.google_icon)
            )
        }
    }

    // Dismissing the loading dialog calls resetLogin, the same reset used to close the error
    // dialog.
    if (loginResponse.value is Resource.Loading) {
        LoadingDialog(model::resetLogin)
    }
    // Outside taps and the close icon both call resetLogin. The Log.d line runs on every
    // recomposition while the error state is held.
    if (loginResponse.value is Resource.GenericError) {
        Log.d("LoginScreen", "LoginScreen: ${loginResponse.value as Resource.GenericError}")
        AlertDialog(
            onDismissRequest = model::resetLogin,
            confirmButton = {
                IconButton(onClick = model::resetLogin) { Icon(Icons.Default.Close, contentDescription = "Close") }
            },
            text = {
                Text(text = getLocalized("failed_login"))
            }
        )
    }
}

/**
 * The route string must match a destination registered in the navigation graph, or navigate throws
 * IllegalArgumentException.
 */
private fun navigateToRegisterScreen(navController: NavController) {
    navController.navigate(
        route = "register_screen"
    )
}
