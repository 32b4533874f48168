/*
 * A RadioButton that users cannot click or focus, and whose toggle() never changes state because
 * toggleBlocked starts true and nothing here sets it.
 */
package com.obvania.flashlight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CustomRadioBox extends RadioButton {
    private boolean toggleBlocked = true;

    public CustomRadioBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableInteraction();

    }

    protected void disableInteraction() {
        setFocusable(false);
        setClickable(false);
    }

    @Override
    public void toggle() {
        if (toggleBlocked) return;
        super.toggle();
    }


}
