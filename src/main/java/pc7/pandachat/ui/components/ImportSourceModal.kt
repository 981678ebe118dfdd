/*
 * Renders a rounded white modal with a title, one text field and a button for entering a source
 * address. The typed text lives in local `url` state. Each edit is also forwarded through
 * `onTextFieldValueChange`, and the button hands the current text to `onButtonClick`. The field's
 * error text comes from the `errorMessage` LiveData of a `HomeViewModel`, which is Hilt-provided
 * unless the caller passes one in.
 */
package pc7.pandachat.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import pc7.pandachat.ui.home.HomeViewModel
import pc7.pandachat.ui.theme.primaryDark
import pc7.pandachat.ui.theme.typography

@Composable
fun ImportSourceModal(
    title: String,
    label: String,
    placeholder: String,
    onButtonClick: (string: String) -> Unit,
    onTextFieldValueChange: (string: String) -> Unit,
    buttonText: String,
    homeScreenViewModel: HomeViewModel = hiltViewModel(),
) {
    // Starts empty and survives recomposition through `remember`; nothing here clears it after the
    // button is pressed, so the text stays until the modal leaves composition.
    var url by remember { mutableStateOf("") }
    // With no initial value passed to `observeAsState`, this is null until the LiveData has
    // emitted.
    val errorMessage: String? by homeScreenViewModel.errorMessage.observeAsState()

    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
            .padding(20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The `align` modifier centres the column inside the box, overriding the box's `TopStart`
        // content alignment for this child.
        Column(modifier = Modifier.align(Alignment.Center), verticalArrangement = Arrangement.SpaceBetween, horizontalAlignment = Alignment.Start) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = typography.titleLarge
            )
            // Typing updates the local url and is reported to the caller. The error shown here is
            // driven solely by the view model.
            CustomTextField(
                label = label,
                value = url,
                placeholder = placeholder,
                onValueChange = {
                    url = it
                    onTextFieldValueChange(it)
                },
                keyboardType = KeyboardType.Text,
                visualTransformation = VisualTransformation.None,
                errorMessage = errorMessage,
            )
            // The 50dp start and end padding insets the button from the modal's edges.
            Row(
                modifier = Modifier.padding(start = 50.dp, end = 50.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                CustomButton(
                    text = buttonText,
                    onClick = {
                        onButtonClick(url)
                    },
                    backgroundColor = primaryDark,
                    contentColor = Color.White
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun ImportSourceModalPreview() {
    // Uses sample strings and no-op callbacks, with an empty label, to show the layout in the
    // preview.
    ImportSourceModal(
        title = "Webpage",
        label = "",
        placeholder = "https://wikipedia.org/AI/",
        onButtonClick = {},
        onTextFieldValueChange = {},
        buttonText = "Import"
    )
}
