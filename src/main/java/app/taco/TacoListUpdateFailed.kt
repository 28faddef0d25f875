package app.taco

/**
 * Event occurs when the taco list could not be updated.
 */
class TacoListUpdateFailed {
  /**
   * Fixed text: the event carries no data, so every instance prints alike.
   */
  override fun toString(): String {
    return "Taco list update failed"
  }
}
