/*
 * Marks an illegal state reached by the main screen code.
 */
package com.solrodor.news.ui.topic.main.activity

internal class IllegalMainStateException(message: String) : IllegalStateException(message)
