/*
 * Builds the app's single-activity Compose UI. The activity hands its Hilt-provided MainViewModel
 * to MainActivityScreen, which turns the view model's LiveData and two application-wide LiveData
 * flags into Compose state. MainScreen uses the login and verification state to pick the
 * navigation start destination and to decide whether the bottom bar appears. It then chooses one
 * of two navigation graphs depending on whether a User object is loaded. While the upload flag is
 * set, a dark translucent overlay with a spinner is drawn over the whole UI.
 */
package pc7.pandachat.ui.main

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import pc7.pandachat.data.model.User
import pc7.pandachat.ui.PandachatApplication
import pc7.pandachat.ui.Screen
import pc7.pandachat.ui.chats.ChatsScreen
import pc7.pandachat.ui.changepassword.ChangePasswordScreen
import pc7.pandachat.ui.components.BottomNavigationComponent
import pc7.pandachat.ui.deleteaccount.DeleteAccountScreen
import pc7.pandachat.ui.emailverification.EmailVerificationScreen
import pc7.pandachat.ui.filepreview.FilePreviewScreen
import pc7.pandachat.ui.home.HomeScreen
import pc7.pandachat.ui.library.LibraryScreen
import pc7.pandachat.ui.login.LoginScreen
import pc7.pandachat.ui.onboarding.OnboardingScreen
import pc7.pandachat.ui.profile.ProfileScreen
import pc7.pandachat.ui.register.RegisterScreen
import pc7.pandachat.ui.settings.SettingsScreen
import pc7.pandachat.ui.theme.neutralLightLightest

/**
 * The annotation names ComponentActivity as the base, so the class extends Hilt_MainActivity,
 * through which Hilt injects into this activity.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Created lazily on first access and scoped to the activity, so the same instance is returned
     * after a configuration change recreates the activity.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MainActivityScreen(viewModel)
        }
    }
}

@Composable
fun MainActivityScreen(viewModel: MainViewModel) {
    // Until the LiveData emits, isLoggedIn reads false and userIsVerified reads null, so the first
    // frames take the not-logged-in path with OnBoarding as the start destination.
    val isLoggedIn by viewModel.isLoggedIn().observeAsState(false)
    val user by viewModel.user.observeAsState()
    val userIsVerified by viewModel.userIsVerified.observeAsState(null)
    val uploading by PandachatApplication.uploading.observeAsState(false)
    // Box draws its children in declaration order, which is what puts the upload overlay, declared
    // after the main Surface, above the app content.
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            MainScreen(isLoggedIn, user, userIsVerified)
        }
        // Dimmed overlay shown on top of everything while an upload is running
        if (uploading) {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = Color.Black.copy(alpha = 0.8f)
            ) {
                CircularProgressIndicator(modifier = Modifier.fillMaxSize())
            }
        }
    }
}

@Composable
fun MainScreen(isLoggedIn: Boolean, user: User?, userIsVerified: Boolean?) {
    val navController = rememberNavController()
    val currentBackStackEntry by navController.currentBackStackEntryAsState()
    println("userIsVerified: $userIsVerified")
    // The start destination follows from two inputs. If not logged in, it is OnBoarding. If logged
    // in and verified is true, it is Home; if false, EmailVerification; if null, meaning not yet
    // known, OnBoarding. For example, isLoggedIn true with userIsVerified false gives
    // Screen.EmailVerification.route.
    val startDestination = if (isLoggedIn) {
        when (userIsVerified) {
            true -> {
                Screen.Home.route
            }

            false -> {
                Screen.EmailVerification.route
            }

            else -> {
                Screen.OnBoarding.route
            }
        }
    } else {
        Screen.OnBoarding.route
    }
    // Application-wide flag that other screens can set to hide the bar; it reads true until a
    // value is emitted.
    val showNavBar by PandachatApplication.showNavBar.observeAsState(true)
    println("start destination $startDestination")
    println("is logged in $isLoggedIn")
    Scaffold(
        bottomBar = {
            if (isLoggedIn == true && userIsVerified != null) {
                if (showNavBar) {
                    BottomNavigationComponent(navController)
                }
            }
        },
        containerColor = neutralLightLightest,

        ) { innerPadding ->
        if (user != null) {
            // Graph used whenever a User object is present; it holds the signed-in destinations
            // and has no Login or Register route.
            NavHost(
                navController,
                startDestination = startDestination,
                modifier = Modifier.padding(innerPadding)
            ) {
                composable(Screen.OnBoarding.route) {
                    OnboardingScreen(navController = navController)
                }
                composable(Screen.Home.route) {
                    HomeScreen(navController = navController)
                }
                composable(Screen.EmailVerification.route) {
                    // The trailing lambda is the callback the verification screen invokes;
                    // navigate pushes OnBoarding on top of the verification entry rather than
                    // replacing it.
                    EmailVerificationScreen(navController = navController) {
                        navController.navigate(Screen.OnBoarding.route)
                    }
                }
                composable(Screen.Chats.route) {
                    ChatsScreen(navController = navController)
                }
                composable(Screen.Profile.route) {
                    ProfileScreen(navController = navController)
                }
                composable(Screen.Library.route) {
                    LibraryScreen(navController = navController)
                }
                composable(Screen.ChangePassword.route) {
                    ChangePasswordScreen(
                        navController = navController
                    )
                }
                composable(Screen.DeleteAccount.route) {
                    DeleteAccountScreen(
                        navController = navController
                    )
                }
                // Navigation has already decoded the url argument that createRoute encoded, so it is
                // used as it is; when the argument is absent, this destination renders nothing.
                composable(Screen.FilePreview.route) { navBackStackEntry ->
                    val url = navBackStackEntry.arguments?.getString("url")
                    // let runs only for a non-null url, so FilePreviewScreen always receives a
                    // String.
                    url?.let {
                        FilePreviewScreen(
                            navController = navController,
                            webViewUrl = it
                        )
                    }
                }
                composable(Screen.Settings.route) {
                    SettingsScreen(navController)
                }
            }
        } else {
            // Graph used while no User is loaded; only onboarding, login and register are
            // reachable from it.
            NavHost(
                navController,
                startDestination = startDestination,
                modifier = Modifier.padding(innerPadding)
            ) {
                composable(Screen.OnBoarding.route) {
                    OnboardingScreen(navController = navController)
                }
                composable(Screen.Login.route) {
                    LoginScreen(navController = navController)
                }
                composable(Screen.Register.route) {
                    RegisterScreen(navController = navController)
                }
            }
        }
    }
}
