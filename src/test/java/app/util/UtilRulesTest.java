/*
 * Checks small utility rules under Robolectric: dp to pixel scaling, the orientation reported for
 * tablet widths, the intent built for one manufacturer's auto-start settings, the toggle rules of
 * two custom widgets, and how FreezeBottomViewBehavior pins a bottom view over a NestedScrollView.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import com.obvania.flashlight.widget.CustomRadioBox;
import com.obvania.flashlight.widget.FreezeBottomViewBehavior;
import com.obvania.flashlight.widget.MySwitchButton;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilRulesTest {
    /**
     * Gives the custom widgets built below a Material Components theme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light);

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dpToPxScalesByDensityAndTabletLayoutsCountAsLandscape() {
        // xxhdpi is density 3, so 24 dp gives 72 px.
        assertEquals(72f, DisplayUtils.dpToPx(context, 24), 0.01f);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, DisplayUtils.getOrientation(context));
        // The "+" adds sw600dp to the current qualifiers, and the reported orientation becomes
        // landscape even though the screen stays portrait.
        RuntimeEnvironment.setQualifiers("+sw600dp");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, DisplayUtils.getOrientation(context));
    }

    @Test
    public void xiaomiFallsBackToTheUnpinnedPermissionEditor() {
        ShadowBuild.setManufacturer("Xiaomi");
        // While no activity can handle the manufacturer's intents, no intent is returned.
        assertNull(AutoStartSettings.getAutoStartIntent(context));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        shadowOf(context.getPackageManager())
                .addResolveInfoForIntent(new Intent("miui.intent.action.APP_PERM_EDITOR"), info);
        Intent intent = AutoStartSettings.getAutoStartIntent(context);
        assertEquals("miui.intent.action.APP_PERM_EDITOR", intent.getAction());
        // The intent names no package, so any activity answering the action can take it.
        assertNull(intent.getPackage());
    }

    @Test
    public void switchToggleCanBeBlockedAndRadioBoxNeverToggles() {
        MySwitchButton button = new MySwitchButton(context, null);
        // The switch is not clickable, so taps cannot flip it; toggle is the path under test.
        assertFalse(button.isClickable());
        button.setToggleBlocked(true);
        button.toggle();
        assertFalse(button.isChecked());
        button.setToggleBlocked(false);
        button.toggle();
        assertTrue(button.isChecked());

        CustomRadioBox box = new CustomRadioBox(context, null);
        // The radio box ignores toggle but still honours setChecked.
        box.toggle();
        assertFalse(box.isChecked());
        box.setChecked(true);
        assertTrue(box.isChecked());
    }

    @Test
    public void bottomViewIsPinnedAndPadsTheScrollViewOnceLaidOut() {
        FreezeBottomViewBehavior behavior = new FreezeBottomViewBehavior();
        CoordinatorLayout parent = new CoordinatorLayout(context);
        View child = new View(context);
        NestedScrollView scroll = new NestedScrollView(context);
        child.layout(0, 0, 300, 100);
        // Only a NestedScrollView counts as a dependency; other views are ignored.
        assertFalse(behavior.layoutDependsOn(parent, child, new TextView(context)));
        assertTrue(behavior.layoutDependsOn(parent, child, scroll));

        // The parent is not laid out yet and its height is 0, so the scroll view's padding stays
        // 0.
        behavior.onDependentViewChanged(parent, child, scroll);
        assertEquals(0, scroll.getPaddingBottom());
        parent.layout(0, 0, 300, 1000);
        behavior.onDependentViewChanged(parent, child, scroll);
        // Parent height 1000 minus child height 100 puts the child at y 900, and the scroll view
        // gets bottom padding equal to the child's 100 px height.
        assertEquals(900f, child.getY(), 0f);
        assertEquals(100, scroll.getPaddingBottom());
    }
}
