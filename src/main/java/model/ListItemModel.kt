package model

/**
 * One row of a list built from bindable view holders; each kind of row is a subclass.
 */
sealed class ListItemModel
