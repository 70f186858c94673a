package de.torvaro.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space in dp around the rows of a vertical list, once between two rows.
 */
public class ListSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public ListSpacingDecoration(Context context, int spacingDp) {
        spacing = (int) (spacingDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, parent.getChildAdapterPosition(view) == 0 ? spacing : 0, spacing, spacing);
    }
}
