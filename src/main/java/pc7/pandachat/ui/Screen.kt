package pc7.pandachat.ui

import android.net.Uri

/**
 * Navigation routes. Home, Chats, Library and Profile must match the bottom bar routes exactly.
 */
sealed class Screen(val route: String) {
    object OnBoarding : Screen("onboarding_screen")
    object Home : Screen("home_screen")
    object EmailVerification : Screen("emailverification_screen")
    object Chats : Screen("chats_screen")
    object Profile : Screen("profile_screen")
    object Library : Screen("library_screen")
    object ChangePassword : Screen("changepassword_screen")
    object DeleteAccount : Screen("deleteaccount_screen")

    /**
     * The url is encoded into the {url} argument; Navigation decodes it for the destination.
     */
    object FilePreview : Screen("filepreview_screen/{url}") {
        fun createRoute(url: String) = "filepreview_screen/${Uri.encode(url)}"
    }

    object Settings : Screen("settings_screen")
    object Login : Screen("login_screen")
    object Register : Screen("register_screen")
}
