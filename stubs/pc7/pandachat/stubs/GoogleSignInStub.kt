// Stand-in for Google's sign-in activity and servers (used by tests): answers the app's Google sign-in intent under Robolectric.
package pc7.pandachat.stubs

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import org.robolectric.Shadows.shadowOf

object GoogleSignInStub {
    /**
     * Signs [email] in on the sign-in intent [activity] started last, as Google's sign-in activity
     * would: the result carries the account, with an ID token the backend stand-in accepts.
     */
    fun signIn(activity: Activity, email: String, name: String) {
        val shadow = shadowOf(activity)
        val request = checkNotNull(shadow.nextStartedActivityForResult) { "No sign-in intent was started" }
        check(request.intent.component?.className == "com.google.android.gms.auth.api.signin.internal.SignInHubActivity") {
            "Not a Google sign-in intent: ${request.intent}"
        }
        // The library's factory: id, ID token, email, display, given and family name, photo,
        // expiry (seconds), obfuscated id, scopes.
        val account = GoogleSignInAccount.zaa(
            email.hashCode().toString(), BackendStub.googleIdToken(email, name), email, name,
            name.substringBefore(' '), name.substringAfter(' ', ""), null,
            System.currentTimeMillis() / 1000 + 3600, email.hashCode().toString(), emptySet<Scope>(),
        )
        val result = Intent()
            .putExtra("googleSignInAccount", account)
            .putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        shadow.receiveResult(request.intent, Activity.RESULT_OK, result)
    }
}
