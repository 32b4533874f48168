/*
 * Binds a section header whose views already exist. There is no inflate method, so the caller
 * supplies the root, as SettingsBinding does for three included headers. bind checks six children
 * and throws a NullPointerException naming the first missing id; otherwise it stores them with the
 * cast root in final fields.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvania.flashlight.R;

/**
 * Binding for a section header layout. All six children are required, so every field is non-null.
 */
public final class SectionHeaderBinding {
    public final RelativeLayout container;
    public final View divider;
    public final ImageView icon;
    /**
     * Filled from the view with id subtitle.
     */
    public final TextView summary;
    public final TextView title;
    // the "new" dot beside the title
    public final ImageView badge;
    /**
     * The root passed to bind, read through getRoot.
     */
    private final RelativeLayout rootView;

    /**
     * Lookups run in a fixed order and stop at the first null. The root is cast to RelativeLayout
     * only after all six succeed.
     */
    public static SectionHeaderBinding bind(View view) {
        // Each lookup first stores its id in i so the throw below can name the missing one.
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
                        i = R.id.subtitle;
                        TextView textView1 = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                        if (textView1 != null) {
                            i = R.id.icon_badge;
                            ImageView imageView2 = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                            if (imageView2 != null) {
                                // Arguments match the constructor's order: root, container,
                                // divider, icon, title, subtitle view, badge.
                                SectionHeaderBinding sectionHeaderBinding = new SectionHeaderBinding((RelativeLayout)view, view1, view2, imageView, textView, textView1, imageView2);
                                return sectionHeaderBinding;
                            }
                        }
                    }
                }
            }
        }
        // Example: with the icon_badge child absent, the five earlier lookups pass and the message
        // names icon_badge.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Private, so a binding is only made by bind after all checks.
     */
    private SectionHeaderBinding(RelativeLayout relativeLayout, RelativeLayout relativeLayout2, View view, ImageView imageView, TextView textView, TextView textView2, ImageView imageView2) {
        this.rootView=relativeLayout;
        this.container=relativeLayout2;
        this.divider=view;
        this.icon=imageView;
        this.title=textView;
        this.summary=textView2;
        this.badge=imageView2;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
