/*
 * A SwitchMaterial that users cannot click or focus; code can still change it, and
 * setToggleBlocked(true) makes toggle() return without changing state.
 */
package com.obvania.flashlight.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class MySwitchButton extends SwitchMaterial {
    private boolean toggleBlocked = false;

    public MySwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableInteraction();
    }

    public void setToggleBlocked(boolean toggleBlocked) {
        this.toggleBlocked = toggleBlocked;
    }

    @Override
    public void toggle() {
        // Only toggle() is gated; setChecked keeps working while blocked.
        if (toggleBlocked) return;
        super.toggle();
    }

    protected void disableInteraction() {
        setClickable(false);
        setFocusable(false);
    }

}
