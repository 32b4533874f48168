package com.obvania.flashlight;

public final class R$layout {
    private R$layout() {
    }

    /**
     * Two runs of consecutive ids, 0x7f0b001c to 0x7f0b0022 and 0x7f0b003b to 0x7f0b003e;
     * 2131427356 is 0x7f0b001c.
     */
    public static int layout_7f0b001c = 2131427356;//2131427356
    public static int layout_7f0b001d = 2131427357;//2131427357
    public static int layout_7f0b001e = 2131427358;//2131427358
    public static int layout_7f0b001f = 2131427359;//2131427359
    public static int layout_7f0b0020 = 2131427360;//2131427360
    public static int layout_7f0b0021 = 2131427361;//2131427361
    public static int layout_7f0b0022 = 2131427362;//2131427362
    public static int layout_7f0b003b = 2131427387;//2131427387
    public static int layout_7f0b003c = 2131427388;//2131427388
    public static int layout_7f0b003d = 2131427389;//2131427389
    public static int layout_7f0b003e = 2131427390;//2131427390
}
