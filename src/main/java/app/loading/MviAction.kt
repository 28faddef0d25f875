package app.loading

/**
 * Marks what an MVI view model maps each intent to, for the action processor.
 */
interface MviAction
