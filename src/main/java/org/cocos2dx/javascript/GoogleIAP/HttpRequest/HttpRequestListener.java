package org.cocos2dx.javascript.GoogleIAP.HttpRequest;

/**
 * Events of an XMLHttpRequest. A sent request ends in one of onLoad, onError and onTimeout;
 * onAbort is for a request given up by its caller.
 */
public interface HttpRequestListener
{
    void onReadyStateChange(HttpRequest request, HttpRequestReadyState oldState);

    /**
     * progress is the part of the answer read so far, from 0 to 1; -1 when its length is unknown.
     */
    void onProgress(HttpRequest request, float progress);

    /**
     * The answer has come, whatever its HTTP status.
     */
    void onLoad(HttpRequest request);

    void onError(HttpRequest request, String errorText);

    void onTimeout(HttpRequest request);

    void onAbort(HttpRequest request);
}
