/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package org.cocos2dx.javascript.sdk.firebasePush;

public class FCMErrorCode {
}
