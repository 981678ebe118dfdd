/*
 * Shows a delete-account screen. The user must tick a checkbox to enable a red delete button, then
 * confirm in a dialog before the view model is asked to delete the account. The tick lives in a
 * saveable flag, dialog visibility in a plain remembered flag, and the user comes from the view
 * model's LiveData. Deletion happens only when the box is ticked, the dialog is open and the user
 * has loaded.
 */
package pc7.pandachat.ui.deleteaccount

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import pc7.pandachat.ui.components.CustomAlertDialog
import pc7.pandachat.ui.components.CustomButton
import pc7.pandachat.ui.components.CustomCheckBox
import pc7.pandachat.ui.theme.dangerDark
import pc7.pandachat.ui.theme.typography
import pc7.pandachat.util.getLocalized

@Composable
fun DeleteAccountScreen(
    navController: NavController, DeleteAccountViewModel: DeleteAccountViewModel = hiltViewModel()
) {
    // Saveable, so a ticked box survives configuration changes. It controls both whether the
    // button is enabled and whether its click opens the dialog.
    val confirm = rememberSaveable { mutableStateOf(false) }
    // observeAsState gives null until the LiveData emits, and the dialog's delete action checks
    // for that.
    val user = DeleteAccountViewModel.user.observeAsState()
    // Plain remember, not saveable: an open dialog is lost on rotation. The delete button sets it
    // to true, and the dialog below confirms the deletion.
    val showDeleteDialog = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(16.dp)
    ) {
        Text(getLocalized("delete_your_account"), style = typography.titleMedium)
        // Limits the prompt and checkbox to 80% of the screen width.
        Column(modifier = Modifier.fillMaxWidth(0.8f)) {
            Spacer(modifier = Modifier.padding(top = 20.dp))
            Text(
                getLocalized("delete_your_account_prompt"),
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 12.sp,
                    lineHeight = 20.sp
                )
            )
            // The handler flips the flag and ignores the value the callback passes, so each change
            // event toggles the box.
            CustomCheckBox(text = {
                Text(getLocalized("delete_account"))
            }, checked = confirm.value, onCheckedChange = {
                confirm.value = !confirm.value
            })
        }
        // weight(1f) takes the remaining height and Arrangement.Bottom pins the button to the
        // bottom edge.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Bottom) {
            CustomButton(text = getLocalized("delete_account"), onClick = {
                if (confirm.value) {
                    showDeleteDialog.value = true
                }
            } , enabled = confirm.value, backgroundColor =  dangerDark, contentColor = Color.White)
        }
    }

    if (showDeleteDialog.value) {
        // The showDialog callback writes the dialog's visibility changes back into
        // showDeleteDialog, so closing the dialog hides it.
        CustomAlertDialog(
            { Text(getLocalized("delete_account")) },
            { Text(getLocalized("cancel")) },
            {},
            {
                // Nothing happens until the user has been loaded
                user.value?.let {
                    // The user's id is passed in string form.
                    DeleteAccountViewModel.onDeleteAccountAction(it.id.toString())
                }
            },
            "Confirm",
            "",
            showDialog = {
                showDeleteDialog.value = it
            })
    }
}
