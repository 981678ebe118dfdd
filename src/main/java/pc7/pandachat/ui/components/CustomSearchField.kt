/*
 * Renders a rounded, full-width search input with a leading search icon and, when an error message
 * is given, a red icon-and-text row beneath it. The caller owns the text: the field shows `value`,
 * and each edit is passed to `onValueChange`, so nothing changes on screen unless the caller feeds
 * the new text back. Error state is worked out once from the message and drives both the border
 * color and whether the error row is drawn.
 */
package pc7.pandachat.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import pc7.pandachat.R
import pc7.pandachat.ui.theme.dangerDark
import pc7.pandachat.ui.theme.neutralLightDark
import pc7.pandachat.ui.theme.primaryDark
import pc7.pandachat.util.getLocalized

@Composable
internal fun CustomSearchField(
    placeholder: String,
    value: String,
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    maxLines: Int = 1,
    errorMessage: String? = null,
) {
    // Null and the empty string both count as no error, so passing "" shows neither a red border
    // nor the error row.
    val isError = errorMessage != null && errorMessage != ""

    // In error only the unfocused border turns dangerDark; while focused the border stays
    // primaryDark.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        placeholder = {
            Text(
                text = placeholder
            )
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Filled.Search, contentDescription = "Search Icon"
            )
        },
        visualTransformation = visualTransformation,
        modifier = Modifier.fillMaxWidth(),
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
        maxLines = maxLines,
        isError = isError,
        shape = RoundedCornerShape(20.dp),
        colors = OutlinedTextFieldDefaults.colors(
            cursorColor = primaryDark,
            focusedBorderColor = primaryDark,
            unfocusedBorderColor = if (isError) dangerDark else neutralLightDark,
        )
    )

    // The row is emitted as a sibling after the text field, not inside it, so the parent layout
    // decides where it lands relative to the field.
    if (isError) {
        Row(
            modifier = Modifier.padding(start = 12.dp, top = 6.dp),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                painter = painterResource(id = R.drawable.error_message_icon),
                contentDescription = "Error Icon",
                tint = dangerDark
            )

            // The fallback only satisfies the nullable type, since `isError` is a separate boolean
            // and gives no smart cast; here the message is always non-empty.
            Text(
                text = errorMessage ?: "",
                modifier = Modifier.padding(start = 6.dp),
                color = dangerDark
            )
        }
    }
}

@Preview
@Composable
fun CustomSearchFieldPreview() {
    // With an empty value and a no-op callback, the preview shows only the placeholder and ignores
    // typing.
    CustomSearchField(
        placeholder = getLocalized("search_content"),
        value = "",
        onValueChange = {},
    )
}
