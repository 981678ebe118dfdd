/*
 * Shows the signed-in user's account settings as an editable form and sends them back on save.
 * Each field is read from a LiveData of SettingsViewModel and observed as Compose state. A setter
 * call from onValueChange updates that LiveData, which recomposes the screen and shows the new
 * text. The save button passes the values read in the latest composition to onSaveSettingsAction.
 * The email field is shown, but NoOpStringAction drops its edits, and the back arrow pops the
 * navigation back stack.
 */
package pc7.pandachat.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import pc7.pandachat.ui.components.CustomButton
import pc7.pandachat.ui.components.CustomTextField
import pc7.pandachat.ui.theme.primaryDark
import pc7.pandachat.ui.theme.typography
import pc7.pandachat.util.getLocalized
import pc7.pandachat.ui.components.SelectList

/**
 * By default, hiltViewModel() returns the ViewModel of the current ViewModelStoreOwner, so the
 * same instance and its field values are reused while that owner lives.
 */
@Composable
fun SettingsScreen(
    navController: NavController,
    model: SettingsViewModel = hiltViewModel()
) {
    // The view model prefills these from the loaded user; a field the user has no value for stays
    // null and is shown as empty.
    val accountType = model.account_type.observeAsState().value.orEmpty()
    // Each observeAsState call subscribes this composable, so a change to any one field recomposes
    // the whole form and rebuilds the save lambda with the new values.
    val name = model.name.observeAsState().value.orEmpty()
    val email = model.email.observeAsState().value.orEmpty()
    val company = model.company.observeAsState().value.orEmpty()
    val country = model.country.observeAsState().value.orEmpty()
    val city = model.city.observeAsState().value.orEmpty()
    val state = model.state.observeAsState().value.orEmpty()
    val address1 = model.address_line_1.observeAsState().value.orEmpty()
    val address2 = model.address_line_2.observeAsState().value.orEmpty()
    val zipCode = model.zip_code.observeAsState().value.orEmpty()

    // Modifier order matters here: the background fills the whole screen, and padding comes after
    // verticalScroll so that the 16dp inset scrolls with the content instead of framing it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The result of popBackStack is ignored, so with nothing to pop the tap just does
            // nothing.
            IconButton(onClick = { navController.popBackStack() }) {
                Icon(Icons.Default.ArrowBack, contentDescription = "Go back")
            }
            Text(getLocalized("basic_information"), style = typography.titleMedium)
        }
        SelectList(listOf("Individual", "Company"), "Account type", accountType, model::setAccountType)
        CustomTextField(
            modifier = Modifier.fillMaxWidth(),
            label = getLocalized("full_name"),
            value = name,
            placeholder = getLocalized("full_name"),
            onValueChange = model::setName,
            errorMessage = null
        )
        // Email cannot be changed here: the view model has no setter for it and does not send it.
        CustomTextField(
            modifier = Modifier.fillMaxWidth(),
            label = getLocalized("email"),
            value = email,
            placeholder = getLocalized("email"),
            onValueChange = NoOpStringAction,
            errorMessage = null
        )
        // Labels and placeholders from here down are literal text; only the title, name, email and
        // save texts go through getLocalized.
        CustomTextField(
            modifier = Modifier.fillMaxWidth(),
            label = "Company",
            value = company,
            placeholder = "Company",
            onValueChange = model::setCompany,
            errorMessage = null
        )
        CustomTextField(
            modifier = Modifier.fillMaxWidth(),
            label = "Country",
            value = country,
            placeholder = "Country",
            onValueChange = model::setCountry,
            errorMessage = null
        )
        CustomTextField(
            modifier = Modifier.fillMaxWidth(),
            label = "City",
            value = city,
            placeholder = "City",
            onValueChange = model::setCity,
            errorMessage = null
        )
        CustomTextField(
            modifier = Modifier.fillMaxWidth(),
            label = "State",
            value = state,
            placeholder = "State",
            onValueChange = model::setState,
            errorMessage = null
        )
        CustomTextField(
            modifier = Modifier.fillMaxWidth(),
            label = "Address line 1",
            value = address1,
            placeholder = "Address line 1",
            onValueChange = model::setAddress1,
            errorMessage = null
        )
        CustomTextField(
            modifier = Modifier.fillMaxWidth(),
            label = "Address line 2",
            value = address2,
            placeholder = "Address line 2",
            onValueChange = model::setAddress2,
            errorMessage = null
        )
        CustomTextField(
            modifier = Modifier.fillMaxWidth(),
            label = "Zip code",
            value = zipCode,
            placeholder = "Zip code",
            onValueChange = model::setZipCode,
            errorMessage = null
        )
        // The arguments follow the order of onSaveSettingsAction, not the screen order: city,
        // state and both address lines come before country and zip code, and email is not passed.
        // Because the lambda captures this composition's values, a tap sends exactly what the
        // fields show, for example a company just typed as Beta Ltd.
        CustomButton(
            text = getLocalized("save_settings"),
            onClick = {
                model.onSaveSettingsAction(accountType, name, company, city, state, address1, address2, country, zipCode)
            },
            backgroundColor = primaryDark,
            contentColor = Color.White
        )
    }
}
