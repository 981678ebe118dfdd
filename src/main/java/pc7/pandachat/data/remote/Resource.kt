/*
 * Sealed result of a remote call: a value, an error with optional code and message, a network
 * failure, or loading.
 */
package pc7.pandachat.data.remote

sealed class Resource<out T> {
    data class Success<out T>(val value : T) : Resource<T> ()
    data class GenericError( val code: Int? = null, val error: String? = null ) : Resource<Nothing> ()
    object NetworkError : Resource<Nothing> ()
    object Loading : Resource<Nothing> ()
}
