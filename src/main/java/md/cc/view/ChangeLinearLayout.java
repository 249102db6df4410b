/*
 * A LinearLayout that reports each size change to one optional listener, after LinearLayout has
 * handled the change. On the first layout Android passes 0 for the old width and height.
 */
package md.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ChangeLinearLayout extends LinearLayout {
    public ChangeLinearLayout(final Context context) {
        super(context);
    }

    public ChangeLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeLinearLayout(final Context context, final AttributeSet attrs, final int defStyleattr) {
        super(context, attrs, defStyleattr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Invoked for every size change, whether width or height changed. The listener can compare
        // old and new heights to tell growth from shrinkage.
        if(null!=listener) listener.onPopWindowSoftInput(w, h, oldw, oldh);
    }
    SizeChangedListener listener;
    public void setSizeChangedListener(SizeChangedListener listener){
        this.listener = listener;
    }
    public interface SizeChangedListener{
        void onPopWindowSoftInput(int w, int h, int oldw, int oldh);
    }
}
