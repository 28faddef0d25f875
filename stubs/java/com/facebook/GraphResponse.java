// Stand-in for the Facebook SDK (com.facebook.GraphResponse): the outcome of a Graph request, either
// a JSON body or an error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    public GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    /** The response body, or null when the request failed. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /** Why the request failed, or null when it succeeded. */
    public FacebookRequestError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "GraphResponse{json=" + jsonObject + ", error=" + error + "}";
    }
}
