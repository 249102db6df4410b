package md.cc.Recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps of spaceDip dp between the cells of a vertical GridLayoutManager, painted in spaceColor (a
 * colour value). Outer edges get none, and the columns stay the same width; full-width rows
 * (header, footer, paging) get only the gap above them.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private Paint paint = new Paint();
    private Rect bounds = new Rect();

    public GridItemDecoration(Context context, int spaceDip, int spaceColor) {
        space = (int) (spaceDip * context.getResources().getDisplayMetrics().density + 0.5f);
        paint.setColor(spaceColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = manager.getSpanCount();
        int column = params.getSpanIndex();
        int position = parent.getChildAdapterPosition(view);
        // Each column gives up the same share of the gaps: with 4 columns and a 30px gap every
        // cell loses 22.5px in all, split so neighbours add up to 30px.
        int left = column * space / spanCount;
        int right = space - (column + params.getSpanSize()) * space / spanCount;
        int top = position != RecyclerView.NO_POSITION
                && manager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) > 0 ? space : 0;
        outRect.set(left, top, right, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            c.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
            c.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
            c.drawRect(child.getLeft(), bounds.top, child.getRight(), child.getTop(), paint);
        }
    }
}
