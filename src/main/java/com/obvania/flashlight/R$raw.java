package com.obvania.flashlight;

/**
 * Holds no fields; the private constructor keeps it from being instantiated.
 */
public final class R$raw {
    private R$raw() {
    }
}
