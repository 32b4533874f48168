/*
 * Forwards every value change of a Material slider, whether made by the user or by code, to a
 * static flash-strength handler on the settings activity, passing the bound activity first.
 */
package app.ui;

import com.google.android.material.slider.Slider;
import com.obvania.flashlight.ui.ActivityMainSettings;

/**
 * Binds one slider to the settings screen. Every change goes to the flash-strength handler with
 * the slider, value and flag passed through unchanged.
 */
public final class FlashStrengthSliderListener implements Slider.OnChangeListener {

    public final ActivityMainSettings activity;

    public FlashStrengthSliderListener(ActivityMainSettings activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        ActivityMainSettings.onFlashStrengthChanged(activity, slider, value, fromUser);
    }
}
