/*
 * Stand-in for the Facebook SDK (a sign-in service): the error a Facebook screen answers with.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
