package com.obvania.ad.facebook;

/**
 * Holds no fields; the private constructor keeps it from being instantiated.
 */
public final class R$drawable {
    private R$drawable() {
    }
}
