package com.obvania.bi.firebase;

/**
 * Holds no fields; the private constructor keeps it from being instantiated.
 */
public final class R$string {
    private R$string() {
    }
}
