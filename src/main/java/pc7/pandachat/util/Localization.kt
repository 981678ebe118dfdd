package pc7.pandachat.util

import android.content.Context
import org.json.JSONObject
import pc7.pandachat.R

/**
 * Process-wide key to text table, filled once by loadLocalizations at app start. Read by
 * getLocalized.
 */
@Volatile
internal var localizations: Map<String, String> = emptyMap()

/**
 * Loads R.raw.en, a flat JSON object of key to English text, into the table. Called from the
 * Application's onCreate, before any screen or ViewModel asks for a text.
 */
fun loadLocalizations(context: Context) {
    val json = context.resources.openRawResource(R.raw.en).bufferedReader().use { it.readText() }
    val jsonObject = JSONObject(json)
    val table = HashMap<String, String>(jsonObject.length())
    jsonObject.keys().forEach { key ->
        table[key] = jsonObject.optString(key, key)
    }
    localizations = table
}

/**
 * Text for key, or the key itself when the table has no entry for it.
 */
fun getLocalized(key: String): String = localizations[key] ?: key
