package app.velsatec.design.tokens

/**
 * Font family token.
 */
enum class HtFamily { Sans, Serif }
