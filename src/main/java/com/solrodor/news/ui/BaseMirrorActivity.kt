package com.solrodor.news.ui

import androidx.appcompat.app.AppCompatActivity
import app.di2.DependencyRegistry

/**
 * Base of the app's screens. Fragments reach the app's shared objects through objectGraph.
 */
abstract class BaseMirrorActivity : AppCompatActivity() {

    /**
     * The registry of the app's shared objects; every registry instance reads the same entries.
     */
    val objectGraph: DependencyRegistry = DependencyRegistry()
}
