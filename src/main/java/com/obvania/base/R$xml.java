package com.obvania.base;

public final class R$xml {
    /**
     * The name is the value in hex: 2132017153 is 0x7f140001.
     */
    public static int xml_7f140001=2132017153;

    private R$xml() {
    }
}
