/*
 * Renders a labelled dropdown selector: a rounded, bordered box shows the current value and an
 * arrow, and tapping it opens a menu of the given options. Only the open or closed flag is held
 * here, as remembered local state. The chosen value is not stored, so the caller must pass the new
 * choice back in through value after onSelected fires. The arrow icon is picked from the same
 * flag. A preview function calls the component with sample data.
 */
package pc7.pandachat.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import pc7.pandachat.R
import pc7.pandachat.ui.theme.neutralLightDark
import pc7.pandachat.ui.theme.neutralLightLightest
import pc7.pandachat.ui.theme.typography

/**
 * value is only displayed and need not be one of the options. An empty options list still opens a
 * menu, but it has no items.
 */
@Composable
fun SelectList(
    options: List<String>,
    label: String,
    value : String,
    onSelected: (String) -> Unit){

    // remember keeps the flag across recompositions. It resets to closed if the component leaves
    // the composition.
    var expanded by remember { mutableStateOf(false) }

    Column {
        Text(
            text = label,
            modifier = Modifier
                .padding(vertical = 10.dp)
                .fillMaxWidth(),
            style = typography.labelSmall
        )
        // clip comes before clickable, so the click ripple stays inside the same 20dp rounded
        // shape that the border draws.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .border(1.dp, neutralLightDark, RoundedCornerShape(20.dp))
                .clip(RoundedCornerShape(20.dp))
                .clickable { expanded = true }
            ,
        ) {
            Row (
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ){
                Text(value,
                    modifier = Modifier
                        .padding(20.dp)
                )
                // The theme override applies only to this subtree. It gives the menu's
                // extraSmall-based container the same 20dp corners as the box.
                MaterialTheme(shapes = MaterialTheme.shapes.copy(extraSmall = RoundedCornerShape(20.dp))) {
                    // Tapping outside the menu or pressing back closes it through
                    // onDismissRequest, without calling onSelected.
                    DropdownMenu(
                        expanded = expanded,
                        onDismissRequest = { expanded = false },
                        modifier = Modifier.background(neutralLightLightest)
                    ) {
                        // A tap closes the menu before the choice is reported. When the caller
                        // updates value, the component recomposes with the menu already closed.
                        options.forEach { option ->
                            DropdownMenuItem(
                                text = { Text(option, color = Color.Black) },
                                onClick = {
                                    expanded = false
                                    onSelected(option)
                                }
                            )
                        }
                    }
                }
                // weight(1f) gives this column the width left over after the value text. End
                // alignment then puts the arrow at the box's right edge.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(20.dp)
                    ,
                    horizontalAlignment = Alignment.End,
                ) {
                    if(expanded){
                        Image(
                            painter = painterResource(R.drawable.arrow_up),
                            contentDescription = "arrow up",
                        )
                    }
                    else{
                        Image(
                            painter = painterResource(R.drawable.arrow_down),
                            contentDescription = "arrow down",
                        )
                    }
                }
            }
        }

    }
}

/**
 * The selection lambda is empty, so picking an option in the preview only closes the menu and the
 * shown value stays "Individual".
 */
@Preview(showBackground = true)
@Composable
private fun SelectList() {
    val optionsCheckOrganisms = listOf("A", "B", "C","D")
    SelectList(optionsCheckOrganisms, "Placeholder", "Individual") {selected->
    }
}
