package app.taco

/**
 * Event occurs when the taco list is updated.
 */
class TacoListUpdated {
  /**
   * Fixed text: the event carries no data, so every instance prints alike.
   */
  override fun toString(): String {
    return "Taco list updated"
  }
}
