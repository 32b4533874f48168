/*
 * Binds an existing row view with container, divider, icon and title children, using the same ids
 * and field types as SectionRowBinding. bind stops at the first missing id with a
 * NullPointerException naming it. Otherwise the root is cast to RelativeLayout and all five views
 * are stored in final fields. SettingsBinding uses it for third_row and row_four.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvania.flashlight.R;

public final class SimpleRowBinding {
    public final RelativeLayout container;
    public final View divider;
    public final ImageView icon;
    public final TextView title;
    private final RelativeLayout rootView;

    /**
     * Each present child must match its cast (RelativeLayout, ImageView, TextView) or
     * ClassCastException is thrown; divider is left as a plain View.
     */
    public static SimpleRowBinding bind(View view) {
        int i = R.id.container;
        RelativeLayout view1 = (RelativeLayout)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
        if (view1 != null) {
            i = R.id.divider;
            View view2 = androidx.viewbinding.ViewBindings.findChildViewById(view,i);
            if (view2 != null) {
                i = R.id.icon;
                ImageView imageView = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                if (imageView != null) {
                    i = R.id.title;
                    TextView textView = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                    if (textView != null) {
                        // The root cast happens only after all four children are found.
                        SimpleRowBinding simpleRowBinding = new SimpleRowBinding((RelativeLayout)view, view1, view2, imageView, textView);
                        return simpleRowBinding;
                    }
                }
            }
        }
        // Example: with divider absent, i holds R.id.divider and the message names it; icon and
        // title are never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    private SimpleRowBinding(RelativeLayout relativeLayout, RelativeLayout relativeLayout2, View view, ImageView imageView, TextView textView) {
        this.rootView=relativeLayout;
        this.container=relativeLayout2;
        this.divider=view;
        this.icon=imageView;
        this.title=textView;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
