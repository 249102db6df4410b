/*
 * RecyclerView decoration whose getItemOffsets reserves a gap under each item and whose onDraw
 * fills that gap across the list's padded width before the items are drawn. Both compare the
 * adapter position with the state's item count to skip the last item.
 */
package md.cc.Recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of a vertical list: a gap of spaceDip dp under every item but the last, painted in
 * spaceColor (a colour value, not a resource id).
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private Paint paint = new Paint();

    public ListItemDecoration(Context context, int spaceDip, int spaceColor) {
        // Converts dp to px with rounding: 1dp at density 2.75 gives 3.25, so 3px.
        space = (int) (spaceDip * context.getResources().getDisplayMetrics().density + 0.5f);
        paint.setColor(spaceColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position reports -1, so it gets the gap unless the count is 0.
        outRect.set(0, 0, 0, position == state.getItemCount() - 1 ? 0 : space);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // The strip starts below the child's bottom margin, which is where RecyclerView puts
            // the reserved offset.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + space, paint);
        }
    }
}
