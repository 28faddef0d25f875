/*
 * Holds an optional RecyclerView view pool, with data class value equality.
 */
package com.solrodor.news.ui.topic.main.activity

import androidx.recyclerview.widget.RecyclerView

internal data class MainMirrorScope(val recycledViewPool: RecyclerView.RecycledViewPool?)
