/*
 * Theme choices that SettingsStore saves by constant name and restores with valueOf.
 */
package app.velsatec.edicola.data

/**
 * Renaming a constant makes previously saved values load as SYSTEM.
 */
enum class ThemeMode { SYSTEM, LIGHT, DARK }
