package com.solrodor.library.event

/**
 * Posted on the event bus when the reader picks another article text size.
 */
class TextSizeChangedEvent
