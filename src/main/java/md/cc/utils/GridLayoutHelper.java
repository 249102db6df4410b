/*
 * Builds GridLayout.LayoutParams that place child i at row i / columnCount and column i %
 * columnCount, with cells sized so the columns plus the horizontal gaps between them fill the
 * screen width. mWidth and mHeight start equal, giving square cells, and the setters can change
 * them before params are built. setPlaceHolder fills the rest of a part-filled row with a white
 * view.
 */
package md.cc.utils;

import android.graphics.Color;
import android.support.v7.widget.GridLayout;
import android.view.View;

import com.l1512.frame.utils.HuiToolCtx;

public class GridLayoutHelper {

    private int mColumnCount;       // 列数
    private int mVerticalMargin;    //垂直间隔
    private int mHorizontalMargin;  // 水平间隔
    public int mHeight;             // 高
    public int mWidth;              // 宽

    public GridLayoutHelper(int columnCount, int verticalMargin, int horizontalMargin) {

        this.mColumnCount = columnCount;
        this.mVerticalMargin = verticalMargin;
        this.mHorizontalMargin = horizontalMargin;

        // E.g. screen 1080, 4 columns, gap 12: (1080 - 3 * 12) / 4 = 261 px, integer division
        // dropping any remainder; a columnCount of 0 throws ArithmeticException.
        int width = (HuiToolCtx.getInstance().getScreenWidth() - (mColumnCount - 1) * mHorizontalMargin) / mColumnCount;

        // 正方形处理
        mWidth = width;
        mHeight = width;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public GridLayout.LayoutParams getLayoutParams(int i) {
        GridLayout.Spec rowSpec = GridLayout.spec(i / mColumnCount);
        GridLayout.Spec columnSpec = GridLayout.spec(i % mColumnCount, 1f);

        GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
        // Width 0 with column weight 1 lets GridLayout stretch the columns to share the row width
        // equally, while the height stays fixed.
        params.width = 0;
        params.height = mHeight;
        params.bottomMargin = mVerticalMargin;
        // The first column gets no left margin, so gaps appear only between columns.
        if (i % mColumnCount != 0) {
            params.leftMargin = mHorizontalMargin;
        }

        return params;
    }

    public GridLayout.LayoutParams getLayoutParamsFixed(int i) {
        GridLayout.Spec rowSpec = GridLayout.spec(i / mColumnCount);
        // No weight and a fixed mWidth here, so cells keep their computed size and do not stretch.
        GridLayout.Spec columnSpec = GridLayout.spec(i % mColumnCount);

        GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
        params.width = mWidth;
        params.height = mHeight;
        params.bottomMargin = mVerticalMargin;
        if (i % mColumnCount != 0) {
            params.leftMargin = mHorizontalMargin;
        }

        return params;
    }


    public void setPlaceHolder(int i, GridLayout gridLayout) {
        // When i is a multiple of the column count, no view is added.
        if (i % mColumnCount != 0) {
            // Columns left in i's row; e.g. 4 columns and i = 6: (1 + 1) * 4 - 6 = 2, so the
            // placeholder starts at column 2, spans 2 columns and takes weight 2.
            int rowSpanSize = (i / mColumnCount + 1) * mColumnCount - i;

            GridLayout.Spec rowSpecTemp = GridLayout.spec(i / mColumnCount);
            GridLayout.Spec columSpecTemp = GridLayout.spec(i % mColumnCount, rowSpanSize, rowSpanSize);

            GridLayout.LayoutParams layoutParamsTemp = new GridLayout.LayoutParams(rowSpecTemp, columSpecTemp);
            layoutParamsTemp.width = 0;
            layoutParamsTemp.height = mHeight;
            layoutParamsTemp.bottomMargin = mVerticalMargin;
            layoutParamsTemp.leftMargin = mHorizontalMargin;

            View view = new View(gridLayout.getContext());
            view.setBackgroundColor(Color.WHITE);
            gridLayout.addView(view, layoutParamsTemp);
        }
    }
}
