package com.obvania.flashlight;

/**
 * Fields are static but not final, so callers read them at run time instead of inlining them.
 */
public final class R$drawable {
    private R$drawable() {
    }

    /**
     * Each name spells its value in hex: 2131165413 is 0x7f0700e5.
     */
    public static int drawable_7f0700e5 = 2131165413;//2131165413
    public static int drawable_7f0700e6 = 2131165414;//2131165414
    public static int drawable_7f0700e8 = 2131165416;//2131165416
    /**
     * Entries are not in numeric order; 0x7f07007a comes after 0x7f0700e8, so look up by name.
     */
    public static int drawable_7f07007a = 2131165306;//2131165306
    public static int drawable_7f07007b = 2131165307;//2131165307
    public static int drawable_7f0700a4 = 2131165348;//2131165348
    public static int drawable_7f0700a5 = 2131165349;//2131165349
    public static int drawable_7f0700a6 = 2131165350;//2131165350
    public static int drawable_7f0700a7 = 2131165351;//2131165351
    public static int drawable_7f0700a8 = 2131165352;//2131165352
    public static int drawable_7f0700a9 = 2131165353;//2131165353
    public static int drawable_7f0700aa = 2131165354;//2131165354
    public static int drawable_7f0700ab = 2131165355;//2131165355
    public static int drawable_7f0700ac = 2131165356;//2131165356
    public static int drawable_7f0700ad = 2131165357;//2131165357
    public static int drawable_7f0700ae = 2131165358;//2131165358
    public static int drawable_7f0700b3 = 2131165363;//2131165363
    public static int drawable_7f0700bb = 2131165371;//2131165371
    public static int drawable_7f0700c0 = 2131165376;//2131165376
    public static int drawable_7f0700c1 = 2131165377;//2131165377
    public static int drawable_7f0700c2 = 2131165378;//2131165378
    public static int drawable_7f0700c3 = 2131165379;//2131165379
    public static int drawable_7f0700c5 = 2131165381;//2131165381
    public static int drawable_7f0700d3 = 2131165395;//2131165395
    public static int drawable_7f0700d4 = 2131165396;//2131165396
    public static int drawable_7f0700d9 = 2131165401;//2131165401
    public static int drawable_7f0700dd = 2131165405;//2131165405
    public static int drawable_7f0700de = 2131165406;//2131165406
    public static int drawable_7f0700e4 = 2131165412;//2131165412
}
