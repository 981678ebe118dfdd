/*
 * Backs the chat list and the open chat screen: it loads chats, selects one, streams answers into
 * its message list, edits its settings and uploads URLs, files or documents into it. Most actions
 * read the selected chat from selectedChat and do nothing unless it holds a Success. Messages are
 * kept newest first, so index 0 is always the latest one and the one that streaming rewrites.
 * Uploads set PandachatApplication.chatId, which init reads so that a later instance of this
 * ViewModel reopens that chat once.
 */
package pc7.pandachat.ui.chats

import android.content.ContentResolver
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import java.net.MalformedURLException
import java.net.URL

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import pc7.pandachat.data.model.Chat
import pc7.pandachat.data.model.Message
import pc7.pandachat.data.remote.Resource
import pc7.pandachat.data.remote.request.ChatSettingsRequest
import pc7.pandachat.data.remote.request.QuestionAnswerRequest
import pc7.pandachat.data.remote.response.NewChatResponse
import pc7.pandachat.data.repository.ChatsRepository
import pc7.pandachat.data.repository.FileRepository
import pc7.pandachat.ui.PandachatApplication

@HiltViewModel
class ChatsViewModel @Inject constructor(
    private val chatsRepository: ChatsRepository,
    private val fileRepository: FileRepository) : ViewModel() {

    /**
     * Starts as Loading on each refresh and is then replaced by whatever Resource the repository
     * returns.
     */
    private val _chats: MutableLiveData<Resource<List<Chat>>> = MutableLiveData()
    val chats: LiveData<Resource<List<Chat>>> get() = _chats

    /**
     * Null means no chat is open; getChat and the settings or upload panels that close replace it
     * with the repository's fresh result.
     */
    private val _selected_chat: MutableLiveData<Resource<Chat>> = MutableLiveData()
    val selectedChat: LiveData<Resource<Chat>> get() = _selected_chat

    /**
     * These three hold the editable settings, seeded from the loaded chat and read back by
     * updateChat.
     */
    val temperature = MutableLiveData<Float>()
    val maxTokens = MutableLiveData<Int>()
    val chatName = MutableLiveData<String>()

    /**
     * Holds a mutable list so that sendMessage and updateLocalAnswer can insert and replace
     * entries in it before reassigning it.
     */
    private val _messages = MutableStateFlow<List<Message>>(mutableListOf())
    val messagesState: StateFlow<List<Message>> = _messages.asStateFlow()
    val refresh: MutableLiveData<Boolean> = MutableLiveData(false)

    init {
        getAllChats()
        // A chat id left by an earlier upload is opened here and then cleared, so it is opened
        // only once.
        if(PandachatApplication.chatId.value != null) {
            getChat(PandachatApplication.chatId.value.toString())
            PandachatApplication.chatId.value = null
        }
    }

    /**
     * Starts as an empty string, while clearErrorMessage sets it to null.
     */
    private val _errorMessage = MutableLiveData<String?>("")
    val errorMessage: LiveData<String?> get() = _errorMessage

    private val _saveChatSettingsResponse = MutableLiveData<Resource<ChatSettingsRequest>>()
    val saveChatSettingsResponse: LiveData<Resource<ChatSettingsRequest>> get() = _saveChatSettingsResponse

    /**
     * These flags drive the settings and upload panels; the hide methods also reload the chat.
     */
    val showSettings = MutableLiveData<Boolean>(false)
    val showFileUpload = MutableLiveData<Boolean>(false)

    fun getAllChats() {
        _chats.value = Resource.Loading
        viewModelScope.launch {
            _chats.value = chatsRepository.getAllChats()
        }
    }

    /**
     * Hides the nav bar while a chat is open, shows its messages newest first and copies its
     * settings into the editable fields. A chat without suggested questions triggers their
     * generation; a chat that fails to load is unselected again, back to the list.
     */
    fun getChat(chatId: String) {
        _selected_chat.value = Resource.Loading
        viewModelScope.launch {
            PandachatApplication.showNavBar.postValue(false)
            val response = chatsRepository.getChat(chatId)
            _selected_chat.value = response
            if (response is Resource.Success) {
                response.value?.let { chat ->
                    _messages.value = chat.messages?.reversed()?.toMutableList() ?: mutableListOf()
                    maxTokens.value = chat.maxWords
                    temperature.value = chat.temperature
                    chatName.value = chat.name
                    if(chat.suggestedQuestions==null) generateQuestions(chat.id, chat.uuid)
                }
            } else unselectChat()
        }
    }

    fun unselectChat(){
        PandachatApplication.showNavBar.postValue(true)
        _selected_chat.value = null
    }

    /**
     * Suspends for the whole stream, so the caller's coroutine stays busy until the answer is
     * complete and saved.
     */
    suspend fun sendMessage(question: String) {
        var answer = ""
        (_messages.value as MutableList<Message>).let {
            it.add(0, Message(content = question, senderId = 0))
            _messages.value = it
        }

        // The question has already been shown by this point, but without a loaded chat nothing is
        // sent.
        val chat = (_selected_chat.value as? Resource.Success<Chat>)?.value ?: return

        val streamFlow = chatsRepository.sendMessageFlow(question, chat.uuid)

        (_messages.value as MutableList<Message>).let {
            // An empty answer goes in at index 0 before any chunk arrives, so updateLocalAnswer
            // always has an entry to overwrite.
            it.add(0, Message(content = answer, senderId = 1))
            _messages.value = it
        }

        // Each chunk is added to the whole answer so far. For example, the chunks "Hel" and "lo"
        // show "Hel" and then "Hello".
        streamFlow.collect { chunk ->
            answer += chunk
            updateLocalAnswer(answer)
        }
        // Only runs once the stream has finished, and it saves the full answer text.
        chatsRepository.saveQuestionAnswer(chat.id.toString(), QuestionAnswerRequest(question, answer))
    }

    /**
     * Replaces the newest message with a copy that holds the full text so far, so each call shows
     * the answer as it stands.
     */
    fun updateLocalAnswer(answer: String){
        var updatedMessages = (_messages.value as MutableList<Message>)
        // The list is changed in place, so the toggle tells observers to redraw
        refresh.value = !refresh.value!!
        updatedMessages[0] = updatedMessages[0].copy(content = answer)
        _messages.value = updatedMessages
        println("MESSAGE"+_messages.value[0].content)
    }

    fun updateTemperature(value: Float) {
        temperature.value = value
    }

    /**
     * The slider value is truncated, so 250.7 becomes 250 tokens.
     */
    fun updateMaxTokens(value: Float) {
        maxTokens.value = value.toInt()
    }

    /**
     * An unset temperature falls back to 0 and unset max tokens fall back to 200. The chat
     * returned by the repository then becomes the selected one.
     */
    fun updateChat() {
        val chat = (_selected_chat.value as? Resource.Success<Chat>)?.value
        if(chat != null)
            viewModelScope.launch {
                _selected_chat.value = chatsRepository.updateChat(chat.id.toString(), ChatSettingsRequest(chat.name, (temperature.value ?: 0f).toDouble(), maxTokens.value ?: 200))
            }
    }

    /**
     * The list is reloaded only after the delete call returns, so the deleted chat no longer
     * shows.
     */
    fun deleteChat() {
        showSettings.value = false
        val chat = (_selected_chat.value as? Resource.Success<Chat>)?.value
        if(chat != null)
            viewModelScope.launch {
                chatsRepository.deleteChat(chat.id.toString())
                getAllChats()
            }
    }

    /**
     * Nothing happens unless the generation succeeds. After the questions are saved, the chat is
     * reloaded through getChat, which sets up the messages and settings again.
     */
    fun generateQuestions(id:Int, uuid:String) {
        viewModelScope.launch {
            chatsRepository.generateQuestions(uuid).let {
                if (it is Resource.Success) {
                    it.value?.let { value ->
                        chatsRepository.saveQuestions(id, value)
                        getChat(id.toString())
                    }
                }
            }
        }
    }

    /**
     * The Boolean only says whether the URL parsed. The upload itself runs later, and only its
     * success calls onSuccess.
     */
    fun uploadUrl(url: String, onSuccess: () -> Unit): Boolean {
        val wikipediaRegex = Regex(".*wikipedia.org.*")
        val youtubeRegex = Regex(".*youtube\\.com.*|.*youtu\\.be.*")
        var urlIsValid = true
        try {
            URL(url)
        } catch (e: MalformedURLException) {
            _errorMessage.value = "Invalid URL"
            urlIsValid = false
        }
        if (urlIsValid) {
            val type = when {
                wikipediaRegex matches url -> "wikipedia"
                youtubeRegex matches url -> "youtube"
                else -> "website"
            }
            (_selected_chat.value as? Resource.Success<Chat>)?.value?.let { chat ->
                viewModelScope.launch {
                    // The uploading flag is set around the call and cleared before the result is
                    // checked, so a failed upload also clears it.
                    PandachatApplication.uploading.value = true
                    val result = chatsRepository.uploadUrlForChat(url, type, chat.id)
                    PandachatApplication.uploading.value = false
                    if (result !is Resource.Success) return@launch
                    // Saves the chat id so that a ViewModel created later opens this chat from its
                    // init.
                    PandachatApplication.chatId.value = chat.id
                    onSuccess()
                }
            }
        }
        return urlIsValid
    }

    fun clearErrorMessage() {
        _errorMessage.value = null
    }

    fun showSettings() {
        showSettings.postValue(true)
    }

    /**
     * Reloads the selected chat so that it shows any settings saved while the panel was open.
     */
    fun hideSettings() {
        showSettings.postValue(false)
        val chat = (_selected_chat.value as? Resource.Success<Chat>)?.value
        if(chat != null)
            viewModelScope.launch {
                _selected_chat.value = chatsRepository.getChat(chat.id.toString())
            }
    }

    fun showFileUpload() {
        showFileUpload.postValue(true)
    }

    /**
     * Reloads the chat so that it shows whatever was uploaded while the panel was open.
     */
    fun hideFileUpload() {
        showFileUpload.postValue(false)
        val chat = (_selected_chat.value as? Resource.Success<Chat>)?.value
        if(chat != null)
            viewModelScope.launch {
                _selected_chat.value = chatsRepository.getChat(chat.id.toString())
            }
    }

    /**
     * Sets the uploading flag only once a chat is selected and the upload starts, and clears it
     * whatever the result.
     */
    fun uploadFile(uri:String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            val chat = (_selected_chat.value as? Resource.Success<Chat>)?.value ?: return@launch
            PandachatApplication.uploading.value = true
            val response =fileRepository.uploadFile(Uri.parse(uri), chat.id.toString())
            PandachatApplication.uploading.value = false
            (response as? Resource.Success<NewChatResponse>)?.value?.let {
                // The chat to reopen is taken from the upload response, not from the selected
                // chat.
                PandachatApplication.chatId.value = it.id
                onSuccess()
            }
        }

    }

    /**
     * Works like uploadFile, but passes the content resolver on to the repository. A chat without
     * an id makes the response null, so onSuccess is not called.
     */
    fun uploadDocument(uri: Uri, contentResolver: ContentResolver, onSuccess: () -> Unit) {
        viewModelScope.launch {
            val chat = (_selected_chat.value as? Resource.Success<Chat>)?.value ?: return@launch
            PandachatApplication.uploading.value = true
            val response =
                chat.id?.toString()?.let { fileRepository.uploadDocument(uri, it, contentResolver) }
            PandachatApplication.uploading.value = false
            (response as? Resource.Success<NewChatResponse>)?.value?.let {
                PandachatApplication.chatId.value = it.id
                onSuccess()
            }
        }

    }
}
