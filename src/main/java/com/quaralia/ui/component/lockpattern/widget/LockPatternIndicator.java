/*
 * Draws a small 3×3 grid of circles that mirrors the cells picked in a LockPatternView, filling
 * chosen ones and outlining the rest. Sizes come from the measured width and must be recomputed
 * after measuring. onMeasure does that, then repositions the cells created in the constructor.
 * setIndicator and clearIndicator only change each cell's state and request a redraw.
 */
package com.quaralia.ui.component.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quaralia.ui.R;

import java.util.List;

public class LockPatternIndicator extends View {

    /**
     * Inset in pixels kept free on each side; every size and coordinate below is measured inside
     * it.
     */
    public int padding = 2;

    public int width;
    public int height;
    public int radius; // 半径
    public int cellSize; // 大小

    public Paint normalPaint;
    public Paint selectedPaint;

    /**
     * Rows are indexed by i and columns by j; createCells numbers them 1 to 9 in row-major order.
     */
    public Cell[][] cells = new Cell[3][3];

    public LockPatternIndicator(Context context) {

        this(context, null);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        // At construction width and height are still 0, so the cells get coordinates from a zero
        // size until onMeasure lays them out again.
        initialize();
    }

    public final void initialize() {

        computeSizes();
        initPaints();
        createCells();
    }

    /**
     * 创建每个小格的坐标数据
     *
     */
    public final void createCells() {

        // Centre-to-centre spacing. Example: width 100 gives cellSize 32 and radius 12, so dis is
        // 32 + 16 − 12 = 36 and the centres sit at 14, 50 and 86.
        int dis = cellSize + cellSize / 2 - radius;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                Cell cell = new Cell(j * dis + radius + padding, i * dis + radius + padding, i * 3 + j + 1); // x,y,index
                cells[i][j] = cell;
            }
        }
    }

    public final void initPaints() {

        // 正常情况下的画笔
        normalPaint = new Paint();
        normalPaint.setColor(ContextCompat.getColor(getContext(), R.color.blue_78d2f6));
        normalPaint.setStrokeWidth(2f);
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setAntiAlias(true);

        // 被选中的情况下画笔
        selectedPaint = new Paint();
        selectedPaint.setColor(ContextCompat.getColor(getContext(), R.color.blue_01aaee));
        selectedPaint.setStrokeWidth(3f);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setAntiAlias(true);
    }

    /**
     * 获取大小
     */
    public final void computeSizes() {

        // A quarter of the inner width becomes the circle diameter; with width 100 that is 96 / 4
        // = 24, so radius is 12.
        int dis = (width - padding * 2) / 4;
        int height = (this.height - padding * 2) / 3;
        this.radius = dis / 2;
        this.cellSize = (width - padding * 2) / 3;
    }

    /**
     * 计算位置数据
     */
    public final void layoutCells() {

        int dis = cellSize + cellSize / 2 - radius;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                cells[i][j].setX(j * dis + radius + padding);
                cells[i][j].setY(i * dis + radius + padding);
            }
        }

    }

    public void clearIndicator() {

        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                // State 0 is drawn as an outline; postInvalidate is used so this may be called
                // from a non-UI thread.
                cells[i][j].setState(0);
            }
        }
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        drawCells(canvas);
    }

    /**
     * 绘制每个小格
     *
     */

    public final void drawCells(Canvas canvas) {

        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                // Only states 0 and 1 are drawn; a cell with any other state is skipped.
                if (cells[i][j].getState() == 0) {
                    canvas.drawCircle(cells[i][j].getX(), cells[i][j].getY(), radius, normalPaint);
                } else if (cells[i][j].getState() == 1) {
                    canvas.drawCircle(cells[i][j].getX(), cells[i][j].getY(), radius, selectedPaint);
                }

            }
        }

    }

    /**
     * 设置宽高
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
        // Throws for any non-square measurement, so the layout must give this view equal width and
        // height.
        if (width != height) {
            throw new IllegalArgumentException("the width must be equals height");
        }
        computeSizes();
        layoutCells();
        invalidate();
    }

    public void setIndicator(List<LockPatternView.Cell> list) {

        // Marks matching cells by index and never clears the others, so callers run clearIndicator
        // first to drop an earlier selection.
        for (LockPatternView.Cell cel : list) {
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    if (cel.getIndex() == cells[i][j].getIndex()) {
                        cells[i][j].setState(1);
                    }
                }
            }
        }
        postInvalidate();

    }

    /**
     * 单个小格的数据对象
     *
     */
    public class Cell {

        /*
         * 坐标
         */
        public int x;
        public int y;
        /*
         * 状态
         */
        public int state = 0; // 0--默认状态 1--选中状态
        /*
         * 序列
         */
        public int index;

        public Cell(int x, int y, int index) {

            this.x = x;
            this.y = y;
            this.index = index;
        }

        public int getIndex() {

            return index;
        }

        public int getState() {

            return state;
        }

        public int getX() {

            return x;
        }

        public int getY() {

            return y;
        }

        public void setState(int state) {

            this.state = state;
        }

        public void setX(int x) {

            this.x = x;
        }

        public void setY(int y) {

            this.y = y;
        }

    }

}
