/*
 * Describes one theme entry keyed by bkId, with flags for whether it is a user-custom image,
 * whether it is checked, and whether its brightness cover is enabled. The constructors differ only
 * in which flags default to false, and matches() compares two themes by bkId alone, ignoring case.
 */
package theme;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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

    @Expose
    @SerializedName("bkId")
    public String bkId;
    public boolean checked;
    @Expose
    @SerializedName("isUserCustom")
    public boolean isUserCustom;

    /**
     * The flags are ignored and null gives false, so a custom and a built-in theme with the same
     * bkId count as matching.
     */
    public boolean matches(Theme theme) {
        if (theme == null) return false;
        if (!bkId.equalsIgnoreCase(theme.bkId)) return false;
        return true;
    }

    @Expose
    @SerializedName("brightnessCoverEnabled")
    public boolean brightnessCoverEnabled;

    /**
     * Changes this instance and returns it, so it can be chained on a constructor call.
     */
    public Theme withBrightnessCoverEnabled(boolean enabled){
        this.brightnessCoverEnabled = enabled;
        return this;
    }
}
