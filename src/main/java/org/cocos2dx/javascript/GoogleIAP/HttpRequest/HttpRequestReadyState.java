package org.cocos2dx.javascript.GoogleIAP.HttpRequest;

/**
 * The states of an XMLHttpRequest, in the order a request goes through them.
 */
public enum HttpRequestReadyState
{
    UNSENT,
    OPENED,
    HEADERS_RECEIVED,
    LOADING,
    DONE
}
