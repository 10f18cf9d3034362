/*
 * Draws a small 3x3 grid of dots that mirrors a pattern. setIndicator marks the cells of a
 * LockPatternView pattern, and onDraw paints marked dots blue and the rest in the idle colour.
 */
package com.quaralia.ui.component.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quaralia.ui.R;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView.Cell;

import java.util.Arrays;
import java.util.List;

/**
 * 手势缩略图：3x3小点，已选的点填充为蓝色
 */
public class LockPatternIndicator extends View {
    /**
     * Indexed [row][column], each from 0 to 2, like Cell rows and columns.
     */
    private final boolean[][] selected = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears first so that cells from an earlier pattern don't stay marked. Only which cells are
     * used matters here, not their order.
     */
    public void setIndicator(List<Cell> pattern) {
        clear();
        for (Cell cell : pattern) {
            selected[cell.getRow()][cell.getColumn()] = true;
        }
        invalidate();
    }

    public void clear() {
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The grid is a centred square of the shorter side. In a 300x150 view each cell is 50, the
        // grid starts at x 75 and y 0, and each dot's radius is 15.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - cell * 3) / 2;
        float top = (getHeight() - cell * 3) / 2;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                paint.setColor(ContextCompat.getColor(getContext(),
                        selected[row][column] ? R.color.text_blue : R.color.lock_pattern_idle));
                canvas.drawCircle(left + cell * (column + 0.5f), top + cell * (row + 0.5f), cell * 0.3f, paint);
            }
        }
    }
}
