/*
 * Static helpers: color state lists come from ContextCompat, drawables from the process-wide
 * ResourceManagerInternal instance in AppCompat; both take a resource id and the Context to
 * resolve it against.
 */
package compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

public final class ResourceCompat {

    public static ColorStateList getColorStateList(Context context, @ColorRes int colorId) {
        return ContextCompat.getColorStateList(context, colorId);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int drawableId) {
        return ResourceManagerInternal.get().getDrawable(context, drawableId);
    }
}
