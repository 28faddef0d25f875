package metrics

/**
 * Reports how long a named operation took.
 */
interface MetricsReporter {
    fun reportDuration(startMillis: Long, metric: String)
}
