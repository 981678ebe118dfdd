/*
 * Wraps the ApiService file endpoints in safeApiCall from BaseRepository and returns results as
 * Resource values. The two upload methods build a two-part multipart form: a file part under
 * "files[0][file]" and a type part set to "file". When a chatId is given, the chat endpoint is
 * tried first, and a null response falls back to the general upload. uploadFile sends a File built
 * from the URI path, with a media type picked by its extension. uploadDocument sends the URI
 * through ContentUriRequestBody, named by a ContentResolver query. A URI with no path gets
 * GenericError without any request.
 */
package pc7.pandachat.data.repository

import android.content.ContentResolver
import android.net.Uri
import android.database.Cursor
import android.provider.OpenableColumns
import java.io.File
import java.util.Locale
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import pc7.pandachat.data.remote.ApiService
import pc7.pandachat.data.remote.Resource
import pc7.pandachat.data.remote.request.ContentUriRequestBody
import pc7.pandachat.data.remote.request.UploadUrlRequest
import pc7.pandachat.data.remote.request.UrlItem
import pc7.pandachat.data.remote.response.NewChatResponse

class FileRepository @Inject constructor(
    private val apiService: ApiService
) : BaseRepository() {

    /**
     * The request wraps a single UrlItem in a list, so each call sends one URL.
     */
    suspend fun uploadUrl(type: String, url: String) = safeApiCall {
        apiService.uploadUrl(
            UploadUrlRequest(listOf(
                UrlItem(
                    type,
                    url
                )
            ))
        )
    }

    suspend fun getFiles() = safeApiCall {
        apiService.getFiles()
    }

    suspend fun deleteFile(id: Int) = safeApiCall {
        apiService.deleteFile(id)
    }

    suspend fun uploadFile(fileUri: Uri, chatId: String? = null) : Resource<NewChatResponse> {

        if (fileUri.path != null) {
            println("PATH " + fileUri.path)
            // The file is built from the URI's path, without its scheme, so the name and extension
            // come from the last segment of that path.
            val file = File(fileUri.path!!)

            val requestFile: RequestBody = file
                .asRequestBody(getMediaType(file.extension))

            // The part names address entry 0 of a files array, and only that entry is sent.
            val body =
                MultipartBody.Part.createFormData("files[0][file]", file.name, requestFile)

            val type =
                MultipartBody.Part.createFormData("files[0][type]", "file")

            return safeApiCall {
                if (chatId != null) {
                    // The labeled return ends the lambda with the chat response; when it is null,
                    // control falls through to uploadFile, which takes no chatId.
                    apiService.uploadFileChat(body, type, chatId)?.let { return@safeApiCall it }
                }
                apiService.uploadFile(body, type)
            }
        }
        return Resource.GenericError()
    }

    suspend fun uploadDocument(fileUri: Uri, chatId: String? = null, contentResolver: ContentResolver) : Resource<NewChatResponse> {

        if (fileUri.path != null) {
            println("PATH " + fileUri.path)
            // The name is null when the query gives no cursor or no rows, and it is passed to
            // createFormData unchanged.
            val fileName = getFileNameFromContent(contentResolver, fileUri)

            val body =
                MultipartBody.Part.createFormData("files[0][file]", fileName, ContentUriRequestBody(
                    contentResolver, fileUri
                ))

            val type =
                MultipartBody.Part.createFormData("files[0][type]", "file")

            return safeApiCall {
                if (chatId != null) {
                    apiService.uploadFileChat(body, type, chatId)?.let { return@safeApiCall it }
                }
                println("UPLOAD  $body")
                apiService.uploadFile(body, type)
            }
        }
        return Resource.GenericError()
    }

    fun getMediaType(extension: String): MediaType? {
        return when (extension.lowercase(Locale.ROOT)) {
            "jpg", "jpeg" -> "image/jpeg".toMediaTypeOrNull()
            "png" -> "image/png".toMediaTypeOrNull()
            "pdf" -> "application/pdf".toMediaTypeOrNull()
            "doc", "docx" -> "application/msword".toMediaTypeOrNull()
            "mp3" -> "audio/mpeg".toMediaTypeOrNull()
            else -> "*/*".toMediaTypeOrNull()
        }
    }

    fun getFileNameFromContent(contentResolver: ContentResolver, uri: Uri): String? {
        val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)

        // use closes the cursor after the read, even if it throws, and a null cursor makes the
        // result null.
        return cursor?.use {
            if (it.moveToFirst()) {
                it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            } else {
                null // The query returned no rows
            }
        }
    }
}
