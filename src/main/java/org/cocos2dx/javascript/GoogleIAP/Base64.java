package org.cocos2dx.javascript.GoogleIAP;

/**
 * Base64 decoding for keys and signatures, on the platform's android.util.Base64.
 */
public class Base64
{
    public static byte[] decode(String s) throws Base64DecoderException
    {
        try
        {
            return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
        }
        catch (IllegalArgumentException e)
        {
            throw new Base64DecoderException("Bad Base64 input: " + e.getMessage(), e);
        }
    }
}
