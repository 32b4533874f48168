/*
 * Keeps a child view fixed at the bottom of a CoordinatorLayout and gives the ViewPager2 or
 * NestedScrollView it depends on a bottom padding equal to the child's height, so the last
 * scrolled content is not hidden behind it. The behavior remembers that pair when the dependency
 * changes, and reapplies the padding when the child is laid out again, such as after its height
 * changes.
 */
package com.obvania.flashlight.widget;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

public class FreezeBottomViewBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Both are set together in onDependentViewChanged and read in onLayoutChild; until then
     * onLayoutChild only does the default layout.
     */
    private View scrollView;
    private View bottomView;

    public FreezeBottomViewBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FreezeBottomViewBehavior() {
    }


    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // 观察 ScrollView
        return dependency instanceof ViewPager2 || dependency instanceof NestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // When ViewCompat.isLaidOut(parent) is false, neither the position nor the padding is touched.
        if (ViewCompat.isLaidOut(parent)) {
            // Pin the child to the bottom and pad the scrolling view by the child's height
            child.setY(parent.getBottom() - child.getHeight());
            dependency.setPadding(
                    dependency.getPaddingLeft(),
                    dependency.getPaddingTop(),
                    dependency.getPaddingRight(),
                    child.getHeight()
            );
            if (dependency instanceof ViewPager2 || dependency instanceof NestedScrollView) {
                scrollView = dependency;
                bottomView = child;
            }
        }
        // Returns false even though the child's Y was set directly.
        return false;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, int layoutDirection) {
        boolean result = super.onLayoutChild(coordinatorLayout, child, layoutDirection);
        if (ViewCompat.isLaidOut(coordinatorLayout)) {
            // Only the child recorded as the bottom view updates the padding, so other children
            // using this behavior leave the scroll view unchanged.
            if (scrollView != null && bottomView == child) {
                scrollView.setPadding(
                        scrollView.getPaddingLeft(),
                        scrollView.getPaddingTop(),
                        scrollView.getPaddingRight(),
                        child.getHeight()
                );
            }
        }
        return result;
    }

}
