/*
 * Renders the account page for the signed-in user: a header with a logout icon, an avatar showing
 * the first letter of the name, the name itself, rows that lead to the settings, password and
 * delete-account screens, a card showing credit usage, and a card promoting an upgrade. The user
 * comes from the view model's LiveData, observed as Compose state, so the screen recomposes
 * whenever it changes. While that value is null, a Lottie animation and a loading text are shown
 * instead. The logout icon only sets a remembered flag, and the dialog shown while that flag is
 * true calls the view model's logout action when confirmed.
 */
package pc7.pandachat.ui.profile

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import pc7.pandachat.R
import pc7.pandachat.ui.components.CustomAlertDialog
import pc7.pandachat.ui.components.UpgradeButton
import pc7.pandachat.ui.theme.neutralDarkDarkest
import pc7.pandachat.ui.theme.neutralLightDarkest
import pc7.pandachat.ui.theme.primaryDark
import pc7.pandachat.ui.theme.primaryLight
import pc7.pandachat.ui.theme.primaryMedium
import pc7.pandachat.ui.theme.typography
import pc7.pandachat.util.getLocalized

/**
 * The view model comes from Hilt by default and is scoped to the current navigation destination. A
 * caller can pass its own model instead.
 */
@Composable
fun ProfileScreen(
    navController: NavController,
    model: ProfileViewModel = hiltViewModel()
) {
    // observeAsState starts as null until the LiveData emits, and that null is what drives the
    // loading branch below.
    val user by model.user.observeAsState()
    // Calling toString on a nullable value gives the text "null" when the user or the name is
    // missing, so name is a non-null String during loading as well.
    val name = user?.name.toString()
    val credits = user?.credits
    val limit = user?.limit
    val subscription = user?.subscription
    // Credits used is the limit minus the remaining credits. A missing credits value counts as 0,
    // and a missing limit makes the result null. For example, a limit of 100 with 30 credits left
    // gives 70.
    val creditsUsed = limit?.minus(credits ?: 0)
    // Only the first character is kept, as a String, for the avatar circle. While loading, name is
    // "null", so this reads 'n' and the result is not shown; an empty name gives "".
    val initial = name.take(1)
    // A fraction from 0 to 1 for the progress bar. Continuing the example, 70 / 100 gives 0.7.
    // If either value is null, the fallbacks give 0 / 1, which is an empty bar.
    val creditsProgress = (creditsUsed?.toFloat() ?: 0.0f) / (limit?.toFloat() ?: 1.0f)
    // The Android context is captured here because the upgrade button's click lambda is not
    // composable and cannot read LocalContext itself.
    val context = LocalContext.current
    // This flag survives recompositions. The leave icon sets it to true, and the dialog's
    // onFlipDialog callback writes it back.
    val showLogoutDialog = remember { mutableStateOf(false) }
    // The animation is loaded from a raw resource before the branch. It is used only by the
    // loading view.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.onboarding_animation)
    )

    // The profile layout is built only once a user has arrived. Until then the else branch shows
    // the loading animation.
    if (user != null) {

    // verticalScroll comes after padding, so the 16 dp inset stays fixed while the content inside
    // it scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(16.dp)
            .verticalScroll(rememberScrollState())
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = getLocalized("Account"),
                style = typography.titleLarge
            )
            // This column takes all width left after the title, and its End alignment pushes the
            // leave icon to the right edge.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.End,
            ) {
                // Tapping the icon does not log out directly. It only opens the confirmation
                // dialog at the bottom of the function.
                Image(painter = painterResource(R.drawable.leave),
                    contentDescription = "leave icon",
                    modifier = Modifier
                        .clickable { showLogoutDialog.value = true }
                )
            }

        }
        Column (
            modifier = Modifier.padding(top = 5.dp)
        ) {
            Row (
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A fixed 80 dp square with a circle-shaped background forms the avatar. The
                // initial is centred inside it.
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .background(primaryLight, shape = CircleShape)
                ) {
                    Text(
                        modifier = Modifier.align(Alignment.Center),
                        text = initial,
                        style = TextStyle(
                            fontSize = 36.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        color = neutralDarkDarkest
                    )
                }
            }
            Row (
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = name, // Name anzeigen
                    modifier = Modifier.padding(top = 16.dp), // etwas Abstand von oben
                    style = typography.titleMedium
                )
            }
            Column (
                modifier = Modifier.padding(20.dp)

            ){
                // The whole row is clickable, so a tap on the icon, the label or the arrow
                // navigates to the settings route.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp)
                        .clickable {
                            navController.navigate("settings_screen")
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.user),
                        contentDescription = "user icon"
                    )
                    // The padding on this empty Spacer leaves a 20 dp horizontal gap between the
                    // icon and the label.
                    Spacer(Modifier.padding(end = 20.dp))
                    Text(
                        text = getLocalized("basic_information"),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 14.sp,
                        )
                    )
                    // As in the header, a weighted column fills the rest of the row so the arrow
                    // sits at the far right.
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.End,
                    ) {
                        Image(painter = painterResource(R.drawable.right_button),
                            contentDescription = "right button arrow",
                            modifier = Modifier
                        .size(12.dp))
                    }
                }
                // This row uses the same pattern as the one above, with a key icon, and leads to
                // the change-password route.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp)
                        .clickable {
                            navController.navigate("changepassword_screen")
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.key),
                        contentDescription = "password key picture"
                    )
                    Spacer(Modifier.padding(end = 20.dp))
                    Text(
                        text = getLocalized("password"),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 14.sp,
                        )
                    )
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.End,
                    ) {
                        Image(painter = painterResource(R.drawable.right_button),
                            contentDescription = "right button arrow",
                            modifier = Modifier
                                .size(12.dp))
                    }
                }
                // This row navigates to the delete-account route. Here padding is applied before
                // fillMaxWidth, whereas the rows above apply it after.
                Row(
                    modifier = Modifier
                        .padding(10.dp)
                        .fillMaxWidth()
                        .clickable { navController.navigate("deleteaccount_screen")},
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                            painter = painterResource(R.drawable.trash),
                            contentDescription = "delete account trash pic"
                    )
                    Spacer(Modifier.padding(end = 20.dp))
                    Text(
                        text = getLocalized("delete_account"),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 14.sp,
                        )
                    )
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.End,
                    ) {
                        // The arrow has its own click handler that goes to the same route as its
                        // row.
                        Image(painter = painterResource(R.drawable.right_button),
                            contentDescription = "right button arrow",
                            modifier = Modifier
                                .size(12.dp)
                                .clickable {
                                    navController.navigate("deleteaccount_screen")
                                }
                        )
                    }
                }
            }

            // This grey rounded card holds the plan name, the credit count and the usage bar.
            Column (modifier = Modifier
                .background(Color(0xFFF5F5F5), RoundedCornerShape(20.dp))
                .padding(20.dp)
            ){
                Row (
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "PandaChat | ",
                        style = TextStyle(
                            color = Color.Black, fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    // A null subscription is shown as "Free".
                    Text(
                        text = subscription ?: "Free",
                        style = TextStyle(
                            color = Color.Black, fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
                Row (
                    modifier = Modifier
                        .padding(top = 3.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = getLocalized("credits_used"),
                        style = TextStyle(
                            color = Color.Black, fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    Text(
                        text = getLocalized(" "),
                        style = TextStyle(
                            color = Color.Black, fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    // creditsUsed is nullable, so toString prints "null" if the limit is missing.
                    // The limit below behaves the same way.
                    Text(
                        text = creditsUsed.toString(),
                        style = TextStyle(color = Color.Black, fontSize = 12.sp)
                    )
                    Text(
                        text = "/",
                        style = TextStyle(color = Color.Black, fontSize = 12.sp)
                    )
                    Text(
                        text = limit.toString(),
                        style = TextStyle(color = Color.Black, fontSize = 12.sp)
                    )
                }
                Row(
                    modifier = Modifier.padding(top = 3.dp)
                ) {
                    Surface(
                        shape = RoundedCornerShape(8.dp)
                    ) {
                        // The bar receives the fraction computed at the top of the function. For
                        // example, 0.7 fills seventy percent of the track in primaryMedium.
                        LinearProgressIndicator(
                            progress = creditsProgress,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp),
                            color = primaryMedium,
                            trackColor = neutralLightDarkest,
                        )
                    }
                }
            }
            // The promotion area is capped at 150 dp high, and its inner column uses only 65
            // percent of the width, keeping the text to the left.
            Column (
                modifier = Modifier
                    .height(150.dp)
                    .padding(top = 10.dp)
            ) {
                Box(
                    modifier = Modifier
                        .background(Color.Black, RoundedCornerShape(20.dp))
                    )
                {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(0.65f)
                            .padding(20.dp)
                    ) {
                        Text(
                            text = "PandaChat Pro",
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        Text(
                            text = getLocalized("upgrade_to_pro"),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 14.sp,
                            )
                        )
                        // The click builds an ACTION_VIEW intent for the pricing web address and
                        // starts it with the captured context, so the system opens a matching app,
                        // typically a browser.
                        UpgradeButton(
                            text = getLocalized("upgrade"),
                            onClick = {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://chatapp.example/pricing"))
                                context.startActivity(intent) // Hier nutzen wir context
                            },
                            backgroundColor = primaryDark,
                            contentColor = Color.White
                        )
                    }
                }
            }
            // End arrangement places the image at the right edge of this row.
            Row (
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ){
                // aspectRatio(1f) makes the image square. Clipping rounds its corners,
                // ContentScale.Crop fills the square without distortion, and the alpha in
                // graphicsLayer draws it at half opacity.
                Image(
                    painter = painterResource(R.drawable.bamboo),
                    contentDescription = "Background Image",
                    modifier = Modifier
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(20.dp))
                        .graphicsLayer {
                            // Hier wird die Transparenz auf 50% gesetzt
                            alpha = 0.5f
                        },
                    contentScale = ContentScale.Crop // Zum Zuschneiden des Bildes
                )
            }
        }
    }
    } else {
        // This is the loading view, centred on both axes and shown while the user is still null.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Before the composition has finished loading it is null, and nothing is drawn within
            // the 200 to 300 dp height range.
            LottieAnimation(
                composition = composition, // Die geladene Animation
                modifier = Modifier.heightIn(min = 200.dp, max = 300.dp)
            )
            Text(
                text = getLocalized("loading_profile"),
                style = typography.titleMedium
            )
        }
    }
    // The dialog sits outside the user check, so the flag alone decides whether it is shown.
    if (showLogoutDialog.value) {
        // Only the confirm click is wired to the view model. showDialog passes the dialog's
        // requested visibility back into the remembered flag.
        CustomAlertDialog(
            confirmText = "Log out",
            onClick = {
                model.onLogoutAction()
            },
            cancelText = "Cancel",
            showDialog = { showLogoutDialog.value = it }
        )
    }
}
