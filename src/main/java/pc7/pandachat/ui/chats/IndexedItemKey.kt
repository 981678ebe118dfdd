/*
 * Adapts an (index, message) key function into a per-index key lookup over a fixed message list.
 */
package pc7.pandachat.ui.chats

import pc7.pandachat.data.model.Message

class IndexedItemKey(
    private val key: (Int, Message) -> Any,
    private val items: List<Message>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
