/*
 * Builds the sign-up form in Compose. The typed name, email and passwords live in local state,
 * while every validation message and the sign-up outcome come from RegisterViewModel LiveData,
 * observed as state. The create-account button hands the current field values to onRegisterAction.
 * The Google button starts an activity-result flow whose token goes to onGoogleLoginSuccess.
 * Either path ends in registerResponse, which the trailing when turns into a loading dialog, a
 * Toast or an error dialog until resetRegister clears it. A terms line built as an annotated
 * string opens an external page for each of its two linked phrases.
 */
package pc7.pandachat.ui.register

import android.app.Activity
import android.widget.Toast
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
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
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
import pc7.pandachat.ui.login.AuthResultContract
import pc7.pandachat.ui.theme.neutralLightLightest
import pc7.pandachat.ui.theme.primaryDark
import pc7.pandachat.ui.theme.typography
import pc7.pandachat.util.getLocalized

@Composable
fun RegisterScreen(navController: NavController, model: RegisterViewModel = hiltViewModel()) {
    // Field text is held only in this composable and reaches the model only when the
    // create-account button is pressed.
    var email by remember { mutableStateOf("") }
    // observeAsState starts at null, so no error is shown under a field until the model posts a
    // message for it.
    val emailError by model.emailError.observeAsState()

    var name by remember { mutableStateOf("") }
    val nameError by model.nameError.observeAsState()

    var password by remember { mutableStateOf("") }
    val passwordError by model.passwordError.observeAsState()
    // Visibility toggles use rememberSaveable, so they survive a configuration change, unlike the
    // field text held with plain remember.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }

    var passwordConfirmation by remember { mutableStateOf("") }
    val passwordConfirmationError by model.passwordConfirmationError.observeAsState()
    var passwordConfirmationVisible by rememberSaveable { mutableStateOf(false) }

    // The checkbox value is passed to onRegisterAction along with the fields, and
    // agreeWithTermsError shows under the checkbox.
    var agreeWithTerms by rememberSaveable { mutableStateOf(false) }
    val agreeWithTermsError by model.agreeWithTermsError.observeAsState()
    val registerResponse by model.registerResponse.observeAsState()

    val uriHandler = LocalUriHandler.current
    // The context is cast to Activity below to build the Google sign-in client, so the cast throws
    // ClassCastException if this screen is hosted in a context that is not an Activity.
    val context = LocalContext.current

    /* Google Auth */
    val googleLoginAuth = model.getGoogleLoginAuth(context as Activity)
    val coroutineScope = rememberCoroutineScope()
    // The callback receives whatever AuthResultContract parses from the returned intent, possibly
    // null.
    val authResultLauncher = rememberLauncherForActivityResult(AuthResultContract(googleLoginAuth)){
        try {
            // getResult with ApiException rethrows a failed task as ApiException, caught below,
            // and a null task gives a null account.
            val account = it?.getResult(ApiException::class.java)
            if(account == null){
                println("ACCOUNT NULL")
            }
            else{
                // onGoogleLoginSuccess runs in the composition's coroutine scope, which is
                // cancelled if the screen leaves composition before it finishes.
                coroutineScope.launch {
                    model.onGoogleLoginSuccess(account.idToken ?: "")
                }
            }
        }catch (e : ApiException){
            // A failed Google sign-in is only printed and leaves registerResponse unchanged, so
            // the user sees no dialog for it.
            println("EXCEPTION" + e)
        }
    }

    // Starting at offset 0 and wrapping the column in verticalScroll lets the form scroll when it
    // is taller than the screen.
    val scroll = rememberScrollState(0)
    Column(
        modifier = Modifier
            .verticalScroll(scroll)
            .fillMaxSize()
            .padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            text = getLocalized("create_your_account"),
            textAlign = TextAlign.Center,
            style = typography.titleLarge
        )

        // The spacers between the controls all use the same 16 to 70 dp height bounds.
        Spacer(modifier = Modifier.heightIn(min = 16.dp, max = 70.dp))


        // Each text field writes edits back into its local state through onValueChange and shows
        // the model's error for that field.
        CustomTextField(
            modifier = Modifier.fillMaxWidth(),
            label = getLocalized("full_name"),
            value = name,
            placeholder = getLocalized("full_name"),
            onValueChange = { name = it },
            errorMessage = nameError
        )

        Spacer(modifier = Modifier.heightIn(min = 16.dp, max = 70.dp))

        CustomTextField(
            modifier = Modifier.fillMaxWidth(),
            label = getLocalized("email"),
            value = email,
            placeholder = getLocalized("email"),
            onValueChange = { email = it },
            errorMessage = emailError
        )

        Spacer(modifier = Modifier.heightIn(min = 16.dp, max = 70.dp))

        // Each password field has its own visibility flag, so revealing one does not reveal the
        // other.
        CustomPasswordTextField(
            modifier = Modifier.fillMaxWidth(),
            label = getLocalized("password"),
            value = password,
            placeholder = getLocalized("password"),
            onValueChange = { password = it },
            errorMessage = passwordError,
            showPassword = passwordVisible,
            onPasswordToggleClick = { passwordVisible = !passwordVisible }
        )

        Spacer(modifier = Modifier.heightIn(min = 16.dp, max = 70.dp))

        CustomPasswordTextField(
            modifier = Modifier.fillMaxWidth(),
            label = getLocalized("confirm_password"),
            value = passwordConfirmation,
            placeholder = getLocalized("confirm_password"),
            onValueChange = { passwordConfirmation = it },
            errorMessage = passwordConfirmationError,
            showPassword = passwordConfirmationVisible,
            onPasswordToggleClick = { passwordConfirmationVisible = !passwordConfirmationVisible }
        )

        Spacer(modifier = Modifier.heightIn(min = 16.dp, max = 70.dp))
        // onCheckedChange flips the saved flag rather than using the value passed in, so every tap
        // toggles it.
        CustomCheckBox(
            text = {
                val termsAndConditionsText = buildAnnotatedString {
                    // The plain prefix comes first, so the first annotation's span starts at this
                    // text's length.
                    append(getLocalized("read_and_agree_with"))

                    pushStyle(
                        style = SpanStyle(
                            color = primaryDark,
                            fontWeight = FontWeight.Bold
                        )
                    )

                    // Example: with a 20-character prefix and a 5-character phrase, the length
                    // becomes 26, so the span runs from 20 to 25 and covers the phrase but not the
                    // space.
                    append("${getLocalized("terms_and_conditions")} ")
                    // The span is measured back from the builder's current length, past the
                    // trailing space the append above put at the end.
                    addStringAnnotation(
                        tag = "TermsAndConditions",
                        annotation = getLocalized("terms_and_conditions"),
                        start = this.length - 1 - getLocalized("terms_and_conditions").length,
                        end = this.length - 1
                    )
                    // Popping here keeps the bold style off the plain connecting text that
                    // follows.
                    pop()

                    append(getLocalized("and_the"))

                    pushStyle(
                        style = SpanStyle(
                            color = primaryDark,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    // The leading space sits before the phrase, so the span is measured straight
                    // back from the end. For example, a length of 30 before and a 6-character
                    // phrase give a length of 37 and a span from 31 to 37, which leaves the space
                    // out.
                    append(" ${getLocalized("privacy_policy")}")
                    addStringAnnotation(
                        tag = "PrivacyPolicy",
                        annotation = getLocalized("privacy_policy"),
                        start = this.length - getLocalized("privacy_policy").length,
                        end = this.length
                    )
                    pop()

                    // The period is appended after pop, so it is unstyled and outside both
                    // annotations.
                    append(".")

                }
                ClickableText(
                    text = termsAndConditionsText,
                    onClick = { offset ->

                        termsAndConditionsText.getStringAnnotations(
                            tag = "TermsAndConditions",
                            start = offset,
                            end = offset
                        )
                            .firstOrNull()?.let {
                                // A zero-width query at the tapped offset returns an annotation
                                // only when the offset lies inside its span. Taps on plain text or
                                // on the spaces beside a phrase open nothing. The annotation's
                                // stored value is not used, because the page address is fixed
                                // here.
                                uriHandler.openUri("https://app.example/terms")
                            }

                        termsAndConditionsText.getStringAnnotations(
                            tag = "PrivacyPolicy",
                            start = offset,
                            end = offset
                        )
                            .firstOrNull()?.let {
                                // This lookup runs independently of the terms lookup, but the two
                                // spans never overlap, so one tap opens at most one page.
                                uriHandler.openUri("https://app.example/privacy-policy")
                            }
                    },
                )
            },
            checked = agreeWithTerms,
            onCheckedChange = { agreeWithTerms = !agreeWithTerms },
            errorMessage = agreeWithTermsError
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Prompt text and a clickable link that leads to the login screen, separated by a 2 dp
            // gap.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = getLocalized("already_have_acc"),
                    style = typography.bodyMedium
                )
                Spacer(modifier = Modifier.size(2.dp))
                CustomClickableText(
                    text = getLocalized("sign_up_here"),
                    onClick = { navigateToLoginScreen(navController)},
                    modifier = Modifier.clickable { }
                )
            }
        }

        // The current values are read at click time. Validation results come back through the
        // error LiveData shown on each field.
        CustomButton(
            text = getLocalized("create_account"),
            onClick = { model.onRegisterAction(name, email, password, passwordConfirmation, agreeWithTerms) },
            backgroundColor = primaryDark,
            contentColor = neutralLightLightest
        )

        // The Int handed to launch is the contract's input. The result comes back to the
        // authResultLauncher callback above.
        CustomOutlinedButton(
            text = getLocalized("sign_up_with_google"),
            onClick = {
                authResultLauncher.launch(1)
            },
            color = primaryDark,
            painter = painterResource(R.drawable.google_icon)
        )

    }

    // This block is evaluated on every recomposition while registerResponse keeps its value, so a
    // dialog here stays until the state changes; the Toast is shown once per network error.
    when (registerResponse) {
        is Resource.Loading -> {
            // Dismissing the loading dialog calls resetRegister, the same call the error dialog
            // uses.
            LoadingDialog(
                onDismiss = { model.resetRegister() }
            )
        }

        is Resource.Success -> {}
        is Resource.NetworkError -> LaunchedEffect(registerResponse) {
            // The Toast uses the context captured when the screen was composed and runs inside the
            // effect, not on every recomposition.
            Toast.makeText(context, getLocalized("network_error"), Toast.LENGTH_SHORT).show()
        }

        is Resource.GenericError -> {
            // Back, outside taps and the close button reset the result, which removes the dialog.
            AlertDialog(
                onDismissRequest = model::resetRegister,
                confirmButton = { closeIconButton(model::resetRegister) },
                text = {
                    (registerResponse as Resource.GenericError).error?.let { message ->
                        Text(message)
                    }
                }
            )
        }

        else -> Unit
    }
}

/**
 * Navigation uses the plain navigate call with no options, so the login destination is pushed on
 * top of this screen.
 */
private fun navigateToLoginScreen(navController: NavController) {
    // The route string must match the one registered for the login destination in the nav graph,
    // or navigate throws.
    navController.navigate("login_screen")
}
