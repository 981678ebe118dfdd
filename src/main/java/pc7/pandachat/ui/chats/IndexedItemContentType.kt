/*
 * Maps every index to a null content type, so all messages share one, while an out-of-range index
 * still throws.
 */
package pc7.pandachat.ui.chats

import pc7.pandachat.data.model.Message

class IndexedItemContentType(
    private val items: List<Message>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
