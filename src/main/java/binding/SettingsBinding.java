/*
 * Gives typed access to the settings layout, including rows and headers that are themselves bound
 * by SwitchRowBinding, SimpleRowBinding, SectionRowBinding and SectionHeaderBinding. bind looks up
 * twenty-two children in a fixed order, and fourteen of them go at once to the matching nested
 * bind, which checks that row's own children. A missing top-level id ends bind with a
 * NullPointerException naming it; a missing inner id throws from the nested bind instead. Once all
 * are found, the root is cast to CoordinatorLayout and the private constructor stores the views
 * and nested bindings in final fields.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;
import com.obvania.flashlight.R;

public final class SettingsBinding {
    /**
     * Bound from first_row through SwitchRowBinding, the first lookup in bind.
     */
    public final SwitchRowBinding firstRow;
    public final SwitchRowBinding fourthRow;
    public final SwitchRowBinding fifthRow;
    /**
     * SectionRowBinding bound from the row_one view.
     */
    public final SectionRowBinding rowOne;
    public final SwitchRowBinding rowThree;
    /**
     * Filled from the row_two view, bound as a SectionRowBinding.
     */
    public final SectionRowBinding rateRow;
    public final SectionRowBinding sixthRow;
    /**
     * The MaterialCardView found under settings_card.
     */
    public final MaterialCardView infoCard;
    public final Slider brightnessSlider;
    /**
     * SectionHeaderBinding for the section_two view.
     */
    public final SectionHeaderBinding sectionTwo;
    public final MaterialToolbar toolbar;
    public final RecyclerView recyclerView;
    /**
     * The RelativeLayout found under the content id.
     */
    public final RelativeLayout adContainer;
    public final SwitchRowBinding rowFive;
    public final SimpleRowBinding rowFour;
    public final ScrollView scrollView;
    /**
     * Bound from section_three, whose nested bind runs as the last constructor argument.
     */
    public final SectionHeaderBinding sectionThree;
    /**
     * Bound from second_row as a SwitchRowBinding.
     */
    public final SwitchRowBinding rowTwo;
    /**
     * SectionHeaderBinding for the section_one view.
     */
    public final SectionHeaderBinding sectionHeader;
    public final SimpleRowBinding thirdRow;
    private final CoordinatorLayout rootView;
    /**
     * Slider found under volume_slider; brightnessSlider comes from brightness_slider.
     */
    public final Slider volumeSlider;
    /**
     * The ImageView found under the image id.
     */
    public final ImageView imageView;

    /**
     * Expects the root of the settings layout. Each included row is bound as soon as it is found,
     * so an inner failure stops bind before any later top-level id is checked.
     */
    public static SettingsBinding bind(View view) {
        // i names the top-level lookup in progress. Nested binds keep their own i, so this one
        // never holds an inner id.
        int i = R.id.first_row;
        View view1 = androidx.viewbinding.ViewBindings.findChildViewById(view,i);
        if (view1 != null) {
            // The nested bind casts view1 to RelativeLayout and checks its seven children; any
            // exception it throws passes straight out of this bind.
            SwitchRowBinding bind = SwitchRowBinding.bind(view1);
            i = R.id.second_row;
            View view2 = androidx.viewbinding.ViewBindings.findChildViewById(view,i);
            if (view2 != null) {
                SwitchRowBinding bind2 = SwitchRowBinding.bind(view2);
                i = R.id.third_row;
                View view3 = androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                if (view3 != null) {
                    // third_row is bound as a SimpleRowBinding, so it needs container, divider,
                    // icon and title children rather than the switch row's set.
                    SimpleRowBinding bind3 = SimpleRowBinding.bind(view3);
                    i = R.id.brightness_slider;
                    // Sliders are cast straight to the Material Slider type; no nested binding is
                    // made for them.
                    Slider slider = (Slider)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                    if (slider != null) {
                        i = R.id.fourth_row;
                        View view4 = androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                        if (view4 != null) {
                            SwitchRowBinding bind4 = SwitchRowBinding.bind(view4);
                            i = R.id.fifth_row;
                            View view5 = androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                            if (view5 != null) {
                                SwitchRowBinding bind5 = SwitchRowBinding.bind(view5);
                                i = R.id.sixth_row;
                                View view6 = androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                if (view6 != null) {
                                    // sixth_row needs the same four children as a simple row but
                                    // is bound with SectionRowBinding.
                                    SectionRowBinding bind6 = SectionRowBinding.bind(view6);
                                    i = R.id.settings_card;
                                    MaterialCardView materialCardView = (MaterialCardView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                    if (materialCardView != null) {
                                        i = R.id.image;
                                        ImageView imageView = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                        if (imageView != null) {
                                            i = R.id.section_one;
                                            View view7 = androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                            if (view7 != null) {
                                                // The section_one header must hold all six header
                                                // children, or SectionHeaderBinding.bind throws
                                                // before content is looked up.
                                                SectionHeaderBinding bind7 = SectionHeaderBinding.bind(view7);
                                                i = R.id.content;
                                                // The content id is bound to the adContainer field.
                                                RelativeLayout relativeLayout = (RelativeLayout)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                if (relativeLayout != null) {
                                                    i = R.id.row_one;
                                                    View view8 = androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                    if (view8 != null) {
                                                        SectionRowBinding bind8 = SectionRowBinding.bind(view8);
                                                        i = R.id.row_two;
                                                        View view9 = androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                        if (view9 != null) {
                                                            // row_two ends up in the rateRow field.
                                                            SectionRowBinding bind9 = SectionRowBinding.bind(view9);
                                                            i = R.id.recycler_view;
                                                            RecyclerView recyclerView = (RecyclerView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                            if (recyclerView != null) {
                                                                i = R.id.row_three;
                                                                View view10 = androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                                if (view10 != null) {
                                                                    // row_three and row_five are switch rows, each bound
                                                                    // like first_row with its own seven-child check.
                                                                    SwitchRowBinding bind10 = SwitchRowBinding.bind(view10);
                                                                    i = R.id.scroll_view;
                                                                    ScrollView scrollView = (ScrollView)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                                    if (scrollView != null) {
                                                                        i = R.id.row_four;
                                                                        View view11 = androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                                        if (view11 != null) {
                                                                            SimpleRowBinding bind11 = SimpleRowBinding.bind(view11);
                                                                            i = R.id.volume_slider;
                                                                            Slider slider2 = (Slider)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                                            if (slider2 != null) {
                                                                                i = R.id.section_two;
                                                                                View view12 = androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                                                if (view12 != null) {
                                                                                    SectionHeaderBinding bind12 = SectionHeaderBinding.bind(view12);
                                                                                    i = R.id.toolbar;
                                                                                    MaterialToolbar materialToolbar = (MaterialToolbar)androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                                                    if (materialToolbar != null) {
                                                                                        i = R.id.row_five;
                                                                                        View view13 = androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                                                        if (view13 != null) {
                                                                                            SwitchRowBinding bind13 = SwitchRowBinding.bind(view13);
                                                                                            i = R.id.section_three;
                                                                                            View view14 = androidx.viewbinding.ViewBindings.findChildViewById(view,i);
                                                                                            if (view14 != null) {
                                                                                                // Java evaluates arguments left to right, so the
                                                                                                // root is cast to CoordinatorLayout before
                                                                                                // SectionHeaderBinding.bind(view14) runs. A wrong
                                                                                                // root type therefore throws ClassCastException
                                                                                                // before section_three's children are checked.
                                                                                                // Argument order must match the constructor's;
                                                                                                // several share a type, so a swap would compile but
                                                                                                // misplace rows.
                                                                                                SettingsBinding binding = new SettingsBinding((CoordinatorLayout)view, bind, bind2, bind3, slider, bind4, bind5, bind6, materialCardView, imageView, bind7, relativeLayout, bind8, bind9, recyclerView, bind10, scrollView, bind11, slider2, bind12, materialToolbar, bind13, SectionHeaderBinding.bind(view14));
                                                                                                return binding;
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
                    }
                }
            }
        }
        // Reached only for a top-level miss. Example: if row_four is absent the message names
        // row_four. If row_four exists but lacks its icon child, the exception comes from
        // SimpleRowBinding.bind and names icon.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Creates the layout with no parent and without attaching it.
     */
    public static SettingsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater,null,false);
    }

    public static SettingsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false; a non-null viewGroup only supplies layout params here.
        View inflate = layoutInflater.inflate(R.layout.settings,viewGroup,false);
        if (z) {
            // When z is true, viewGroup must be non-null or addView throws NullPointerException.
            viewGroup.addView(inflate);
        }
        // Nested bindings are created here too, so all fourteen included rows and headers are
        // checked on every inflate.
        return bind(inflate);
    }

    /**
     * Private, so instances exist only after bind has found every view and bound every nested row.
     */
    private SettingsBinding(CoordinatorLayout coordinatorLayout, SwitchRowBinding switchRowBinding, SwitchRowBinding switchRowBinding2, SimpleRowBinding simpleRowBinding, Slider slider, SwitchRowBinding switchRowBinding3, SwitchRowBinding switchRowBinding4, SectionRowBinding sectionRowBinding, MaterialCardView materialCardView, ImageView imageView, SectionHeaderBinding sectionHeaderBinding, RelativeLayout relativeLayout, SectionRowBinding sectionRowBinding2, SectionRowBinding sectionRowBinding3, RecyclerView recyclerView, SwitchRowBinding switchRowBinding5, ScrollView scrollView, SimpleRowBinding simpleRowBinding2, Slider slider2, SectionHeaderBinding sectionHeaderBinding2, MaterialToolbar materialToolbar, SwitchRowBinding switchRowBinding6, SectionHeaderBinding sectionHeaderBinding3) {
        this.rootView=coordinatorLayout;
        this.firstRow=switchRowBinding;
        this.rowTwo=switchRowBinding2;
        this.thirdRow=simpleRowBinding;
        this.brightnessSlider=slider;
        this.fourthRow=switchRowBinding3;
        this.fifthRow=switchRowBinding4;
        this.sixthRow=sectionRowBinding;
        this.infoCard=materialCardView;
        this.imageView=imageView;
        this.sectionHeader=sectionHeaderBinding;
        this.adContainer=relativeLayout;
        this.rowOne=sectionRowBinding2;
        this.rateRow=sectionRowBinding3;
        this.recyclerView=recyclerView;
        this.rowThree=switchRowBinding5;
        this.scrollView=scrollView;
        this.rowFour=simpleRowBinding2;
        this.volumeSlider=slider2;
        this.sectionTwo=sectionHeaderBinding2;
        this.toolbar=materialToolbar;
        this.rowFive=switchRowBinding6;
        this.sectionThree=sectionHeaderBinding3;
    }

    /**
     * Returns the CoordinatorLayout root; nested bindings expose their own roots through their
     * getRoot methods.
     */
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
