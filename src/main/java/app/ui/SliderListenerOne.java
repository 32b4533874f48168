package app.ui;

import com.google.android.material.slider.Slider;
import com.google.android.material.slider.e_2;
import com.obvania.flashlight.ui.ActivityMainSettings;

/**
 * Binds one slider to the settings screen. Every change goes to the flash-strength handler with
 * the slider, value and flag passed through unchanged.
 */
public final class SliderListenerOne implements Slider.a_2 {

    public final ActivityMainSettings activity;

    public SliderListenerOne(ActivityMainSettings activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object slider, float value, boolean fromUser) {
        e_2.a(this, slider, value, fromUser);
    }

    @Override
    public final void b(Slider slider, float value, boolean fromUser) {
        ActivityMainSettings.onFlashStrengthChanged(activity, slider, value, fromUser);
    }
}
