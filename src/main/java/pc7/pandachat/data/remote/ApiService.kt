/*
 * Declares the Retrofit endpoints the app calls: sign-in and registration, the current user's
 * profile and password, chats and uploaded files, and recommended questions. Each method is a
 * suspend function, so it must be called from a coroutine and returns the decoded body or throws.
 * Every path is relative to the client's base URL except in generateQuestions, whose target is
 * passed in at call time. No method declares its own Authorization header.
 */
package pc7.pandachat.data.remote

import io.pc7.pandachat.data.remote.response.LogoutResponse
import okhttp3.MultipartBody
import pc7.pandachat.data.model.Chat
import pc7.pandachat.data.model.File
import pc7.pandachat.data.model.Questions
import pc7.pandachat.data.model.User
import pc7.pandachat.data.remote.request.ChangePasswordRequest
import pc7.pandachat.data.remote.request.ChatSettingsRequest
import pc7.pandachat.data.remote.request.GenerateQuestionsRequest
import pc7.pandachat.data.remote.request.GoogleLoginRequest
import pc7.pandachat.data.remote.request.LoginRequest
import pc7.pandachat.data.remote.request.QuestionAnswerRequest
import pc7.pandachat.data.remote.request.RegisterRequest
import pc7.pandachat.data.remote.request.SaveSettingsRequest
import pc7.pandachat.data.remote.request.UploadUrlRequest
import pc7.pandachat.data.remote.response.ChangePasswordResponse
import pc7.pandachat.data.remote.response.DeleteAccountResponse
import pc7.pandachat.data.remote.response.LoginResponse
import pc7.pandachat.data.remote.response.NewChatResponse
import pc7.pandachat.data.remote.response.SaveSettingsResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Url

interface ApiService {

    @POST("register")
    suspend fun register( @Body registerRequestBody: RegisterRequest ): LoginResponse

    @POST("googleLogin")
    suspend fun googleLogin( @Body googleLoginRequest: GoogleLoginRequest ): LoginResponse

    @POST("login")
    suspend fun login( @Body loginRequestBody: LoginRequest ): LoginResponse

    @GET("user")
    suspend fun user(): User

    /**
     * Returning nothing means any response body is ignored, and only a failed call surfaces, as an
     * exception.
     */
    @POST("resend-verification-email")
    suspend fun resendVerificationEmail()

    @DELETE("logout")
    suspend fun logout(): LogoutResponse

    /**
     * The userid value is placed into the path, so the caller must pass the account's id.
     */
    @DELETE("users/{userid}")
    suspend fun deleteUser(@Path("userid") userId: String): DeleteAccountResponse

    @PUT("user")
    suspend fun updateUser( @Body saveSettingsRequestBody: SaveSettingsRequest ): SaveSettingsResponse

    @POST("user/update-password")
    suspend fun updatePassword( @Body changePasswordRequestBody: ChangePasswordRequest ): ChangePasswordResponse

    /**
     * The file and its type travel as two separate multipart parts to the same path that uploadUrl
     * posts JSON to.
     */
    @Multipart
    @POST("chats/files")
    suspend fun uploadFile( @Part file: MultipartBody.Part, @Part type: MultipartBody.Part ): NewChatResponse

    /**
     * Uses the same parts as uploadFile, but targets an existing chat. The chat id is typed String
     * here, while uploadUrlForChat and saveQuestions take an Int.
     */
    @Multipart
    @POST("chats/files/{chatId}")
    suspend fun uploadFileChat( @Part file: MultipartBody.Part, @Part type: MultipartBody.Part, @Path("chatId") chatId: String ): NewChatResponse

    /**
     * Sends a JSON body instead of multipart data, and the reply is parsed into the same response
     * type as a file upload.
     */
    @POST("chats/files")
    suspend fun uploadUrl( @Body uploadUrlRequestBody: UploadUrlRequest ): NewChatResponse

    @POST("chats/files/{chatId}")
    suspend fun uploadUrlForChat( @Path("chatId") chatId: Int, @Body uploadUrlRequestBody: UploadUrlRequest ): Unit

    @GET("chats")
    suspend fun getAllChats(): List<Chat>

    @GET("chats/{chatId}")
    suspend fun getChat(@Path("chatId") chatId: String): Chat

    @GET("files")
    suspend fun getFiles(): List<File>

    @DELETE("files/{id}")
    suspend fun deleteFile(@Path("id") id: Int): Unit

    @DELETE("chats/{chatId}")
    suspend fun deleteChat(@Path("chatId") chatId: String): Unit

    @PUT("chats/{chatId}")
    suspend fun updateChat( @Path("chatId") chatId: String, @Body chatSettingsRequestBody: ChatSettingsRequest ): Chat

    /**
     * With no path in the annotation, the url argument decides where the request goes, so it may
     * point outside the base URL.
     */
    @POST
    suspend fun generateQuestions( @Url url: String, @Body generateQuestionsRequestBody: GenerateQuestionsRequest ): Questions

    /**
     * The same Questions type that generateQuestions returns is posted here as the body.
     */
    @POST("chats/{chatId}/save-recommended-questions")
    suspend fun saveQuestions( @Path("chatId") chatId: Int, @Body saveQuestionsRequestBody: Questions ): Unit

    @POST("chats/{chatId}/question-answer")
    suspend fun saveQuestionAnswer(
        @Path("chatId") chatId: String,
        @Body questionAnswerRequestBody: QuestionAnswerRequest
    ): Unit

}
