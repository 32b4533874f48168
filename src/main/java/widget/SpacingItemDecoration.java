/*
 * Gives every item except the one at adapter position 0 a left offset of spacing. With spacing 16,
 * three items get offsets 0, 16 and 16, so gaps appear only between neighbours.
 */
package widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given space between neighbouring items of a horizontal list.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view being removed can report NO_POSITION (-1), which is not 0, so it keeps the
        // spacing.
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? 0 : spacing;
    }
}
