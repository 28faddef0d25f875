package com.solrodor.news.ui.topic.main.activity

import android.os.Bundle
import timber.log.Timber
import java.util.LinkedList

internal class BottomNavBackStack(
    private val rootScreenId: Int
) {

    /**
     * Used as a stack whose head is the top (the current tab). push and pop both work at index 0.
     */
    private val stack: LinkedList<Int> = LinkedList()

    companion object {
        private const val KEY = "BottomNavStack"
    }

    private fun clearIfOnlyRoot() {
        val onlyRoot = stack.isNotEmpty() && stack.all { isRoot(it) }
        if (onlyRoot) {
            stack.clear()
        }
    }

    private fun isRoot(id: Int): Boolean {
        return id == rootScreenId
    }

    private fun isNotRoot(id: Int): Boolean {
        return !isRoot(id)
    }

    fun setStack(arrayId: IntArray?) {
        if (arrayId != null) {
            stack.clear()
            // Walks the array backwards so the list ends up in array order, with element 0 on top.
            // A null array leaves the stack as it was.
            for (index in (arrayId.size - 1) downTo 0) {
                stack.push(arrayId[index])
            }
        }
    }

    /**
     * Top first, in the same order that setStack reads back.
     */
    fun toArray(): IntArray {
        return stack.toIntArray()
    }

    /**
     * [pop] removes the current Tab off the top of the stack.
     * The next Tab becomes the current.
     */
    fun pop(): Int {
        if (stack.isEmpty()) {
            Timber.d("Stack already empty")
            return -1
        }
        // The next id is popped as well, so the returned id is no longer on the stack. For
        // example, [B, A, root] leaves [root] and returns A.
        val currentId = stack.pop()
        Timber.d("Popped: %s", currentId)

        // Get the next one in the stack
        val nextScreenId = if (stack.isEmpty()) {
            -1
        } else {
            stack.pop()
        }
        Timber.d("NextScreen: %s", nextScreenId)

        // Tidy the stack
        if (isRoot(nextScreenId)) {
            // If only root entries are left, the stack is emptied.
            clearIfOnlyRoot()
        }
        Timber.d("Stack: %s", stack)

        return nextScreenId
    }

    /**
     * [push] adds the Tab to the top of the stack.
     * The older entries of the Tab are removed from the stack (unless root).
     * If both the Tab and the current top item are root, we do nothing.
     */
    fun push(id: Int) {

        // if the Tab and Top are Root, we do nothing!
        if (isRoot(id) && stack.isNotEmpty()) {
            val topId = stack.peek()
            if (isRoot(topId)) {
                return
            }
        }

        // Remove existing entry and Push the tabID on the top of the stack
        if (isNotRoot(id)) {
            // A non-root tab is kept at most once. Root may appear more than once, but never twice
            // in a row at the top.
            stack.removeFirstOccurrence(id)
        }

        stack.push(id)

        Timber.d("Pushed: %s", id)
        Timber.d("Stack: %s", stack)
    }

    /** Store the stack in the bundle */
    fun saveState(outState: Bundle) {
        outState.putIntArray(KEY, toArray())
    }

    /** Overwrite current stack with the previously saved one */
    fun restoreState(savedInstanceState: Bundle) {
        val savedArray = savedInstanceState.getIntArray(KEY)
        setStack(savedArray)
        Timber.d("Restored stack: %s", stack)
    }
}
