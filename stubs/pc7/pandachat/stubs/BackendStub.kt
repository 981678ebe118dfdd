// Stand-in for the app's backend server (used by tests and the start command): HTTP server and API routes.
package pc7.pandachat.stubs

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.pc7.pandachat.data.remote.response.LogoutResponse
import java.io.EOFException
import java.lang.reflect.Type
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okio.buffer
import okio.source
import pc7.pandachat.data.model.Chat
import pc7.pandachat.data.model.File
import pc7.pandachat.data.model.Message
import pc7.pandachat.data.model.Questions
import pc7.pandachat.data.model.User
import pc7.pandachat.data.remote.request.ChangePasswordRequest
import pc7.pandachat.data.remote.request.ChatSettingsRequest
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

private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
private val MAP: Type = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
private val CHATS: Type = Types.newParameterizedType(List::class.java, Chat::class.java)
private val FILES: Type = Types.newParameterizedType(List::class.java, File::class.java)

/**
 * In-memory backend on a free loopback port. [start] also points the app at it through the
 * system properties `pandachat.apiUrl` and `pandachat.assistantUrl`.
 */
class BackendStub {
    private val lock = Any()
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    private var lastId = 0
    private val accounts = linkedMapOf<Int, Account>()
    private val tokens = mutableMapOf<String, Int>()
    private val files = linkedMapOf<Int, StoredFile>()
    private val chats = linkedMapOf<Int, StoredChat>()
    private val verifyCodes = mutableMapOf<String, Int>()
    private val links = CopyOnWriteArrayList<String>()

    /** Absolute links "mailed" by resend-verification-email, oldest first; a GET on one verifies. */
    val verificationLinks: List<String> get() = links.toList()
    val port: Int get() = server?.address?.port ?: error("BackendStub is not started")
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    val apiUrl: String get() = baseUrl + "api/"
    val assistantUrl: String get() = baseUrl + "assistant/"

    fun start(): BackendStub {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        pool = Executors.newCachedThreadPool { Thread(it, "backend-stub").apply { isDaemon = true } }
        http.executor = pool
        http.createContext("/") { handle(it) }
        http.start()
        server = http
        System.setProperty("pandachat.apiUrl", apiUrl)
        System.setProperty("pandachat.assistantUrl", assistantUrl)
        return this
    }

    fun stop() {
        if (server == null) return
        if (System.getProperty("pandachat.apiUrl") == apiUrl) System.clearProperty("pandachat.apiUrl")
        if (System.getProperty("pandachat.assistantUrl") == assistantUrl) System.clearProperty("pandachat.assistantUrl")
        server?.stop(0)
        pool?.shutdownNow()
        server = null
    }

    /** The account registered under [email], as `GET user` would show it, or null. */
    fun user(email: String): User? = synchronized(lock) { byEmail(email)?.user }

