/*
 * Root composable of the app: it provides the EdicolaApp instance to the composition and applies
 * the theme chosen in settings. Each time the UI reaches STARTED, it refreshes the repository or
 * only looks up images. It builds the five bottom-bar tabs and the navigation graph of every
 * screen. openStory, openSection and goToTab turn screen callbacks into route navigation, and
 * goToTab gives each tab its own saved back stack. Settings are collected as state, so a theme,
 * edition or city change recomposes the theme and the tab labels.
 */
package app.velsatec.edicola.ui

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Flag
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.LocationCity
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.ViewAgenda
import androidx.compose.material.icons.rounded.Flag
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.LocationCity
import androidx.compose.material.icons.rounded.Public
import androidx.compose.material.icons.rounded.ViewAgenda
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.velsatec.design.components.HtBottomBar
import app.velsatec.design.components.HtNavDestination
import app.velsatec.design.showcase.HtShowcase
import app.velsatec.design.theme.VelsaTec
import app.velsatec.edicola.EdicolaApp
import app.velsatec.edicola.R
import app.velsatec.edicola.ui.screens.AllSectionsScreen
import app.velsatec.edicola.ui.screens.ConsentScreen
import app.velsatec.edicola.ui.screens.HomeScreen
import app.velsatec.edicola.ui.screens.ReaderScreen
import app.velsatec.edicola.ui.screens.SectionScreen
import app.velsatec.edicola.ui.screens.SettingsScreen
import app.velsatec.edicola.ui.screens.SiteScreen
import app.velsatec.edicola.ui.theme.EdicolaTheme

val LocalApp: ProvidableCompositionLocal<EdicolaApp> = compositionLocalOf { error("no app") }

/** App shell: themed scaffold with the bottom nav bar and the navigation graph.
 *  Tabs: home / nation / world / local / sections. */
