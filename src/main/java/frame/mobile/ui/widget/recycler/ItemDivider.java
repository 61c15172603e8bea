/*
 * Draws a one-pixel line after each list item. getItemOffsets reserves a pixel of space and onDraw
 * paints into that strip. Both ask horizontal for the direction, so the reserved side and the
 * painted side always match.
 */
package frame.mobile.ui.widget.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel grey line between the rows of a list (below each row, or right of each item of a horizontal list).
 */
public class ItemDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public ItemDivider() {
        paint.setColor(0xFFE5E5E5);
    }

    /**
     * Only a LinearLayoutManager, or a subclass such as GridLayoutManager, set to horizontal
     * counts. Any other manager, or none, gets the below-the-row divider.
     */
    private boolean horizontal(RecyclerView parent) {
        return parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (horizontal(parent)) {
            // A right inset of 1 px for horizontal lists and a bottom inset otherwise; onDraw
            // fills exactly that strip.
            outRect.set(0, 0, 1, 0);
        } else {
            outRect.set(0, 0, 0, 1);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean horizontal = horizontal(parent);
        // Only children currently attached are drawn, so lines follow what is on screen. For
        // example, a row whose bottom is at 120 gets a line filling y 120 to 121.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (horizontal) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
            }
        }
    }
}
