/*
 * Wraps the chat backend behind one repository. Most methods delegate to ApiService inside
 * safeApiCall and return a Resource instead of throwing. sendMessageFlow is the exception: it
 * opens its own HttpURLConnection and turns the streamed response into a cold Flow of text lines.
 * No state is shared between calls apart from the injected apiService.
 */
package pc7.pandachat.data.repository

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext

import org.json.JSONObject

import pc7.pandachat.data.model.Chat
import pc7.pandachat.data.model.Questions
import pc7.pandachat.data.remote.ApiService
import pc7.pandachat.data.remote.Resource
import pc7.pandachat.data.remote.request.ChatSettingsRequest
import pc7.pandachat.data.remote.request.GenerateQuestionsRequest
import pc7.pandachat.data.remote.request.QuestionAnswerRequest
import pc7.pandachat.data.remote.request.UploadUrlRequest
import pc7.pandachat.data.remote.request.UrlItem

/**
 * The assistant's address, read from the system property pandachat.assistantUrl so a run can
 * point the app at another server.
 */
private val assistantUrl: String
    get() = System.getProperty("pandachat.assistantUrl", "https://api.assistant.example/")

/**
 * Each suspend method here passes its ApiService call to safeApiCall, inherited from
 * BaseRepository, so callers receive the result wrapped in a Resource.
 */
class ChatsRepository @Inject constructor(
    private val apiService: ApiService
) : BaseRepository() {
    suspend fun getAllChats(): Resource<List<Chat>> =
        safeApiCall { apiService.getAllChats() }

    suspend fun getChat(chatId: String): Resource<Chat> =
        safeApiCall { apiService.getChat(chatId) }

    suspend fun updateChat(chatId: String, chatSettingsRequest: ChatSettingsRequest): Resource<Chat> =
        safeApiCall { apiService.updateChat(chatId, chatSettingsRequest) }

    suspend fun deleteChat(chatId: String): Resource<Unit> =
        safeApiCall { apiService.deleteChat(chatId) }

    suspend fun saveQuestionAnswer(chatId: String, questionAnswerRequest: QuestionAnswerRequest): Resource<Unit> =
        safeApiCall { apiService.saveQuestionAnswer(chatId, questionAnswerRequest) }

    // Posts the question and emits the streamed answer line by line.
    fun sendMessageFlow(question: String, chatId: String): Flow<String> {
        return callbackFlow {
            withContext(Dispatchers.IO) {
                // JSONObject.quote adds the surrounding quotes and escapes the value, so a
                // question such as say "hi" becomes "say \"hi\"" and the body stays valid JSON;
                // temperature and tokens are fixed for every request.
                val jsonInputString = "{\"chat_id\": " + JSONObject.quote(chatId) +
                    ", \"question\": " + JSONObject.quote(question) +
                    ", \"temperature\": 0.2, \"tokens\": 200}"

                val url = URL(assistantUrl + "questionApp")
                val conn = url.openConnection() as HttpURLConnection
                // However the flow ends (done, failed or cancelled), the connection and its
                // streams are released.
                invokeOnClose { conn.disconnect() }
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json; utf-8")
                // The body is encoded as UTF-8, which matches the charset declared in the
                // Content-Type header.
                val bytes = jsonInputString.toByteArray(StandardCharsets.UTF_8)

                // The body has to be written and the stream closed before responseCode is read,
                // because reading the code sends the request and waits for the status line.
                val os = conn.outputStream
                withContext(Dispatchers.IO){
                    os.write(bytes)
                    os.flush()
                    os.close()
                }

                val responseCode = conn.responseCode

                // Any status other than 200, including other 2xx codes, throws here and ends the
                // flow with that exception before any line is emitted.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    throw Exception("Post request failed with response code: $responseCode")
                }

                val input: InputStream = conn.inputStream
                val reader = BufferedReader(InputStreamReader(input))
                var line = reader.readLine()
                // Each line is emitted as soon as it is read, so a collector sees the answer while
                // it is still streaming in.
                while (line != null) {
                    println(line)
                    send(line)
                    line = reader.readLine()
                }

                withContext(Dispatchers.IO) {
                    reader.close()
                    input.close()
                }

                conn.disconnect()
                // Closing the channel after the last line lets collection of the flow complete
                // normally.
                close()
            }
        }
    }

    suspend fun uploadUrlForChat(url: String, type: String, id: Int): Resource<Unit> =
        safeApiCall {
            // The single url and its type are sent as a one-element list.
            apiService.uploadUrlForChat(
                chatId = id,
                uploadUrlRequestBody = UploadUrlRequest(
                    files = listOf(
                        UrlItem(
                            type,
                            url
                        )
                    )
                )
            )
        }

    /**
     * The full endpoint URL is passed to ApiService, and the request body carries only the chat
     * id.
     */
    suspend fun generateQuestions(id: String): Resource<Questions> =
        safeApiCall { apiService.generateQuestions(assistantUrl + "generateQuestions", GenerateQuestionsRequest(id))
        }

    suspend fun saveQuestions(id: Int, questions: Questions): Resource<Unit> =
        safeApiCall {
            apiService.saveQuestions(id, questions)
        }
}
