/*
 * Per-topic sync flag and millisecond timestamps kept by TopicSyncManager.
 */
package app.topics;

class TopicState {
    boolean inProgress;
    long startedAt;
    long finishedAt;
}
