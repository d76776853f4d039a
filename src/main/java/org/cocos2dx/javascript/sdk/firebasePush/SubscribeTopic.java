package org.cocos2dx.javascript.sdk.firebasePush;

/**
 * Topic names for addSubscribeTopic.
 */
public class SubscribeTopic {
    public static final String TopicTest = "TopicTest"; // 这是一个测试订阅
}
