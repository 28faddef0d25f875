package app.loading

/**
 * Marks the state an MVI reducer produces for the view to render.
 */
interface MviViewState