    companion object {
        /** An unsigned JWT-shaped token, as the Google sign-in stand-in hands it to the app. */
        fun googleIdToken(email: String, name: String): String {
            fun part(claims: Map<String, String>) = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(moshi.adapter<Map<String, String>>(MAP).toJson(claims).toByteArray())
            // Google's own ID tokens are RS256-signed and carry claims such as issuer, audience
            // and expiry. This token has alg "none", only email and name, and an empty signature
            // part, and googleLogin decodes just its middle part.
            return part(mapOf("alg" to "none", "typ" to "JWT")) + "." + part(mapOf("email" to email, "name" to name)) + "."
        }
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath.trim('/').split('/')
            when (path[0]) {
                "api" -> synchronized(lock) { api(ex, ex.requestMethod + " " + path.drop(1).joinToString("/")) }
                "assistant" -> assistant(ex, ex.requestMethod + " " + path.drop(1).joinToString("/"))
                "storage" -> storage(ex, path.getOrNull(1))
                "verify" -> verify(ex, path.getOrNull(1))
                else -> throw Refusal(404, "Not found.")
            }
        } catch (e: Exception) {
            val refusal = when (e) {
                is Refusal -> e
                is JsonDataException, is JsonEncodingException, is EOFException -> Refusal(422, "Malformed request: ${e.message}")
                else -> Refusal(500, e.toString()).also { e.printStackTrace() }
            }
            if (ex.responseCode == -1) send(ex, refusal.status, mapOf("message" to refusal.message), MAP)
        } finally {
            ex.close()
        }
    }

    private fun api(ex: HttpExchange, route: String) {
        when (route) {
            "POST register" -> return register(ex)
            "POST login" -> return login(ex)
            "POST googleLogin" -> return googleLogin(ex)
        }
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim() ?: ""
        val me = tokens[token]?.let { accounts[it] } ?: throw Refusal(401, "Unauthenticated.")
        val arg = route.substringAfterLast('/')
        val chatRoute = Regex("(\\w+) chats/([^/]+)(/[\\w-]+)?").matchEntire(route)?.groupValues
        when {
            route == "GET user" -> send(ex, 200, me.user)
            route == "POST resend-verification-email" -> resendVerification(ex, me)
            route == "DELETE logout" -> { tokens.remove(token); send(ex, 200, LogoutResponse("Logged out.")) }
            route == "PUT user" -> saveSettings(ex, me)
            route == "POST user/update-password" -> updatePassword(ex, me)
            route.startsWith("DELETE users/") -> deleteAccount(ex, me, arg)
            route == "POST chats/files" -> upload(ex, me, null)
            route.startsWith("POST chats/files/") -> upload(ex, me, findChat(me, arg))
            route == "GET chats" -> send(ex, 200, chats.values.filter { it.ownerId == me.user.id }.reversed().map { chatJson(it) }, CHATS)
            route == "GET files" -> send(ex, 200, files.values.filter { it.ownerId == me.user.id }.reversed().map { it.file }, FILES)
            route.startsWith("DELETE files/") -> {
                val file = arg.toIntOrNull()?.let { files[it] }?.takeIf { it.ownerId == me.user.id } ?: throw Refusal(404, "File not found.")
                files.remove(file.file.id)
                chats.values.forEach { it.fileIds.remove(file.file.id) }
                message(ex, "File deleted.")
            }
            chatRoute != null -> chatCall(ex, chatRoute[1], findChat(me, chatRoute[2]), chatRoute[3])
            else -> throw Refusal(404, "Not found.")
        }
    }

    private fun register(ex: HttpExchange) {
        val req = read(ex, RegisterRequest::class.java)
        if (req.name.isBlank() || !req.email.contains('@') || req.password.isEmpty()) throw Refusal(422, "Name, email and password are required.")
        if (req.password != req.passwordConfirmation) throw Refusal(422, "The password confirmation does not match.")
        if (byEmail(req.email) != null) throw Refusal(422, "The email has already been taken.")
        signedIn(ex, newAccount(req.name.trim(), req.email, req.password, verified = false))
    }

    private fun login(ex: HttpExchange) {
        val req = read(ex, LoginRequest::class.java)
        val account = byEmail(req.email)?.takeIf { it.password != null && it.password == req.password }
        signedIn(ex, account ?: throw Refusal(422, "These credentials do not match our records."))
    }

    private fun googleLogin(ex: HttpExchange) {
        val token = read(ex, GoogleLoginRequest::class.java).token
        val claims = runCatching {
            moshi.adapter<Map<String, Any?>>(MAP).fromJson(Base64.getUrlDecoder().decode(token.split('.')[1]).decodeToString())
        }.getOrNull()
        val email = (claims?.get("email") as? String)?.takeIf { it.contains('@') } ?: throw Refusal(401, "Invalid Google ID token.")
        val name = (claims["name"] as? String)?.takeIf { it.isNotBlank() } ?: email.substringBefore('@')
        val account = byEmail(email) ?: newAccount(name, email, null, verified = true)
        if (account.user.email_verified_at == null) account.user = account.user.copy(email_verified_at = isoNow())
        signedIn(ex, account)
    }

    private fun resendVerification(ex: HttpExchange, me: Account) {
        if (me.user.email_verified_at != null) return message(ex, "Your email address is already verified.")
        val code = UUID.randomUUID().toString()
        verifyCodes[code] = me.user.id
        val link = baseUrl + "verify/" + code
        links += link
        println("BackendStub: verification link for ${me.user.email}: $link")
        message(ex, "Verification link sent.")
    }

    private fun saveSettings(ex: HttpExchange, me: Account) {
        val req = read(ex, SaveSettingsRequest::class.java)
        if (req.name.isBlank()) throw Refusal(422, "The name field is required.")
        me.user = me.user.copy(
            account_type = req.accountType, name = req.name.trim(), company = req.company, city = req.city,
            state = req.state, address_line_1 = req.address1, address_line_2 = req.address2,
            country = req.country, zip_code = req.zip_code,
        )
        send(ex, 200, SaveSettingsResponse(me.user))
    }

    private fun updatePassword(ex: HttpExchange, me: Account) {
        val req = read(ex, ChangePasswordRequest::class.java)
        if (me.password == null || me.password != req.password) throw Refusal(422, "The current password is incorrect.")
        if (req.newPassword.isEmpty()) throw Refusal(422, "The new password is required.")
        me.password = req.newPassword
        send(ex, 200, ChangePasswordResponse(me.user))
    }

    private fun deleteAccount(ex: HttpExchange, me: Account, id: String) {
        val userId = me.user.id
        if (id != userId.toString()) throw Refusal(403, "You can only delete your own account.")
        accounts.remove(userId)
        tokens.values.removeAll { it == userId }
        verifyCodes.values.removeAll { it == userId }
        chats.values.removeAll { it.ownerId == userId }
        files.values.removeAll { it.ownerId == userId }
        send(ex, 200, DeleteAccountResponse("Account deleted."))
    }

    /** Stores multipart files or JSON links, each for one credit, in [chat] or a new chat. */
    private fun upload(ex: HttpExchange, me: Account, chat: StoredChat?) {
        val uploads = readUploads(ex)
        if (uploads.isEmpty()) throw Refusal(422, "No file or link was given.")
        if (me.user.credits < uploads.size) throw Refusal(422, "You have no credits left.")
        me.user = me.user.copy(credits = me.user.credits - uploads.size)
        val stored = uploads.map { up ->
            val id = ++lastId
            val uuid = UUID.randomUUID().toString()
            val url = baseUrl + "storage/$uuid/" + urlSegment(up.filename)
            val file = File(id, up.realname, up.filename, slug(up.filename), up.mimetype, up.extension, isoNow(), uuid, url)
            StoredFile(me.user.id, file, up.bytes, up.text).also { files[id] = it }
        }
        val target = chat ?: StoredChat(++lastId, me.user.id, UUID.randomUUID().toString(), stored[0].file.filename)
        chats[target.id] = target
        target.fileIds += stored.map { it.file.id }
        val first = stored[0].file
        send(ex, 200, NewChatResponse(target.id, target.uuid, "storage/${first.uuid}/${urlSegment(first.filename)}"))
    }

    private fun readUploads(ex: HttpExchange): List<Upload> {
        val contentType = ex.requestHeaders.getFirst("Content-Type") ?: ""
        if (!contentType.startsWith("multipart/", ignoreCase = true)) {
            return read(ex, UploadUrlRequest::class.java).files.map { linkUpload(it.type, it.url) }
        }
        val boundary = contentType.toMediaType().parameter("boundary") ?: throw Refusal(422, "Multipart body without boundary.")
        val uploads = mutableListOf<Upload>()
        MultipartReader(ex.requestBody.source().buffer(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"] ?: continue
                val name = Regex("(?:^|;)\\s*name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                if (filename != null && Regex("files\\[\\d+]\\[file]").matches(name)) {
                    uploads += fileUpload(filename, part.headers["Content-Type"], part.body.readByteArray())
                }
            }
        }
        return uploads
    }

    private fun chatCall(ex: HttpExchange, method: String, chat: StoredChat, action: String) {
        when ("$method $action") {
            "GET " -> send(ex, 200, chatJson(chat))
            "PUT " -> {
                val req = read(ex, ChatSettingsRequest::class.java)
                if (req.name.isBlank() || req.maxWords <= 0 || req.temperature.isNaN()) throw Refusal(422, "Invalid chat settings.")
                chat.name = req.name.trim()
                chat.temperature = req.temperature.toFloat()
                chat.maxWords = req.maxWords
                send(ex, 200, chatJson(chat))
            }
            "DELETE " -> { chats.remove(chat.id); message(ex, "Chat deleted.") }
            "POST /question-answer" -> {
                val req = read(ex, QuestionAnswerRequest::class.java)
                chat.messages += Message((++lastId).toString(), req.question, 0)
                chat.messages += Message((++lastId).toString(), req.answer, 1)
                message(ex, "Saved.")
            }
            "POST /save-recommended-questions" -> {
                chat.questions = read(ex, Questions::class.java)
                message(ex, "Saved.")
            }
            else -> throw Refusal(404, "Not found.")
        }
    }

    /** The assistant: answers from the text of the chat's files; the app sends no token here. */
    private fun assistant(ex: HttpExchange, route: String) {
        if (route != "POST questionApp" && route != "POST generateQuestions") throw Refusal(404, "Not found.")
        val body = moshi.adapter<Map<String, Any?>>(MAP).fromJson(ex.requestBody.readBytes().decodeToString())
        val lines = synchronized(lock) {
            val chat = chats.values.find { it.uuid == body?.get("chat_id") } ?: throw Refusal(404, "Chat not found.")
            val sources = chat.fileIds.mapNotNull { files[it] }
            val texts = sources.map { it.text.ifEmpty { "${it.file.filename} is a ${it.file.extension.uppercase()} file (${it.file.mimetype})." } }
            if (route == "POST generateQuestions") return send(ex, 200, Questions(suggestedQuestions(texts, chat.name)))
            val question = body?.get("question") as? String ?: throw Refusal(422, "The question field is required.")
            val names = sources.joinToString(", ") { it.file.filename }.ifEmpty { chat.name }
            answerLines(question, texts, names, (body["tokens"] as? Number)?.toInt() ?: chat.maxWords)
        }
        ex.responseHeaders.set("Content-Type", "text/plain; charset=utf-8")
        ex.sendResponseHeaders(200, 0)
        // The app joins the lines it reads with nothing between them, so each carries its own space.
        lines.forEachIndexed { i, line ->
            ex.responseBody.write(((if (i > 0) " " else "") + line + "\n").toByteArray())
            ex.responseBody.flush()
        }
    }

    private fun storage(ex: HttpExchange, uuid: String?) {
        val file = synchronized(lock) { files.values.find { it.file.uuid == uuid } } ?: throw Refusal(404, "File not found.")
        ex.responseHeaders.set("Content-Type", file.file.mimetype)
        ex.sendResponseHeaders(200, if (file.bytes.isEmpty()) -1 else file.bytes.size.toLong())
        ex.responseBody.write(file.bytes)
    }

    private fun verify(ex: HttpExchange, code: String?) {
        synchronized(lock) {
            val account = code?.let { verifyCodes[it] }?.let { accounts[it] } ?: throw Refusal(404, "Unknown or expired verification link.")
            if (account.user.email_verified_at == null) account.user = account.user.copy(email_verified_at = isoNow())
        }
        val page = "<!DOCTYPE html><html><body><p>Your email address is verified.</p></body></html>".toByteArray()
        ex.responseHeaders.set("Content-Type", "text/html; charset=utf-8")
        ex.sendResponseHeaders(200, page.size.toLong())
        ex.responseBody.write(page)
    }

    private fun byEmail(email: String) = accounts.values.find { it.user.email.equals(email.trim(), ignoreCase = true) }

    private fun newAccount(name: String, email: String, password: String?, verified: Boolean): Account {
        val account = Account(newUser(++lastId, name, email.trim(), if (verified) isoNow() else null), password)
        accounts[account.user.id] = account
        return account
    }

    private fun signedIn(ex: HttpExchange, account: Account) {
        val token = "${account.user.id}|" + UUID.randomUUID().toString().replace("-", "")
        tokens[token] = account.user.id
        send(ex, 200, LoginResponse(token, account.user))
    }

    private fun findChat(me: Account, key: String): StoredChat =
        chats.values.find { it.ownerId == me.user.id && (it.id.toString() == key || it.uuid == key) }
            ?: throw Refusal(404, "Chat not found.")

    private fun chatJson(c: StoredChat) = Chat(
        c.id, c.name, c.uuid, c.messages.toList(), c.messages.lastOrNull()?.content,
        c.fileIds.mapNotNull { files[it]?.file }, c.questions, c.temperature, c.maxWords,
    )

    private fun <T> read(ex: HttpExchange, type: Class<T>): T =
        moshi.adapter(type).fromJson(ex.requestBody.readBytes().decodeToString()) ?: throw Refusal(422, "A JSON body is required.")

    private fun message(ex: HttpExchange, text: String) = send(ex, 200, mapOf("message" to text), MAP)

    /** Writes [body] as JSON of [type], nulls included. */
    private fun send(ex: HttpExchange, status: Int, body: Any, type: Type = body.javaClass) {
        val bytes = moshi.adapter<Any>(type).serializeNulls().toJson(body).toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}
