// Stand-in for the app's backend server (used by tests and the start command): the assistant's answers.
package pc7.pandachat.stubs

private val WORD = Regex("[\\p{L}\\p{N}]+")

private val STOP_WORDS = setOf(
    "the", "and", "for", "are", "was", "were", "what", "which", "who", "how", "why", "when", "where",
    "does", "did", "with", "this", "that", "from", "into", "about", "have", "has", "had", "you", "your",
    "can", "could", "would", "should", "there", "their", "they", "them", "its", "is", "of", "an", "to",
    "in", "on", "it", "be", "as", "at", "by", "or", "not", "but", "tell", "me", "please", "say", "says",
    "http", "https", "www", "com", "org", "html",
)

/** Lower-cased content words of [text], without stop words and single letters. */
internal fun contentWords(text: String): List<String> =
    WORD.findAll(text.lowercase()).map { it.value }.filter { it.length > 1 && it !in STOP_WORDS }.toList()

private fun sentences(text: String): List<String> =
    text.split(Regex("(?<=[.!?])\\s+|\\n+")).map { it.trim() }.filter { it.isNotEmpty() }

/**
 * The sentences of [texts] sharing the most words with [question], best first, cut to [maxWords]
 * words; when none shares a word, says so and gives the material from its start.
 */
internal fun answerLines(question: String, texts: List<String>, topic: String, maxWords: Int): List<String> {
    val asked = contentWords(question).toSet()
    val all = texts.flatMap(::sentences)
    val ranked = all.withIndex()
        .map { (index, sentence) -> Triple(index, sentence, contentWords(sentence).toSet().count { it in asked }) }
        .filter { it.third > 0 }
        .sortedWith(compareBy({ -it.third }, { it.first }))
        .map { it.second }
    val lines = ranked.ifEmpty { listOf("I found nothing about that in $topic.") + all }
    var left = maxOf(maxWords, 1)
    val out = mutableListOf<String>()
    for (line in lines) {
        if (left <= 0) break
        val words = line.split(Regex("\\s+"))
        out += if (words.size <= left) line else words.take(left).joinToString(" ")
        left -= words.size
    }
    return out
}

/** One question about [topic], then one for each of the three most frequent words of [texts]. */
internal fun suggestedQuestions(texts: List<String>, topic: String): List<String> {
    val counts = texts.flatMap(::contentWords).filter { it.length >= 4 && !it.all(Char::isDigit) }
        .groupingBy { it }.eachCount()
    val top = counts.entries.sortedWith(compareBy({ -it.value }, { it.key })).take(3).map { it.key }
    return listOf("What is $topic about?") + top.map { "What does it say about $it?" }
}
