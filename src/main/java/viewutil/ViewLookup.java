package viewutil;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a view by id among the direct children of a view group, for the view bindings.
 */
public final class ViewLookup {
    private ViewLookup() {
    }

    /**
     * Returns the first direct child of rootView whose subtree holds id, searched with findViewById,
     * or null when rootView is not a ViewGroup or no child holds it.
     */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
