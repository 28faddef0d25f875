package app.loading

/**
 * Marks what an MVI view sends to its view model.
 */
interface MviIntent
