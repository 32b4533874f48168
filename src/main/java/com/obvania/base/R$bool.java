package com.obvania.base;

public final class R$bool {
    private R$bool() {
    }

    /**
     * The name is the value in hex: 2130968579 is 0x7f040003.
     */
    public static int bool_7f040003=2130968579;
}
