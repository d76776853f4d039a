/*
 * Stand-in for the Facebook SDK (a sign-in service): the Graph API's answer beside its data; error
 * is null when data came back.
 */
package com.facebook;

public class GraphResponse {
    private final String error;

    public GraphResponse(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "{GraphResponse error: " + error + "}";
    }
}
