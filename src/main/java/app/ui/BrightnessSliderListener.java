/*
 * Forwards every value change of a Material slider, whether made by the user or by code, to a
 * static handler on the settings activity, passing the bound activity first.
 */
package app.ui;

import com.google.android.material.slider.Slider;
import com.obvania.flashlight.ui.ActivityMainSettings;

/**
 * Binds one slider to the settings screen. Every change goes to the brightness handler with the
 * slider, value and flag passed through unchanged.
 */
public final class BrightnessSliderListener implements Slider.OnChangeListener {

    public final ActivityMainSettings activity;

    public BrightnessSliderListener(ActivityMainSettings activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        ActivityMainSettings.onBrightnessChanged(activity, slider, value, fromUser);
    }
}
