package com.obvania.flashlight;

public final class R$style {
    private R$style() {
    }

    /**
     * The name matches the value in hex: 2131886093 is 0x7f12000d.
     */
    public static int style_7f12000d = 2131886093;//2131886093
    public static int style_7f120018 = 2131886104;//2131886104
}
