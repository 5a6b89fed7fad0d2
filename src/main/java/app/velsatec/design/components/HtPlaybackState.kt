package app.velsatec.design.components

/** Transport / radio playback state. */
enum class HtPlaybackState {
  /**
   * These states carry no payload, and Error holds no message here.
   */
  Idle,
  Playing,
  Paused,
  /** Loading/buffering. */
  Buffering,
  /** Playback failed. */
  Error,
}
