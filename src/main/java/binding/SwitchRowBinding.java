/*
 * Binds an existing switch row. bind looks up seven children in a fixed order and throws a
 * NullPointerException naming the first missing id. Otherwise it casts the root to RelativeLayout
 * and stores all eight views in final fields. SettingsBinding calls it for six of its rows. There
 * is no inflate method, so the row must come from a larger layout or be inflated by the caller.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.obvania.flashlight.R;
import com.obvania.flashlight.widget.MySwitchButton;

public final class SwitchRowBinding {
    /**
     * The MaterialButton found under row_button.
     */
    public final MaterialButton actionButton;
    public final ImageView icon;
    /**
     * Filled from the end_icon view.
     */
    public final ImageView iconTwo;
    /**
     * Cast to MySwitchButton from switch_button, so the view must be of that class.
     */
    public final MySwitchButton switchView;
    /**
     * Filled from the view with id divider, which must therefore be a TextView for the cast in
     * bind to succeed.
     */
    public final TextView labelText;
    public final TextView title;
    private final RelativeLayout rootView;
    /**
     * The RelativeLayout found under row_container.
     */
    public final RelativeLayout rowContainer;

    public static SwitchRowBinding bind(View view) {
        // The first lookup uses the divider id and casts it to TextView. A non-TextView there
        // throws ClassCastException before the other six ids are checked.
        int i = R.id.divider;
        TextView labelText = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
        if (labelText != null) {
            i = R.id.switch_button;
            MySwitchButton switchButton = (MySwitchButton)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
            if (switchButton != null) {
                i = R.id.icon;
                ImageView iconView = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                if (iconView != null) {
                    i = R.id.row_button;
                    MaterialButton actionButton = (MaterialButton)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                    if (actionButton != null) {
                        i = R.id.title;
                        TextView textView = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                        if (textView != null) {
                            i = R.id.row_container;
                            RelativeLayout rowContainer = (RelativeLayout)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                            if (rowContainer != null) {
                                i = R.id.end_icon;
                                ImageView iconTwo = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                if (iconTwo != null) {
                                    // Arguments follow the constructor order: root, label, switch,
                                    // icon, button, title, container, end icon.
                                    SwitchRowBinding switchRowBinding = new SwitchRowBinding((RelativeLayout)view, labelText, switchButton, iconView, actionButton, textView, rowContainer, iconTwo);
                                    return switchRowBinding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with row_container absent, the five lookups before it pass and the message
        // names row_container.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    private SwitchRowBinding(RelativeLayout relativeLayout, TextView textView, MySwitchButton mySwitchButton, ImageView imageView, MaterialButton materialButton, TextView textView2, RelativeLayout relativeLayout2, ImageView imageView2) {
        this.rootView=relativeLayout;
        this.labelText=textView;
        this.switchView=mySwitchButton;
        this.icon=imageView;
        this.actionButton=materialButton;
        this.title=textView2;
        this.rowContainer=relativeLayout2;
        this.iconTwo=imageView2;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
