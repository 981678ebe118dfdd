/*
 * Shows the email-verification step: a header with a back button and title, an instruction text,
 * and a resend button pinned to the bottom. The view model's resend action runs once when the
 * screen first composes and again on every tap of the bottom button. The back button leaves the
 * flow only through the navigateToOnboarding callback.
 */
package pc7.pandachat.ui.emailverification

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import pc7.pandachat.ui.components.CustomButton
import pc7.pandachat.ui.theme.primaryDark
import pc7.pandachat.ui.theme.typography

/**
 * The view model defaults to hiltViewModel(), so Hilt supplies an instance scoped to the current
 * navigation entry unless a caller passes one.
 */
@Composable
fun EmailVerificationScreen(
    navController: NavController,
    EmailVerificationViewModel: EmailVerificationViewModel = hiltViewModel(),
    navigateToOnboarding: () -> Unit
){
    // Sends the verification email once when the screen enters composition
    LaunchedEffect(Unit) { EmailVerificationViewModel.onResendVerificationEmailAction() }

    // A Box is used so the resend button can align to the bottom on its own while the Column fills
    // the same space from the top.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tapping this button calls navigateToOnboarding. Its content is the shared
                // back-arrow icon, drawn before the title.
                IconButton(
                    onClick = { navigateToOnboarding() },
                    content = EmailVerificationScreenIcons.backArrowIcon
                )
                // The 16dp start padding separates the title from the back arrow.
                Text(
                    text = "Email Verification",
                    modifier = Modifier.padding(start = 16.dp),
                    fontWeight = FontWeight.Bold,
                    style = typography.titleMedium
                )
            }
            // This padding adds to the Column's 16dp, so the paragraph sits 32dp from the screen's
            // left edge and 16dp below the header row.
            Text(
                text = "Before proceeding, please check your email for a verification link and click on it, to verify your email address.",
                modifier = Modifier.padding(16.dp),
                style = typography.bodyMedium
            )
        }

        // Drawn after the Column, so it sits on top of any Column content it overlaps at the
        // bottom.
        CustomButton(
            text = "Resend Verification Link",
            onClick = { EmailVerificationViewModel.onResendVerificationEmailAction() },
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(16.dp),
            backgroundColor = primaryDark,
            contentColor = Color.White
        )
    }
}
