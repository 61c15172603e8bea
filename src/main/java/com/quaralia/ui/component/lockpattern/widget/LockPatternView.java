/*
 * Draws a 3x3 grid of circles sized to the smaller padded side and turns one touch drag into an
 * ordered list of distinct cells. A down event clears the old pattern and tells the listener a
 * drag began. Each down or move point joins the cell whose inner circle it falls in, if that cell
 * is not joined yet. An up event hands the listener a copy of the cells. onDraw reads the pattern,
 * the display mode and the last touch point. clearPattern resets the pattern and the mode, either
 * at once or through the posted runnable.
 */
package com.quaralia.ui.component.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture lock: the finger joins cells into a pattern; the listener hears when a drag
 * starts and gets the joined cells when it ends. setPattern shows it in the normal or error colour.
 */
public class LockPatternView extends View {

    /**
     * Picks the colour onDraw uses for joined cells and their lines.
     */
    public enum DisplayMode {
        DEFAULT, ERROR
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> pattern);
    }

    /**
     * One cell of the grid. index runs 1 to 9 row by row (the indicator matches on it); two cells
     * are equal when they stand at the same place.
     */
    public static class Cell {
        public final int row;
        public final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * For example, row 1, column 2 gives 1*3+2+1 = 6.
         */
        public int getIndex() {
            return row * 3 + column + 1;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            // The index differs for each of the nine cells, so it agrees with equals.
            return getIndex();
        }

        @Override
        public String toString() {
            return String.valueOf(getIndex());
        }
    }

    /**
     * Cells in the order they were joined; addCellAt keeps out duplicates.
     */
    public final List<Cell> pattern = new ArrayList<>();
    public DisplayMode displayMode = DisplayMode.DEFAULT;
    public OnPatternListener onPatternListener;
    public boolean tactileFeedbackEnabled;
    /**
     * Set to -1 while no finger is down; onDraw then leaves out the line that follows the finger.
     */
    public float touchX = -1;
    public float touchY = -1;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept as one instance so removeCallbacks can cancel a clear that is still pending.
     */
    public final Runnable clearRunnable = this::clearPattern;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.onPatternListener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedbackEnabled = enabled;
    }

    /**
     * Only recolours the pattern; the joined cells stay as they are.
     */
    public void setPattern(DisplayMode mode) {
        this.displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        // Cancels a pending delayed clear so it cannot wipe a pattern drawn later.
        removeCallbacks(clearRunnable);
        pattern.clear();
        displayMode = DisplayMode.DEFAULT;
        invalidate();
    }

    public void clearPatternDelayed(long delayMillis) {
        // The old post is removed first, so only the latest delay takes effect.
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, delayMillis);
    }

    public float cellSize() {
        // For example, a padded area of 300 by 330 gives min(300, 330) / 3 = 100 per cell.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    public float centerX(int column) {
        // With no padding and a cell size of 100, column 1 is centred at 150.
        return getPaddingLeft() + cellSize() * (column + 0.5f);
    }

    public float centerY(int row) {
        return getPaddingTop() + cellSize() * (row + 0.5f);
    }

    /**
     * The cell whose inner circle (a third of the cell) holds the point, or null.
     */
    public Cell cellAt(float x, float y) {
        float size = cellSize();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                // Squared distances are compared, so no square root is needed. With a cell size of
                // 100 the hit radius is about 33, so points between the circles hit no cell.
                if (dx * dx + dy * dy <= (size / 3) * (size / 3)) {
                    return new Cell(row, column);
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Also cancels any pending delayed clear from the last attempt.
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // Clearing the touch point makes the next draw drop the line to the finger.
                touchX = -1;
                touchY = -1;
                invalidate();
                // A drag that touched no inner circle gets onPatternStart but no completion. The
                // copy keeps the listener's list apart from later drags.
                if (!pattern.isEmpty() && onPatternListener != null) {
                    onPatternListener.onPatternComplete(new ArrayList<>(pattern));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag is wiped without any completion call.
                clearPattern();
                return true;
            default:
                return false;
        }
    }

    public void addCellAt(float x, float y) {
        // The point is stored even when no cell is hit, so the trailing line follows the finger.
        touchX = x;
        touchY = y;
        Cell cell = cellAt(x, y);
        // A cell passed over again is not added twice. A fast move that skips a cell's inner
        // circle does not join that cell.
        if (cell != null && !pattern.contains(cell)) {
            pattern.add(cell);
            if (tactileFeedbackEnabled) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = cellSize();
        int color = displayMode == DisplayMode.ERROR ? Color.parseColor("#F0504F") : Color.parseColor("#3C8CF0");
        // The stroke scales with the cell, so a cell of 90 gives a stroke of 3.
        paint.setStrokeWidth(size / 30f);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = pattern.contains(new Cell(row, column));
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(selected ? color : Color.LTGRAY);
                // The outline radius of size/3 matches the hit radius in cellAt.
                canvas.drawCircle(centerX(column), centerY(row), size / 3, paint);
                if (selected) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(column), centerY(row), size / 9, paint);
                }
            }
        }
        paint.setColor(color);
        // One segment joins each pair of cells that follow each other in joining order.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        // The line from the last cell to the finger shows only while a touch point is stored.
        if (!pattern.isEmpty() && touchX >= 0) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
    }
}
