/*
 * Adds the given dp as a top offset to every row except adapter position 0, so the gaps fall
 * between rows and none appears above the first.
 */
package com.jalmedor.recycleviewlibrary;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Leaves a gap of the given number of dp between rows. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(Context context, int dp) {
        // Rounded to the nearest pixel: 5 dp at density 1.5 is 7.5, which rounds to 8.
        space = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position gets -1 and so no gap.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space;
        }
    }
}