@Composable
fun EdicolaRoot(app: EdicolaApp) {
    // Collected only while the lifecycle is at least STARTED, so settings changes made elsewhere
    // flow back here and recompose the theme and tab labels.
    val settings by app.settings.state.collectAsStateWithLifecycle()
    CompositionLocalProvider(LocalApp provides app) {
    EdicolaTheme(settings.theme) {
        // Remembered across recompositions, so a settings change that recomposes this block keeps
        // the current back stack.
        val nav = rememberNavController()
        val backStack by nav.currentBackStackEntryAsState()
        // Empty route until the back stack has a destination; the nav bar stays hidden then.
        val route = backStack?.destination?.route ?: ""

        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on the lifecycle owner, so it starts once per owner; repeatOnLifecycle reruns the
        // block each time the UI enters STARTED, such as on return from the background, and
        // cancels it below STARTED.
        LaunchedEffect(lifecycleOwner) {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Data older than 10 × 60,000 ms (ten minutes) triggers a full refresh; for
                // example, data updated five minutes ago skips the refresh and only runs the image
                // lookup.
                if (app.repository.state.value.updatedAt < System.currentTimeMillis() - 10 * 60_000L) {
                    app.repository.refreshAsync()
                } else {
                    app.repository.lookUpImagesAsync()
                }
            }
        }

        // The nation tab is named after the user's chosen edition.
        val destinations = listOf(
            HtNavDestination("home", stringResource(R.string.nav_home),
                Icons.Outlined.Home, Icons.Rounded.Home),
            HtNavDestination("tab_nation", stringResource(settings.edition.labelRes),
                Icons.Outlined.Flag, Icons.Rounded.Flag),
            HtNavDestination("tab_world", stringResource(R.string.nav_world),
                Icons.Outlined.Public, Icons.Rounded.Public),
            HtNavDestination("tab_local",
                settings.city.ifBlank { null } ?: stringResource(R.string.nav_local_fallback),
                Icons.Outlined.LocationCity, Icons.Rounded.LocationCity),
            HtNavDestination("sections", stringResource(R.string.nav_sections),
                Icons.Outlined.ViewAgenda, Icons.Rounded.ViewAgenda),
        )
        // Map the current route to a nav bar key: an opened section highlights the
        // sections tab, any other non-tab screen hides the bar.
        val activeRoute = if (destinations.any { it.key == route }) {
            route
        } else if (route == "section/{id}") {
            "sections"
        } else {
            // Settings, showcase, reader, consent and site routes all land here, so those screens
            // show no bottom bar.
            null
        }

        // With zero content insets the scaffold adds no system-bar padding, so the inner padding
        // comes only from the bottom bar when it is shown.
        Scaffold(
            modifier = Modifier.fillMaxSize().background(VelsaTec.colors.background),
            bottomBar = {
                if (activeRoute != null) {
                    // Tab taps use the same goToTab path as openSection, so both keep one saved
                    // back stack per tab.
                    HtBottomBar(destinations, activeRoute, { d -> goToTab(nav, d.key) })
                }
            },
            containerColor = VelsaTec.colors.background,
            contentWindowInsets = WindowInsets(0, 0, 0, 0),
        ) { inner ->
            // Screens receive only the bottom padding.
            val pad = PaddingValues(bottom = inner.calculateBottomPadding())
            Box(Modifier.fillMaxSize()) {
                // "home" is the start destination that goToTab pops back to via
                // findStartDestination.
                NavHost(nav, startDestination = "home") {
                    composable("home") {
                        HomeScreen(pad, { openStory(nav, it.id) }, { sectionId -> openSection(nav, sectionId) },
                            { nav.navigate("settings") })
                    }
                    composable("tab_nation") {
                        // Tab destinations pass true and no back action; the pushed section/{id}
                        // route passes false and a pop-back action.
                        SectionScreen("nation", true, pad,
                            onOpenStory = { openStory(nav, it.id) },
                            onBack = null,
                            onSettings = { nav.navigate("settings") })
                    }
                    composable("tab_world") {
                        SectionScreen("world", true, pad,
                            onOpenStory = { openStory(nav, it.id) },
                            onBack = null,
                            onSettings = { nav.navigate("settings") })
                    }
                    composable("tab_local") {
                        SectionScreen("local", true, pad,
                            onOpenStory = { openStory(nav, it.id) },
                            onBack = null,
                            onSettings = { nav.navigate("settings") })
                    }
                    // A missing id argument becomes an empty string rather than a crash.
                    composable("section/{id}", arguments = listOf(navArgument("id") { type = NavType.StringType })) { e ->
                        SectionScreen(e.arguments?.getString("id") ?: "", false, pad,
                            onOpenStory = { openStory(nav, it.id) },
                            onBack = { nav.popBackStack() },
                            onSettings = { nav.navigate("settings") })
                    }
                    // Opening a section from here goes through openSection, so a section that maps
                    // to a tab switches tabs instead of stacking a section screen.
                    composable("sections") {
                        AllSectionsScreen(pad, onOpenSection = { sectionId -> openSection(nav, sectionId) }, onSettings = { nav.navigate("settings") })
                    }
                    composable("settings") {
                        // The trailing lambda opens the design showcase on top of settings.
                        SettingsScreen(onBack = { nav.popBackStack() }) { nav.navigate("showcase") }
                    }
                    composable("showcase") {
                        HtShowcase(onBack = { nav.popBackStack() })
                    }
                    // openStory always passes index 0; a missing idx also falls back to 0. Links
                    // are URI-encoded before they go into the site and consent routes, so slashes,
                    // ? and & in the URL cannot break the route pattern.
                    composable("story/{id}/{idx}", arguments = listOf(
                        navArgument("id") { type = NavType.StringType },
                        navArgument("idx") { type = NavType.IntType })) { e ->
                        ReaderScreen(e.arguments?.getString("id") ?: "", e.arguments?.getInt("idx") ?: 0,
                            onBack = { nav.popBackStack() },
                            onOpenLink = { url -> nav.navigate("site?url=${Uri.encode(url)}") },
                            onConsent = { url -> nav.navigate("consent?url=${Uri.encode(url)}") })
                    }
                    // The url argument is optional with an empty default, so the route matches
                    // even without a query part.
                    composable("consent?url={url}", arguments = listOf(navArgument("url") { type = NavType.StringType; defaultValue = "" })) { e ->
                        ConsentScreen(e.arguments?.getString("url") ?: "") { nav.popBackStack() }
                    }
                    composable("site?url={url}", arguments = listOf(navArgument("url") { type = NavType.StringType; defaultValue = "" })) { e ->
                        SiteScreen(e.arguments?.getString("url") ?: "") { nav.popBackStack() }
                    }
                }
            }
        }
    }
    }
}

/**
 * Every story opens at index 0 of the reader.
 */
private fun openStory(nav: NavHostController, id: String) {
    nav.navigate("story/$id/0")
}

private fun openSection(nav: NavHostController, sectionId: String) {
    // Sections that have their own tab return that tab route; any other section returns null.
    val tab = Routes.forSection(sectionId)
    // A non-tab section is pushed as section/{id}, which keeps the sections tab highlighted while
    // it is shown.
    if (tab != null) goToTab(nav, tab) else nav.navigate("section/$sectionId")
}
/**
 * Switches tabs while keeping a separate saved stack for each tab.
 */
private fun goToTab(nav: NavHostController, route: String) {
    nav.navigate(route) {
        // Pops everything above home and saves its state; for example, with a story open on
        // tab_world, tapping home saves tab_world plus the story.
        popUpTo(nav.graph.findStartDestination().id) { saveState = true }
        // Tapping the already selected tab does not push a second copy of it.
        launchSingleTop = true
        // Returning to a tab restores its saved stack, so tapping tab_world again brings the story
        // back.
        restoreState = true
    }
}
