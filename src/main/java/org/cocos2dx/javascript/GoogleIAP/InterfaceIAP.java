package org.cocos2dx.javascript.GoogleIAP;

/**
 * Marks a billing service whose results go through IAPWrapper.onPayResult.
 */
public interface InterfaceIAP
{
}
