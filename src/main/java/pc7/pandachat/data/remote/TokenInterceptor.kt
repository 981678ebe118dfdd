/*
 * OkHttp interceptor that adds a Bearer header built from sessionToken to every request that has
 * no Authorization header and whose path is not login, register or googleLogin. It also adds an
 * Accept JSON header to every request.
 */
package pc7.pandachat.data.remote

import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class TokenInterceptor @Inject constructor() : Interceptor {
    /**
     * Shared through the singleton, so it must be set before the first authenticated request.
     */
    var sessionToken: String? = null

    override fun intercept( chain: Interceptor.Chain ): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        if ( request.header("Authorization") == null &&
            !request.url.encodedPath.contains( "/api/login" ) &&
            !request.url.encodedPath.contains( "/api/register" ) &&
            !request.url.encodedPath.contains( "/api/googleLogin" ) ) {
                // Throws instead of sending the request without authorization.
                if ( sessionToken == null ) {
                    throw RuntimeException("Session token should be defined for auth apis")
                }
                requestBuilder.addHeader("Authorization", "Bearer $sessionToken")
        }
        requestBuilder.addHeader("Accept", "application/json")

        return chain.proceed( requestBuilder.build() )
    }
}
