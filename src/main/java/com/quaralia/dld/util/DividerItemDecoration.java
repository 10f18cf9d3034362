/*
 * Reserves one pixel to the right of and below each grid cell in getItemOffsets and paints those
 * same strips in onDraw. Cells in the last row get no bottom strip.
 */
package com.quaralia.dld.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.workplatform.dld.shanghai.R;

/**
 * 网格分隔线：每格右侧和下方各一条 1px 线；count 为构造时的条目数，其最后一行不画下方的线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int count;

    public DividerItemDecoration(Context context, int count) {
        this.count = count;
        paint.setColor(ContextCompat.getColor(context, R.color.dld_divider));
    }

    private boolean inLastRow(int position, RecyclerView parent) {
        // Any layout manager other than GridLayoutManager is treated as a single column.
        int span = parent.getLayoutManager() instanceof GridLayoutManager ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // The last row holds (count - 1) % span + 1 items. With 7 items and 3 columns it holds 1,
        // so only position 6 counts; with 6 items it holds 3, positions 3 to 5. An empty list or
        // NO_POSITION (-1) gives false.
        return count > 0 && position >= count - ((count - 1) % span + 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 1, inLastRow(parent.getChildAdapterPosition(view), parent) ? 0 : 1);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom(), paint);
            if (!inLastRow(parent.getChildAdapterPosition(child), parent)) {
                // The bottom strip runs to getRight() + 1, so it also fills the corner under the
                // right strip.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + 1, child.getBottom() + 1, paint);
            }
        }
    }
}
