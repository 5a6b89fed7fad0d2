package app.velsatec.edicola.data

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Preferenze persistenti (edizione, città, ordine sezioni, tema...). Espone lo stato
 * corrente come StateFlow.
 */
class SettingsStore(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
    private val _state: MutableStateFlow<AppSettings>
    val state: StateFlow<AppSettings>

    init {
        val loaded = load()
        // Allinea la lingua delle richieste da subito, anche prima del primo update().
        Http.setAcceptLanguage(loaded.edition.acceptLanguageHeader)
        _state = MutableStateFlow(loaded)
        state = _state.asStateFlow()
    }

    private fun load(): AppSettings {
        val saved = prefs.getString("edition", null)
        val edition = Editions.byId(saved)
            // Nessuna edizione salvata ma una città sì: si assume l'edizione Italia.
            ?: if (prefs.contains("city")) Editions.ITALY else Editions.default()
        val base = AppSettings(edition = edition)
        // "italy" è stato rinominato "nation": migriamo al load così l'ordine non si perde,
        // e le sezioni non più esistenti vengono scartate.
        val savedOrder = prefs.getString("order", null)
            ?.split(",")?.map { migrateSectionId(it) }?.filter { FeedSources.byId(it) != null }?.distinct()
            .orEmpty()
        val ordered = savedOrder + base.sectionOrder.filter { it !in savedOrder }
        return AppSettings(
            edition = edition,
            city = prefs.getString("city", base.city) ?: base.city,
            sectionOrder = ordered,
            hiddenSections = prefs.getStringSet("hidden", emptySet())!!
                .map { migrateSectionId(it) }.toSet(),
            disabledFeeds = prefs.getStringSet("disabledFeeds", emptySet())!!.toSet(),
            hiddenSources = prefs.getStringSet("hiddenSources", emptySet())!!.toSet(),
            textScale = prefs.getFloat("textScale", 1.0f),
            theme = runCatching { ThemeMode.valueOf(prefs.getString("theme", "SYSTEM")!!) }.getOrDefault(ThemeMode.SYSTEM),
            openReaderFirst = prefs.getBoolean("readerFirst", true),
        )
    }

    private fun migrateSectionId(id: String): String = if (id == "italy") "nation" else id

    fun update(f: (AppSettings) -> AppSettings) {
        val new = f(_state.value)
        prefs.edit()
            .putString("edition", new.edition.id)
            .putString("city", new.city)
            .putString("order", new.sectionOrder.joinToString(","))
            .putStringSet("hidden", new.hiddenSections)
            .putStringSet("disabledFeeds", new.disabledFeeds)
            .putStringSet("hiddenSources", new.hiddenSources)
            .putFloat("textScale", new.textScale)
            .putString("theme", new.theme.name)
            .putBoolean("readerFirst", new.openReaderFirst)
            .apply()
        Http.setAcceptLanguage(new.edition.acceptLanguageHeader)
        _state.value = new
    }
}
