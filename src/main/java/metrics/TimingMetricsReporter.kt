package metrics

import timing.TimingLogger

/**
 * Writes each metric through the given [TimingLogger], so release builds report nothing.
 */
class TimingMetricsReporter(private val timingLogger: TimingLogger) : MetricsReporter {

    override fun reportDuration(startMillis: Long, metric: String) {
        timingLogger.logDuration(startMillis, metric)
    }
}
