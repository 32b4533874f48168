package theme;

import H2.a_2;
import H2.c_2;

/**
 * Identity is bkId compared ignoring case. checked carries no annotations, unlike the other
 * fields.
 */
public class Theme {

    public Theme(String bkId, boolean isUserCustom, boolean checked) {
        this.bkId = bkId;
        this.checked = checked;
        this.isUserCustom = isUserCustom;
    }

    public Theme(String bkId, boolean isUserCustom) {
        this.bkId = bkId;
        this.checked = false;
        this.isUserCustom = isUserCustom;
    }

    public Theme(String bkId) {
        this.bkId = bkId;
        this.checked = false;
        this.isUserCustom = false;
    }

    @a_2
    @c_2("bkId")
    public String bkId;
    public boolean checked;
    @a_2
    @c_2("isUserCustom")
    public boolean isUserCustom;

    /**
     * Compares bkId only, ignoring case; the flags are not compared. Throws if this theme's bkId
     * is null.
     */
    public boolean matches(Theme theme) {
        if (theme == null) return false;
        if (!bkId.equalsIgnoreCase(theme.bkId)) return false;
        return true;
    }

    @a_2
    @c_2("brightnessCoverEnabled")
    public boolean brightnessCoverEnabled;

    /**
     * Changes this instance and returns it, so it can be chained onto a constructor.
     */
    public Theme withBrightnessCoverEnabled(boolean enabled){
        this.brightnessCoverEnabled = enabled;
        return this;
    }
}
