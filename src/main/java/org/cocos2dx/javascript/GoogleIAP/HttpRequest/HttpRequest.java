package org.cocos2dx.javascript.GoogleIAP.HttpRequest;

/**
 * The request as its listener sees it.
 */
public interface HttpRequest
{
    /**
     * The body of the answer as text; "" until the answer is loaded.
     */
    String getResponseText();
}
