package pc7.pandachat.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import pc7.pandachat.ui.theme.neutralDarkMedium
import pc7.pandachat.ui.theme.typography

// Date and time of an ISO-8601 UTC timestamp; any fraction of a second and the trailing Z are
// matched here but not parsed, since only the date is shown.
private val isoTimestamp = Regex("""^(\d{4}-\d{2}-\d{2}T\d{2}:\d{2}:\d{2})(\.\d+)?Z?$""")

/**
 * Shows an ISO-8601 UTC timestamp such as "2021-08-01T00:00:00.000Z" as "Aug 1, 2021". A string
 * that cannot be parsed is shown as it is.
 */
@Composable
fun FormattedDateText(timestamp: String) {
    val text = remember(timestamp) { formatTimestamp(timestamp) }

    Text(
        text = text,
        color = neutralDarkMedium,
        style = typography.bodySmall
    )
}

private fun formatTimestamp(timestamp: String): String {
    val match = isoTimestamp.find(timestamp.trim()) ?: return timestamp
    val utc = TimeZone.getTimeZone("UTC")
    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
        timeZone = utc
        isLenient = false
    }
    val formatter = SimpleDateFormat("MMM d, yyyy", Locale.US).apply {
        timeZone = utc
    }
    return try {
        val date = parser.parse(match.groupValues[1]) ?: return timestamp
        formatter.format(date)
    } catch (e: ParseException) {
        timestamp
    }
}
