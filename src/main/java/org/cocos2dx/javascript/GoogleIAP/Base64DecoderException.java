/*
 * Checked failure thrown by Base64.decode. The platform's IllegalArgumentException is kept as the
 * cause.
 */
package org.cocos2dx.javascript.GoogleIAP;

public class Base64DecoderException extends Exception
{
    public Base64DecoderException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
