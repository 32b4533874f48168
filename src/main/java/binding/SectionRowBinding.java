/*
 * Binds an existing row view that must hold container, divider, icon and title children, storing
 * them with the root in final fields. bind throws a NullPointerException naming the first id it
 * cannot find. There is no inflate method, so callers such as SettingsBinding pass in views
 * inflated as part of a larger layout.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvania.flashlight.R;

public final class SectionRowBinding {
    public final RelativeLayout container;
    public final View divider;
    public final ImageView icon;
    public final TextView title;
    private final RelativeLayout rootView;

    /**
     * Casts container to RelativeLayout, icon to ImageView and title to TextView, so a view of
     * another type throws ClassCastException even when present.
     */
    public static SectionRowBinding bind(View view) {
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
                        // The root is cast to RelativeLayout only here, after all four lookups
                        // succeed.
                        SectionRowBinding sectionRowBinding = new SectionRowBinding((RelativeLayout)view, view1, view2, imageView, textView);
                        return sectionRowBinding;
                    }
                }
            }
        }
        // i still holds the id of the failed lookup, for example R.id.icon if container and
        // divider were found but icon was not.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    private SectionRowBinding(RelativeLayout relativeLayout, RelativeLayout relativeLayout2, View view, ImageView imageView, TextView textView) {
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
