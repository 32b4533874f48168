package com.obvania.flashlight;

/**
 * Holds one id; the private constructor keeps it from being instantiated.
 */
public final class R$mipmap {
    private R$mipmap() {
    }

    /**
     * The name is the value in hex: 2131623936 is 0x7f0e0000.
     */
    public static int mipmap_7f0e0000 = 2131623936;//2131623936
}
