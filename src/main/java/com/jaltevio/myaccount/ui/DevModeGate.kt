package com.jaltevio.myaccount.ui

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

// Turns dev mode on after more than 20 taps, each within 500 ms of the one before.
class DevModeGate(isDebug: Boolean) {
    private val devModeSubject = BehaviorSubject.createDefault(isDebug)
    private var tapCount = 0
    private var lastTapTime = 0L
    fun getDevModeStream(): Observable<Boolean> = devModeSubject.hide()

    fun registerTap() {
        // Checked before this tap is counted, so in a run of quick taps the 23rd tap is the first
        // to emit true.
        if (tapCount > 20) {
            devModeSubject.onNext(true)
        }
        val now = System.currentTimeMillis()
        // A gap over 500 ms restarts the count, and nothing ever sets dev mode back to false.
        if (now - lastTapTime > 500) {
            tapCount = 0
        } else {
            ++tapCount
        }
        lastTapTime = now
    }
}
