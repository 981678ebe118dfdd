/*
 * Draws labeled outlined text inputs for Compose forms: CustomTextField stacks a label row, the
 * input and an optional error row, and CustomPasswordTextField wraps it with masking, a visibility
 * toggle and an optional forgot-password link. Neither composable keeps state, so callers own the
 * text and the show-password flag and must feed changes back through onValueChange and
 * onPasswordToggleClick. The error styling and error row depend only on errorMessage being
 * non-null and non-empty. Three previews cover the plain, error and password variants.
 */
package pc7.pandachat.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import pc7.pandachat.R
import pc7.pandachat.ui.theme.dangerDark
import pc7.pandachat.ui.theme.neutralLightDark
import pc7.pandachat.ui.theme.primaryDark
import pc7.pandachat.ui.theme.typography
import pc7.pandachat.util.getLocalized

@Composable
fun CustomTextField(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    maxLines: Int = 1,
    errorMessage: String?,
    trailingIcon: @Composable (() -> Unit)? = null,
    additionalLabelComponent: @Composable (() -> Unit)? = null,
) {
    // Null and the empty string both count as no error, so passing errorMessage = "" gives false,
    // which keeps the neutral border and hides the error row.
    val hasError = errorMessage != null && errorMessage != ""

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f lets the label take all width left over, which pushes any
            // additionalLabelComponent to the right end of the row.
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                style = typography.labelSmall,
            )

            // When the slot is null, nothing is drawn beside the label.
            additionalLabelComponent?.invoke()
        }

        Spacer(modifier = Modifier.height(2.dp))

        // Text color is fixed to black in the focused, unfocused and error states, and the
        // unfocused border switches between dangerDark and neutralLightDark from the same hasError
        // flag that drives isError.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = {
                Text(text = placeholder)
            },
            trailingIcon = trailingIcon,
            isError = hasError,
            visualTransformation = visualTransformation,
            keyboardOptions = KeyboardOptions(
                keyboardType = keyboardType,
            ),
            singleLine = true,
            maxLines = maxLines,
            shape = RoundedCornerShape(20.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Color.Black, unfocusedTextColor = Color.Black, errorTextColor = Color.Black,
                cursorColor = primaryDark,
                focusedBorderColor = primaryDark,
                unfocusedBorderColor = if (hasError) dangerDark else neutralLightDark,
            ),
        )

        // The error row is composed only when hasError is true, so the layout grows by one row
        // while an error is shown.
        if (hasError) {
            Row(
                modifier = Modifier.padding(top = 6.dp, start = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {
                Icon(
                    painter = painterResource(R.drawable.error_message_icon),
                    contentDescription = "Error Icon",
                    tint = dangerDark,
                )
                // The elvis fallback is needed because the compiler cannot smart-cast errorMessage
                // through the separate hasError value, even though hasError already rules out null
                // here.
                Text(
                    text = errorMessage ?: "",
                    modifier = Modifier.padding(start = 6.dp),
                    color = dangerDark,
                )
            }
        }
    }
}

/**
 * Delegates to CustomTextField with a password keyboard, and derives the masking, the toggle icon
 * and its description from the single showPassword flag.
 */
@Composable
fun CustomPasswordTextField(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    errorMessage: String?,
    showPassword: Boolean,
    onPasswordToggleClick: () -> Unit,
    showForgotPassword: Boolean = false,
    onForgotPasswordClick: () -> Unit = {},
) {
    CustomTextField(
        modifier = modifier,
        label = label,
        value = value,
        placeholder = placeholder,
        onValueChange = onValueChange,
        keyboardType = KeyboardType.Password,
        visualTransformation = if (showPassword) {
            // With showPassword true, the characters are drawn as typed.
            VisualTransformation.None
        } else {
            // Otherwise each character is drawn masked, while value still holds the real text.
            PasswordVisualTransformation()
        },
        errorMessage = errorMessage,
        trailingIcon = {
            IconButton(onClick = onPasswordToggleClick) {
                // The icon reflects the current state, and the description names the action a tap
                // performs: showPassword = true gives the Visibility icon with the hide_password
                // text.
                Icon(
                    imageVector = if (showPassword) {
                        Icons.Default.Visibility
                    } else {
                        Icons.Default.VisibilityOff
                    },
                    contentDescription = getLocalized(
                        if (showPassword) "hide_password" else "show_password"
                    )
                )
            }
        },
        additionalLabelComponent = {
            if (showForgotPassword) {
                // The label slot is always passed as a lambda, but it composes the link only when
                // showForgotPassword is true, so by default the label row holds just the label.
                CustomClickableText(
                    text = getLocalized("forgot_password"),
                    onClick = onForgotPasswordClick,
                )
            }
        }
    )
}

/**
 * Previews an empty email field without an error, so only the label, placeholder and neutral
 * border appear.
 */
@Preview
@Composable
private fun CustomTextFieldEmailPreview() {
    CustomTextField(
        label = "Label",
        value = "",
        placeholder = "Placeholder",
        onValueChange = {},
        keyboardType = KeyboardType.Email,
        visualTransformation = VisualTransformation.None,
        errorMessage = null,
    )
}

@Preview
@Composable
private fun CustomTextFieldErrorPreview() {
    // Uses a literal error message so the preview shows the danger border and error row, plus a
    // link in the label row.
    CustomTextField(
        label = getLocalized("email"),
        value = "",
        placeholder = getLocalized("placeholder"),
        onValueChange = {},
        keyboardType = KeyboardType.Email,
        visualTransformation = VisualTransformation.None,
        errorMessage = "Error message",
        additionalLabelComponent = {
            CustomClickableText(
                text = getLocalized("forgot_password"),
                onClick = {},
            )
        }
    )
}

@Preview
@Composable
private fun CustomTextFieldPasswordPreview() {
    // Sets showPassword to true, so the preview shows unmasked text, the Visibility icon and the
    // forgot-password link.
    CustomPasswordTextField(
        label = getLocalized("password"),
        value = "",
        placeholder = getLocalized("password"),
        onValueChange = {},
        errorMessage = null,
        showPassword = true,
        onPasswordToggleClick = {},
        showForgotPassword = true,
        onForgotPasswordClick = {},
    )
}
