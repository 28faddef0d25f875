/*
 * Checks DevModeGate's stream. It first emits false and holds that through 22 quick taps, then
 * emits true on the 23rd; a 600 ms pause between 20 taps and 3 more restarts the count, so nothing
 * further is emitted.
 */
package com.jaltevio.myaccount.ui

import org.junit.Assert.assertEquals
import org.junit.Test

class DevModeGateTest {

    @Test
    fun moreThanTwentyQuickTapsTurnDevModeOn() {
        val gate = DevModeGate(false)
        val states = gate.getDevModeStream().test()

        repeat(22) { gate.registerTap() }
        assertEquals(listOf(false), states.values())

        gate.registerTap()
        assertEquals(listOf(false, true), states.values())
    }

    @Test
    fun aPauseStartsTheCountAgain() {
        val gate = DevModeGate(false)
        val states = gate.getDevModeStream().test()

        repeat(20) { gate.registerTap() }
        Thread.sleep(600)
        repeat(3) { gate.registerTap() }

        assertEquals(listOf(false), states.values())
    }
}
