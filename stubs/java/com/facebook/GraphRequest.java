// Stand-in for the Facebook SDK (com.facebook.GraphRequest): only its Callback, through which
// callers receive a GraphResponse. This build has no Graph API server, so no request is sent.
package com.facebook;

public class GraphRequest {
    private GraphRequest() {
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
