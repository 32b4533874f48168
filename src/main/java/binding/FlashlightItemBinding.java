/*
 * Gives typed access to the children of the flashlight_item layout. Both inflate overloads create
 * that layout and pass its root to bind. bind looks up twelve children by id in a fixed order and
 * throws a NullPointerException naming the first id it cannot find. Only when every lookup returns
 * a view does bind cast the root to RelativeLayout and call the private constructor, which copies
 * the views into final fields. Callers then read the public fields directly and use getRoot to
 * place the item on screen.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvania.flashlight.R;

public final class FlashlightItemBinding {
    public final ImageView iconArrow;
    public final ImageView iconBadge;
    public final ImageView iconExtra;
    /**
     * Filled from the view with id container, not from an id matching the field name. bind casts
     * it to ImageView, so that view must be an ImageView or bind throws ClassCastException.
     */
    public final ImageView iconLeft;
    public final ImageView iconRight;
    public final ImageView iconTop;
    /**
     * Holds the same object as rowEnd, because bind passes the cast root for both parameters.
     */
    private final RelativeLayout rootView;
    public final RelativeLayout rowBottom;
    /**
     * This is the item's root, so changing rowEnd changes the whole item, just as changing
     * getRoot() would.
     */
    public final RelativeLayout rowEnd;
    /**
     * Filled from the view with id content.
     */
    public final RelativeLayout rowStart;
    /**
     * Kept as a plain View from item_divider, so no cast can fail for it.
     */
    public final View divider;
    public final View separator;
    public final TextView subtitleText;
    /**
     * Typed as AppCompatTextView from item_title, while subtitleText is a plain TextView.
     */
    public final AppCompatTextView titleText;

    public static FlashlightItemBinding bind(View view) {
        // i is set before each lookup. When a lookup returns null, control falls through every
        // enclosing if to the throw with i still holding that id.
        int i = R.id.container;
        ImageView iconLeft = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
        if (iconLeft != null) {
            i = R.id.icon_right;
            ImageView iconRight = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
            if (iconRight != null) {
                i = R.id.item_divider;
                View view3 = androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                if (view3 != null) {
                    i = R.id.icon_top;
                    ImageView view4 = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                    if (view4 != null) {
                        i = R.id.separator;
                        View separator = androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                        if (separator != null) {
                            i = R.id.content;
                            RelativeLayout view5 = (RelativeLayout)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                            if (view5 != null) {
                                // The root is cast here, between the content and icon_extra
                                // lookups. A root that is not a RelativeLayout therefore throws
                                // ClassCastException before the remaining children are checked.
                                RelativeLayout view6 = (RelativeLayout)view;
                                i = R.id.icon_extra;
                                ImageView view7 = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                if (view7 != null) {
                                    i = R.id.item_title;
                                    AppCompatTextView ctv = (AppCompatTextView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                    if (ctv != null) {
                                        i = R.id.item_subtitle;
                                        TextView subtitleText = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                        if (subtitleText != null) {
                                            i = R.id.icon_badge;
                                            ImageView iconBadge = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                            if (iconBadge != null) {
                                                i = R.id.row_bottom;
                                                RelativeLayout latout = (RelativeLayout)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                if (latout != null) {
                                                    i = R.id.icon_arrow;
                                                    ImageView imageView = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                    if (imageView != null) {
                                                        // Arguments follow the constructor's parameter
                                                        // order, not the names of the lookup ids; view6
                                                        // fills both rootView and rowEnd.
                                                        FlashlightItemBinding flashlightItemBinding = new FlashlightItemBinding(view6, iconLeft, iconRight, view3, view4, separator, view5, view6, view7, ctv, subtitleText, iconBadge, latout, imageView);
                                                        return flashlightItemBinding;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if only icon_badge is missing, the nine lookups before it succeed and i equals
        // R.id.icon_badge. The message then ends with that id's full resource name from
        // getResources().getResourceName.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    /**
     * Inflates with no parent and without attaching, so the root has no layout params until it is
     * added somewhere.
     */
    public static FlashlightItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater,null,false);
    }

    public static FlashlightItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Passing viewGroup with attachToRoot false lets LayoutInflater build layout params from
        // the parent while leaving the new view detached. Attaching is left to the step below.
        View inflate = layoutInflater.inflate(R.layout.flashlight_item,viewGroup,false);
        if (z) {
            // With z true, viewGroup must be non-null or this throws NullPointerException; the
            // one-argument overload passes false to skip it.
            viewGroup.addView(inflate);
        }
        // bind runs after attaching, so if a child is missing the exception comes with the view
        // already added to viewGroup.
        return bind(inflate);
    }

    /**
     * Private, so only bind can build an instance, after its null checks.
     */
    private FlashlightItemBinding(RelativeLayout rootView, ImageView iconLeft, ImageView iconRight, View divider, ImageView iconTop, View separator, RelativeLayout rowStart, RelativeLayout rowEnd, ImageView iconExtra, AppCompatTextView titleText, TextView subtitleText, ImageView iconBadge, RelativeLayout rowBottom, ImageView iconArrow) {
        this.rootView=rootView;
        this.iconLeft=iconLeft;
        this.iconRight=iconRight;
        this.divider=divider;
        this.iconTop=iconTop;
        this.separator=separator;
        this.rowStart=rowStart;
        this.rowEnd=rowEnd;
        this.iconExtra=iconExtra;
        this.titleText=titleText;
        this.subtitleText=subtitleText;
        this.iconBadge=iconBadge;
        this.rowBottom=rowBottom;
        this.iconArrow=iconArrow;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
