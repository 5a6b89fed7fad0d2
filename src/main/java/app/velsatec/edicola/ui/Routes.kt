package app.velsatec.edicola.ui

/**
 * Discrete destinations for the tabbed shell.
 */
internal object Routes {
    const val HOME = "home"
    /**
     * Tab routes use the tab_ prefix, and forSection maps section ids onto them.
     */
    const val NATION = "tab_nation"
    const val LOCAL = "tab_local"
    const val WORLD = "tab_world"
    const val SETTINGS = "settings"
    const val SECTIONS = "sections"
    /**
     * A concrete route replaces the {id} placeholder with the section id.
     */
    const val SECTION = "section/{id}" // arg `id`
    const val SHOWCASE = "showcase"

    /**
     * Maps a section id to a tab route; sections without a tab fall
     * through to `null`.
     */
    fun forSection(id: String): String? = when (id) {
        "top" -> HOME
        "nation" -> NATION
        "local" -> LOCAL
        "world" -> WORLD
        else -> null
    }
}
