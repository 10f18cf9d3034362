/*
 * Tracks a finger over a 3x3 grid, records the cells it passes in order, and reports the pattern
 * to an OnPatternListener when the finger lifts. addCell fills both pattern and the parallel
 * selected table, and also takes in any skipped middle cell. onDraw reads the same state to draw
 * the joining lines, a line to the finger while drawing, and the cells in the DisplayMode colour.
 * The owner shows a result with setPattern and resets the view with clearPattern, either directly
 * or after a delay.
 */
package com.quaralia.ui.component.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quaralia.ui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3x3手势绘制控件：抬手时把按顺序连过的点交给监听
 */
public class LockPatternView extends View {

    /**
     * One instance per row and column, so patterns compare with equals.
     */
    public static final class Cell {
        /**
         * Filled once by the static block, so of always returns the same object for a given row
         * and column. Indexes outside 0 to 2 throw.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public enum DisplayMode {
        DEFAULT, ERROR
    }

    public interface OnPatternListener {
        /**
         * The pattern is a copy the listener may keep.
         */
        void onPatternDetected(List<Cell> pattern);

        /**
         * A touch that started on no cell cleared the pattern.
         */
        void onPatternCleared();
    }

    /**
     * pattern keeps the order and selected answers membership; addCell and clearPattern keep the
     * two in step.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnPatternListener listener;
    private boolean tactileFeedback;
    /**
     * Set from a down on a cell until clearPattern. Moves add cells only while it is set.
     */
    private boolean inProgress;
    /**
     * The last touch point, which onDraw uses for the line from the last cell to the finger.
     */
    private float touchX;
    private float touchY;

    /**
     * A single instance, so that removeCallbacks can cancel a pending clear by reference.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    /**
     * Shows the current pattern in the given mode: DEFAULT in blue, ERROR in red.
     */
    public void setPattern(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        // Drops any pending delayed clear so it cannot wipe a pattern drawn after this call.
        removeCallbacks(clearRunnable);
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        displayMode = DisplayMode.DEFAULT;
        inProgress = false;
        invalidate();
    }

    public void clearPatternAfter(int millis) {
        // Replaces any earlier pending clear, so only the latest delay counts. A new touch also
        // cancels it through clearPattern.
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, millis);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        // The offset centres the grid when the view isn't square. In a 300x300 view, column 2 sits
        // at 100 * 2.5 = 250.
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (row + 0.5f);
    }

    private Cell hitCell(float x, float y) {
        // The hit area is a square of half-side 0.35 cell around each centre, so touches between
        // cells hit nothing. With 100-wide cells, a touch 36 off a centre on either axis misses.
        float radius = cellSize() * 0.35f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (Math.abs(x - centerX(column)) < radius && Math.abs(y - centerY(row)) < radius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // A straight jump over an unused middle cell takes that cell too.
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int rowGap = cell.row - last.row;
            int columnGap = cell.column - last.column;
            // Even gaps on both axes mean a middle cell exists: (0,0) to (0,2) gives (0,1), and
            // (2,0) to (0,0) gives (1,0) because -2/2 is -1. (0,0) to (1,2) has an odd gap and
            // adds nothing. The middle cell is adjacent to last, so the recursion stops after one
            // step.
            if (rowGap % 2 == 0 && columnGap % 2 == 0) {
                Cell middle = Cell.of(last.row + rowGap / 2, last.column + columnGap / 2);
                if (!selected[middle.row][middle.column]) {
                    addCell(middle);
                }
            }
        }
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        Cell cell = hitCell(touchX, touchY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every down starts a new pattern. A down away from every cell tells the listener
                // the old pattern is gone, and nothing is drawn until the next down on a cell.
                clearPattern();
                if (cell != null) {
                    inProgress = true;
                    addCell(cell);
                } else if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Used cells are skipped, so each cell appears at most once in a pattern.
                if (inProgress && cell != null && !selected[cell.row][cell.column]) {
                    addCell(cell);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    inProgress = false;
                    if (listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
            default:
                // Any other action is left unconsumed and does not redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = ContextCompat.getColor(getContext(),
                displayMode == DisplayMode.ERROR ? R.color.red_warning : R.color.text_blue);
        float size = cellSize();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size * 0.05f);
        paint.setColor(color);
        // Lines are drawn first so that the cell circles drawn afterwards cover their ends.
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
        }
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Used cells get a ring of radius 0.3 cell plus a dot of 0.12 in the mode colour.
                // Unused cells get an idle-coloured dot of 0.08.
                if (selected[row][column]) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(color);
                    canvas.drawCircle(centerX(column), centerY(row), size * 0.3f, paint);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(column), centerY(row), size * 0.12f, paint);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(ContextCompat.getColor(getContext(), R.color.lock_pattern_idle));
                    canvas.drawCircle(centerX(column), centerY(row), size * 0.08f, paint);
                }
            }
        }
    }
}
