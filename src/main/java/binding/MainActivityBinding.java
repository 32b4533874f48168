/*
 * Gives typed access to the children of the main_activity layout. Either inflate overload creates
 * the layout and passes its root to bind. bind looks up eighteen children by id one after another
 * and stops with a NullPointerException at the first that is absent. Only after all eighteen are
 * found does bind cast the root to CoordinatorLayout and pass everything to the private
 * constructor, which stores each view in a final field. The root is reached through getRoot and
 * each child through a public field.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.obvania.flashlight.R;

public final class MainActivityBinding {
    /**
     * Found under action_button and cast to MaterialButton, so that view must be a MaterialButton.
     */
    public final MaterialButton actionButton;
    public final MaterialCardView infoCard;
    public final ImageView iconFour;
    public final ImageView iconOne;
    public final ImageView iconThree;
    public final ImageView iconTwo;
    /**
     * Filled from the view with id content, cast to FrameLayout.
     */
    public final FrameLayout frameContainer;
    /**
     * A ConstraintLayout Guideline from the guideline id. It is the first lookup, so its absence
     * is reported before any other.
     */
    public final Guideline guideline;
    public final RelativeLayout contentRow;
    public final RelativeLayout footerRow;
    /**
     * The view passed to bind. It is cast to CoordinatorLayout only in the final return, so its
     * type is checked after every child lookup has passed.
     */
    private final CoordinatorLayout rootView;
    public final TextView labelFive;
    public final TextView labelFour;
    public final TextView labelOne;
    public final TextView labelSeven;
    public final TextView labelSix;
    public final TextView labelThree;
    public final TextView labelTwo;
    /**
     * Found under toolbar, the last lookup in bind.
     */
    public final MaterialToolbar toolbar;

    /**
     * Expects a view inflated from main_activity, or one with the same ids beneath it. Each found
     * child is cast to the exact type of its field, so a view of another type throws
     * ClassCastException instead of the NullPointerException used for absent ids.
     */
    public static MainActivityBinding bind(View view) {
        // i always names the lookup in progress, which lets the single throw below report
        // whichever id failed.
        int i = R.id.guideline;
        Guideline view2 = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
        if (view2 != null) {
            i = R.id.content_row;
            RelativeLayout relativeLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
            if (relativeLayout != null) {
                i = R.id.action_button;
                MaterialButton materialButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                if (materialButton != null) {
                    i = R.id.icon_one;
                    ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                    if (imageView != null) {
                        i = R.id.icon_two;
                        ImageView imageView2 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                        if (imageView2 != null) {
                            i = R.id.icon_three;
                            ImageView imageView3 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                            if (imageView3 != null) {
                                i = R.id.icon_four;
                                ImageView imageView4 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                if (imageView4 != null) {
                                    i = R.id.label_one;
                                    TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                    if (textView != null) {
                                        i = R.id.label_two;
                                        TextView textView2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                        if (textView2 != null) {
                                            i = R.id.label_three;
                                            TextView textView3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                            if (textView3 != null) {
                                                i = R.id.label_four;
                                                TextView textView4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                if (textView4 != null) {
                                                    i = R.id.label_five;
                                                    TextView textView5 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                    if (textView5 != null) {
                                                        i = R.id.info_card;
                                                        // info_card is looked up between label_five and
                                                        // label_six. The order decides only which missing id
                                                        // is reported first when several are absent.
                                                        MaterialCardView materialCardView = (MaterialCardView) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                        if (materialCardView != null) {
                                                            i = R.id.label_six;
                                                            TextView textView6 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                            if (textView6 != null) {
                                                                i = R.id.content;
                                                                FrameLayout frameLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                                if (frameLayout != null) {
                                                                    i = R.id.footer_row;
                                                                    RelativeLayout relativeLayout2 = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                                    if (relativeLayout2 != null) {
                                                                        i = R.id.label_seven;
                                                                        TextView textView7 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                                        if (textView7 != null) {
                                                                            i = R.id.toolbar;
                                                                            MaterialToolbar materialToolbar = (MaterialToolbar) androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                                            if (materialToolbar != null) {
                                                                                // The root cast and the constructor call happen only
                                                                                // here, after all eighteen checks. Arguments must
                                                                                // stay in the constructor's parameter order: many
                                                                                // share a type, so a swap would compile but put
                                                                                // views in the wrong fields.
                                                                                return new MainActivityBinding((CoordinatorLayout) view, view2, relativeLayout, materialButton,imageView,imageView2,imageView3,imageView4,textView,textView2,textView3,textView4,textView5,materialCardView,textView6,frameLayout,relativeLayout2,textView7, materialToolbar);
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
                            }
                        }
                    }
                }
            }
        }
        // Example: if label_three and toolbar are both missing, lookups stop at label_three. The
        // message names only label_three, and toolbar is never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Creates the layout with no parent and without attaching it.
     */
    public static MainActivityBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater,null,false);
    }

    public static MainActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false here. A given parent only supplies layout params, and
        // attaching is done below.
        View inflate = layoutInflater.inflate(R.layout.main_activity, viewGroup,false);
        if (z) {
            // Requires a non-null viewGroup when z is true, otherwise addView throws
            // NullPointerException.
            viewGroup.addView(inflate);
        }
        // Binding happens after any attach, so a failed lookup leaves the view already added to
        // viewGroup.
        return bind(inflate);
    }

    /**
     * Private, so instances come only from bind once every child has been found.
     */
    private MainActivityBinding(CoordinatorLayout coordinatorLayout, Guideline guideline, RelativeLayout relativeLayout, MaterialButton materialButton, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, MaterialCardView materialCardView, TextView textView6, FrameLayout frameLayout, RelativeLayout relativeLayout2, TextView textView7, MaterialToolbar materialToolbar) {
        this.rootView=coordinatorLayout;
        this.guideline=guideline;
        this.contentRow=relativeLayout;
        this.actionButton=materialButton;
        this.iconOne=imageView;
        this.iconTwo=imageView2;
        this.iconThree=imageView3;
        this.iconFour=imageView4;
        this.labelOne=textView;
        this.labelTwo=textView2;
        this.labelThree=textView3;
        this.labelFour=textView4;
        this.labelFive=textView5;
        this.infoCard=materialCardView;
        this.labelSix=textView6;
        this.frameContainer=frameLayout;
        this.footerRow=relativeLayout2;
        this.labelSeven=textView7;
        this.toolbar=materialToolbar;
    }

    /**
     * Returns the CoordinatorLayout root, the view a caller places on screen with all bound
     * children inside it.
     */
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
