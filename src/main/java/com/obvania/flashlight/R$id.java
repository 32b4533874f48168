package com.obvania.flashlight;

/**
 * Fields are static and not final, so callers read each id at run time rather than inlining it.
 */
public final class R$id {
    private R$id() {
    }
    /**
     * Each name is the hex of its value, e.g. 2131230787 is 0x7f080043; values strictly ascend, so
     * none repeat.
     */
    public static int id_7f080043 = 2131230787;
    /**
     * Values skip numbers; 0x7f080043 to 0x7f08004d is a gap of ten, so neighbours are not one
     * apart.
     */
    public static int id_7f08004d = 2131230797;
    public static int id_7f080055 = 2131230805;
    public static int id_7f080056 = 2131230806;
    public static int id_7f080057 = 2131230807;
    public static int id_7f080058 = 2131230808;
    public static int id_7f080059 = 2131230809;
    public static int id_7f08005a = 2131230810;
    public static int id_7f08005f = 2131230815;
    public static int id_7f080062 = 2131230818;
    public static int id_7f080064 = 2131230820;
    public static int id_7f080065 = 2131230821;
    public static int id_7f080066 = 2131230822;
    public static int id_7f080067 = 2131230823;
    public static int id_7f080071 = 2131230833;
    public static int id_7f080072 = 2131230834;
    public static int id_7f080073 = 2131230835;
    public static int id_7f080074 = 2131230836;
    public static int id_7f080075 = 2131230837;
    public static int id_7f080076 = 2131230838;
    public static int id_7f080077 = 2131230839;
    public static int id_7f080078 = 2131230840;
    public static int id_7f080079 = 2131230841;
    public static int id_7f08007a = 2131230842;
    public static int id_7f08007b = 2131230843;
    public static int id_7f080084 = 2131230852;
    public static int id_7f08009a = 2131230874;
    public static int id_7f08009e = 2131230878;
    public static int id_7f0800a5 = 2131230885;
    public static int id_7f0800b3 = 2131230899;
    public static int id_7f0800b4 = 2131230900;
    public static int id_7f0800cd = 2131230925;
    public static int id_7f0800f3 = 2131230963;
    public static int id_7f0800f4 = 2131230964;
    public static int id_7f0800fb = 2131230971;
    public static int id_7f080105 = 2131230981;
    public static int id_7f080114 = 2131230996;
    public static int id_7f080115 = 2131230997;
    public static int id_7f080119 = 2131231001;
    public static int id_7f080136 = 2131231030;
    public static int id_7f080137 = 2131231031;
    public static int id_7f080140 = 2131231040;
    public static int id_7f080141 = 2131231041;
    public static int id_7f080142 = 2131231042;
    public static int id_7f080163 = 2131231075;
    public static int id_7f080196 = 2131231126;
    public static int id_7f080197 = 2131231127;
    public static int id_7f080198 = 2131231128;
    public static int id_7f08019b = 2131231131;
    public static int id_7f0801a3 = 2131231139;
    public static int id_7f0801ae = 2131231150;
    public static int id_7f0801b3 = 2131231155;

    /**
     * Ordering carries on past the blank line: 2131231155 (0x7f0801b3) comes before 2131231172
     * (0x7f0801c4).
     */
    public static int id_7f0801c4 = 2131231172;
    public static int id_7f0801c5 = 2131231173;
    public static int id_7f0801c6 = 2131231174;
    public static int id_7f0801c7 = 2131231175;
    public static int id_7f0801d5 = 2131231189;
    public static int id_7f0801ec = 2131231212;
    public static int id_7f0801ed = 2131231213;
    public static int id_7f080201 = 2131231233;
    public static int id_7f080202 = 2131231234;
    public static int id_7f080214 = 2131231252;
    public static int id_7f080216 = 2131231254;
    public static int id_7f080217 = 2131231255;
    public static int id_7f08021f = 2131231263;
    public static int id_7f080222 = 2131231266;
    /**
     * Last and largest id here: 2131231287 is 0x7f080237.
     */
    public static int id_7f080237 = 2131231287;
}
