/*
 * Stand-in for the Facebook SDK (a sign-in service): what sharing answers.
 */
package com.facebook.share;

public interface Sharer {
    /** A share's success. The code reads nothing from it. */
    final class Result {
    }
}
