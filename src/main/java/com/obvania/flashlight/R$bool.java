package com.obvania.flashlight;

public final class R$bool {
    private R$bool() {
    }

    /**
     * 2130968580 is 0x7f040004, the hex in the name; keep the two matching.
     */
    public static int bool_7f040004=2130968580;
}
