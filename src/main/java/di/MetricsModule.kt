/*
 * Builds a new timing-based metrics reporter around the injected timing logger on each call.
 */
package di

import metrics.MetricsReporter
import metrics.TimingMetricsReporter
import timing.TimingLogger

object MetricsModule {
    fun provideMetrics(metricsPrinter: TimingLogger): MetricsReporter =
            TimingMetricsReporter(metricsPrinter)
}
