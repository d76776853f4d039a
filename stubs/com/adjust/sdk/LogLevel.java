/*
 * Stand-in for Adjust's log levels: the one the project sets.
 */
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
