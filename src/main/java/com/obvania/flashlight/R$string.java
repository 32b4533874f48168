package com.obvania.flashlight;

/**
 * Fields are static and not final, so callers read each id at run time, not as an inlined
 * constant.
 */
public final class R$string {
    private R$string() {
    }

    /**
     * Each name is its value in hex: 2131820574 is 0x7f11001e.
     */
    public static int string_7f11001e = 2131820574;
    /**
     * Values ascend with gaps; 0x7f11001e to 0x7f110020 skips one, so adjacent fields need not be
     * adjacent ids.
     */
    public static int string_7f110020 = 2131820576;
    public static int string_7f110032 = 2131820594;
    public static int string_7f11004b = 2131820619;
    public static int string_7f11004c = 2131820620;
    public static int string_7f11004d = 2131820621;
    public static int string_7f11004f = 2131820623;
    public static int string_7f110050 = 2131820624;
    public static int string_7f110053 = 2131820627;
    public static int string_7f110056 = 2131820630;
    public static int string_7f110059 = 2131820633;
    public static int string_7f11005f = 2131820639;
    public static int string_7f110061 = 2131820641;
    public static int string_7f110063 = 2131820643;
    public static int string_7f110064 = 2131820644;
    public static int string_7f110065 = 2131820645;
    public static int string_7f110067 = 2131820647;
    public static int string_7f110068 = 2131820648;
    public static int string_7f110069 = 2131820649;
    public static int string_7f11006a = 2131820650;
    public static int string_7f11006c = 2131820652;
    public static int string_7f11006d = 2131820653;
    public static int string_7f11006e = 2131820654;
    public static int string_7f11006f = 2131820655;
    /**
     * From 0x7f110071 to 0x7f11007a the ids run without a gap, ten entries.
     */
    public static int string_7f110071 = 2131820657;
    public static int string_7f110072 = 2131820658;
    public static int string_7f110073 = 2131820659;
    public static int string_7f110074 = 2131820660;
    public static int string_7f110075 = 2131820661;
    public static int string_7f110076 = 2131820662;
    public static int string_7f110077 = 2131820663;
    public static int string_7f110078 = 2131820664;
    public static int string_7f110079 = 2131820665;
    public static int string_7f11007a = 2131820666;
    public static int string_7f11007c = 2131820668;
    public static int string_7f11007d = 2131820669;
    public static int string_7f11007e = 2131820670;
    public static int string_7f11007f = 2131820671;
    public static int string_7f110080 = 2131820672;
    public static int string_7f110081 = 2131820673;
    public static int string_7f110082 = 2131820674;
    public static int string_7f110083 = 2131820675;
    public static int string_7f110084 = 2131820676;
    public static int string_7f110085 = 2131820677;
    public static int string_7f110086 = 2131820678;
    public static int string_7f110087 = 2131820679;
    public static int string_7f110088 = 2131820680;
    public static int string_7f110089 = 2131820681;
    /**
     * 0x7f11008a is absent: 2131820681 is followed by 2131820683.
     */
    public static int string_7f11008b = 2131820683;
    public static int string_7f11008c = 2131820684;
    public static int string_7f11008d = 2131820685;
    public static int string_7f11008e = 2131820686;
    public static int string_7f11008f = 2131820687;
    public static int string_7f110090 = 2131820688;
    public static int string_7f110091 = 2131820689;
    public static int string_7f110092 = 2131820690;
    public static int string_7f110093 = 2131820691;
    public static int string_7f110094 = 2131820692;
    public static int string_7f110095 = 2131820693;
    public static int string_7f110096 = 2131820694;
    public static int string_7f110097 = 2131820695;
    /**
     * A jump of 39 after 0x7f110097: 2131820695 to 2131820734, which is 0x7f1100be.
     */
    public static int string_7f1100be = 2131820734;
    public static int string_7f1100fd = 2131820797;
    public static int string_7f1100fe = 2131820798;
    public static int string_7f110105 = 2131820805;
    public static int string_7f110108 = 2131820808;
    public static int string_7f110109 = 2131820809;
    public static int string_7f11010a = 2131820810;
    public static int string_7f110114 = 2131820820;
    public static int string_7f110115 = 2131820821;
    public static int string_7f110116 = 2131820822;
    public static int string_7f110117 = 2131820823;
    public static int string_7f110118 = 2131820824;
    public static int string_7f11011b = 2131820827;
    public static int string_7f11011d = 2131820829;
    public static int string_7f110122 = 2131820834;
    public static int string_7f110125 = 2131820837;
    public static int string_7f110126 = 2131820838;
    /**
     * Largest id in this class: 2131820839 is 0x7f110127.
     */
    public static int string_7f110127 = 2131820839;
}
