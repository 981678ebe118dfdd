/*
 * Hosts an Android WebView in Compose that fills the screen and loads the given URL with
 * JavaScript enabled.
 */
package pc7.pandachat.ui.filepreview

import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController

@Composable
fun FilePreviewScreen(
    navController: NavController,
    webViewUrl: String
) {
    // With no update block, the factory runs only when the view is created, so a later webViewUrl
    // does not reload.
    AndroidView(
        modifier = Modifier
            .fillMaxSize(),
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // A WebViewClient keeps link navigation inside this WebView instead of passing it
                // to another app.
                webViewClient = WebViewClient()
                webChromeClient = WebChromeClient()
                settings.javaScriptEnabled = true
                loadUrl(webViewUrl)
            }
        }
    )
}
