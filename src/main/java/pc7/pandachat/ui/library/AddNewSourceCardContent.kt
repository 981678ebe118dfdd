/*
 * Supplies a composable lambda with a ColumnScope receiver that fills its space with a light
 * background and centers a dark-tinted add icon above a semi-bold localized label.
 */
package pc7.pandachat.ui.library

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import pc7.pandachat.ui.theme.primaryDarkest
import pc7.pandachat.ui.theme.primaryLightest
import pc7.pandachat.ui.theme.typography
import pc7.pandachat.util.getLocalized

/**
 * Content of the "Add new source" card: a centered add icon above a localized label.
 */
internal val addNewSourceCardContent : @Composable ColumnScope.() -> Unit = @Composable {
   // A nested Column fills all the space the enclosing layout gives it, so the icon and label are
   // centered in the whole card both ways.
   Column(modifier = Modifier
       .fillMaxSize()
       .background(primaryLightest),
       verticalArrangement = Arrangement.Center,
       horizontalAlignment = Alignment.CenterHorizontally
   ) {
       Icon(
            imageVector = Icons.Default.Add,
           contentDescription = "Add new source",
           tint = primaryDarkest
       )
       // The label is looked up by key through getLocalized and shares the icon's primaryDarkest
       // color, so both stand out against the primaryLightest background.
       Text(
           text = getLocalized("add_new_source"),
           style = typography.bodyMedium,
           color = primaryDarkest,
           fontWeight = FontWeight(600),
       )
   }

}
