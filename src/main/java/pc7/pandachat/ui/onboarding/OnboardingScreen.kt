/*
 * Draws the onboarding screen: a stretched background image, a Lottie animation, the app title, a
 * localized subtitle, and a row with a login button and a register button. The composable only
 * lays things out; each button calls a private helper that asks the passed-in NavController to go
 * to a fixed route string. The animation is loaded from a raw resource and remembered across
 * recompositions, and text is looked up by key through getLocalized.
 */
package pc7.pandachat.ui.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import pc7.pandachat.R
import pc7.pandachat.ui.components.CustomButton
import pc7.pandachat.ui.components.CustomOutlinedButton
import pc7.pandachat.ui.theme.neutralLightLightest
import pc7.pandachat.ui.theme.primaryDark
import pc7.pandachat.ui.theme.typography
import pc7.pandachat.util.getLocalized

/**
 * The view model comes from the Hilt-backed viewModel() default, so callers normally pass only the
 * NavController.
 */
@Composable
fun OnboardingScreen(
    navController: NavController,
    model: OnboardingViewModel = viewModel()
) {
    // The composition loads asynchronously and is null until ready, so the animation area stays
    // empty until the first load finishes.
    val lottieComposition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.onboarding_animation)
    )
    // paint comes before padding, so the FillBounds background stretches over the whole column,
    // padding included, ignoring the image's aspect ratio.
    Column(
        modifier = Modifier
            .paint(
                painterResource(id = R.drawable.bg_onboarding),
                contentScale = ContentScale.FillBounds,
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each spacer's height is bounded between a fixed minimum and maximum, not set to one
        // fixed value.
        Spacer(modifier = Modifier.heightIn(min = 16.dp, max = 30.dp))
        LottieAnimation(
            composition = lottieComposition,
            modifier = Modifier.heightIn(min = 200.dp, max = 300.dp)
        )
        Spacer(modifier = Modifier.heightIn(min = 16.dp, max = 70.dp))
        Text(
            text = "PandaChat",
            style = typography.titleLarge
        )
        Spacer(modifier = Modifier.heightIn(min = 16.dp, max = 70.dp))
        Text(
            text = getLocalized("login_title"),
            style = typography.bodyMedium
        )
        Spacer(modifier = Modifier.heightIn(min = 16.dp, max = 70.dp))
        // Both buttons take weight 1f, so they split the row's width equally after the 16 dp
        // padding.
        Row (
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ){
            CustomOutlinedButton(
                text = getLocalized("login"),
                onClick = { navigateToLoginScreen(navController)},
                modifier = Modifier.weight(1f),
                color = primaryDark
            )
            CustomButton(
                text = getLocalized("register"),
                onClick = { navigateToRegisterScreen(navController) },
                modifier = Modifier.weight(1f),
                backgroundColor = primaryDark,
                contentColor = neutralLightLightest
            )
        }
    }
}

/**
 * The route must match one registered in the NavHost, or navigate throws.
 */
private fun navigateToLoginScreen(navController: NavController) {
    navController.navigate("login_screen")
}

private fun navigateToRegisterScreen(navController: NavController) {
    navController.navigate("register_screen")
}
