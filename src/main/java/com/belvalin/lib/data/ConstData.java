/*
 * Declares the channel names as an enum, with invalid as the first constant.
 */
package com.belvalin.lib.data;

public class ConstData {
    public enum channel
    {
        invalid,
        sunit,
        ione,
        oppo,
        vivo,
        ksgp
    }

}
