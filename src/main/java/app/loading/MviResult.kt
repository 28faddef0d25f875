package app.loading

/**
 * Marks what an MVI action processor emits for the reducer.
 */
interface MviResult
