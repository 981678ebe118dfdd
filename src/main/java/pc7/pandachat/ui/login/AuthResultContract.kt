package pc7.pandachat.ui.login

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.tasks.Task

/**
 * Launches the Google sign-in screen of the given client; the input value is not used. The result
 * is the sign-in task, whose getResult throws ApiException when sign-in failed or was cancelled.
 */
class AuthResultContract(
    private val googleSignInClient: GoogleSignInClient
) : ActivityResultContract<Int, Task<GoogleSignInAccount>?>() {

    override fun createIntent(context: Context, input: Int): Intent =
        googleSignInClient.signInIntent

    override fun parseResult(resultCode: Int, intent: Intent?): Task<GoogleSignInAccount>? =
        GoogleSignIn.getSignedInAccountFromIntent(intent)
}
