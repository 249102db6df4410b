/*
 * A marquee TextView that keeps scrolling its text when it does not really hold focus. It reports
 * itself as always focused and passes focus and window-focus events to TextView only when focus is
 * gained. The view must still be single-line with a repeat limit set, as the class note says.
 */
package md.cc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字跑马灯，使用的时候TextView属性加上android:singleLine = "true"
 * Android:marqueeRepeatLimit="marquee_forever"
 *
 */
public class AlwaysMarqueeTextView extends TextView {
    public AlwaysMarqueeTextView(final Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(final Context context, final AttributeSet attrs, final int defStyleattr) {
        super(context, attrs, defStyleattr);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // A loss of focus is never passed to TextView, so TextView never sees the view lose focus.
        if (focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onWindowFocusChanged(boolean focused) {
        // As with view focus, losing window focus is dropped so TextView only sees window focus
        // being gained.
        if (focused)
            super.onWindowFocusChanged(focused);
    }

    @Override
    public boolean isFocused() {
        // TextView checks this when deciding whether to run the marquee, so returning true lets it
        // scroll without the user focusing the view.
        return true;
    }
}
