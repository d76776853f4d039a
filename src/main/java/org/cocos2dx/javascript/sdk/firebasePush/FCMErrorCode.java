package org.cocos2dx.javascript.sdk.firebasePush;

/**
 * Declares no members beyond the implicit default constructor.
 */
public class FCMErrorCode {
}
