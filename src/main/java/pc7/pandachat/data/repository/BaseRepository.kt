/*
 * Wraps network calls so that callers get a Resource back instead of an exception.
 */
package pc7.pandachat.data.repository

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import pc7.pandachat.data.remote.Resource

import retrofit2.HttpException

@Suppress("BlockingMethodInNonBlockingContext")
abstract class BaseRepository {

    suspend fun <T> safeApiCall(
        apiCall: suspend () -> T
    ): Resource<T> {
        // The call runs on the IO dispatcher, and any Throwable is printed and then mapped. An
        // IOException becomes NetworkError, an HttpException becomes GenericError with its status
        // code, and anything else becomes GenericError with no code and its message.
        return withContext(Dispatchers.IO) {
            try {
                Resource.Success(apiCall.invoke())
            } catch(error: Throwable) {
                error.printStackTrace()
                when(error) {
                    is IOException -> Resource.NetworkError
                    is HttpException -> Resource.GenericError(error.code(), error.toString())
                    else -> Resource.GenericError(null, error.message)
                }
            }
        }
    }
}
