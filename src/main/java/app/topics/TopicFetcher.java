/*
 * Fetches one topic through RemoteService.Endpoints and turns the Retrofit Result into a
 * Completable. A transport error, a missing response, a 4xx status or a missing body becomes an
 * error, and 304 completes with no work. Otherwise the body and its ETag header go to
 * TopicSyncer.syncTopic, whose Completable becomes the result.
 */
package app.topics;

import android.text.TextUtils;

import com.alsazo.remote.RemoteService;
import com.alsazo.remote.model.TopicResponse;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public class TopicFetcher {
    public static class TopicRequest {
        public final String edition;
        public final String topicKey;
        public final String region;

        public TopicRequest(String edition, String topicKey, String region) {
            this.edition = edition;
            this.topicKey = topicKey;
            this.region = region;
        }

        /**
         * False for a null or empty edition; TopicSyncManager drops such requests.
         */
        public boolean hasEdition() {
            return !TextUtils.isEmpty(edition);
        }
    }

    private final RemoteService.Endpoints endpoints;
    private final TopicSyncer syncer;

    public TopicFetcher(RemoteService.Endpoints endpoints, TopicSyncer syncer) {
        this.endpoints = endpoints;
        this.syncer = syncer;
    }

    public Completable fetchTopic(TopicRequest req) {
        // retry(2) resubscribes to getTopic on an upstream error, so one request makes at most
        // three calls; errors raised inside handleResult come after retry and are not retried.
        return endpoints.getTopic(req.region, req.edition)
                .retry(2)
                .flatMapCompletable(r -> handleResult(req, r));
    }

    private CompletableSource handleResult(TopicRequest req, Result<TopicResponse> result) throws Exception {
        if (result.isError()) {
            return Completable.error(result.error());
        }

        Response<TopicResponse> response = result.response();

        if (response == null) {
            return Completable.error(new IOException("Null response for: " + req.topicKey));
        }

        int code = response.code();

        // Client errors are reported with their status code
        if (400 <= code && code < 500) {
            return Completable.error(new HttpStatusException(code, req.topicKey));
        }

        // Not modified: nothing to sync
        if (code == 304) {
            return Completable.complete();
        } else {
            // Any other code, such as 500, lands here; Retrofit's body() is null for unsuccessful
            // responses, so such codes end as the null-body IOException below.
            TopicResponse topic = response.body();

            if (topic == null) {
                return Completable.error(new IOException("Null response body for: " + req.topicKey));
            }

            // Null when the header is absent; it is passed on as is.
            String etag = response.headers().get("ETag");

            return syncer.syncTopic(req.topicKey, topic, etag);
        }
    }

    /**
     * Extends IOException, so TopicSyncManager turns it into a TopicErrorEvent with serverError
     * set.
     */
    class HttpStatusException extends IOException {
        HttpStatusException(int code, String topicKey) {
        }
    }

}
