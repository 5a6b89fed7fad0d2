package app.velsatec.edicola.data

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Persists the story ids marked as read.
 *  In-memory flow backed by SharedPreferences, exposed as a StateFlow. */
class ReadStore(context: Context) {

    private val prefs = context.getSharedPreferences("read", Context.MODE_PRIVATE)
    // A string set keeps no order, so the ids are saved in read order as one comma-joined string;
    // a set saved by an earlier version is read in its own order.
    private val _ids = MutableStateFlow(
        prefs.getString("order", null)?.split(",")?.toSet() ?: prefs.getStringSet("ids", emptySet())!!.toSet()
    )
    val ids: StateFlow<Set<String>> = _ids.asStateFlow()

    fun markRead(id: String) {
        // Already-read ids return early, so nothing is written and the id keeps its place in the
        // trimming order.
        if (id in _ids.value) return
        var merged = _ids.value + id
        // Bound the set so it doesn't grow forever: past 3000 ids, keep
        // only the last 2000 read.
        if (merged.size > 3000) merged = merged.toList().takeLast(2000).toSet()
        _ids.value = merged
        // apply() writes in the background; the flow already holds the new set.
        prefs.edit().putString("order", merged.joinToString(",")).apply()
    }
}
