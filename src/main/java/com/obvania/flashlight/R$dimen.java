package com.obvania.flashlight;

public final class R$dimen {
    private R$dimen() {
    }

    /**
     * Each name is its value in hex: 2131099845 is 0x7f0600c5.
     */
    public static int dimen_7f0600c5 = 2131099845;//2131099845
    public static int dimen_7f0600cf = 2131099855;//2131099855
    public static int dimen_7f0600d7 = 2131099863;//2131099863
    public static int dimen_7f0600da = 2131099866;//2131099866
    public static int dimen_7f060265 = 2131100261;//2131100261
}
