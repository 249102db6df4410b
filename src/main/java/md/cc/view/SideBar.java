/*
 * The view's height is split into 27 equal slices, one per label. Each label is drawn centered in
 * its slice. A touch's y is mapped to a slice index. choose records the highlighted index and is
 * the only state shared by drawing and touch handling. Release or cancel clears the highlight and
 * hides the dialog.
 */
package md.cc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical bar of the letters A to Z and #. Touching or sliding over a letter shows it in the
 * dialog TextView and hands it to the listener, which scrolls the list to that letter.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * -1 means no label is highlighted; otherwise it is an index into LETTERS.
     */
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // For a 540 px tall bar each slice is 540 / 27 = 20 px.
        float singleHeight = (float) getHeight() / LETTERS.length;
        // Text fills 80% of a slice but never exceeds 12 sp; a 20 px slice allows 16 px unless 12
        // sp is smaller.
        paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2;
            // The baseline is the bottom of slice i; with 20 px slices, A sits at y 20 and B at
            // 40.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For y 270 of 540, 0.5 * 27 = 13.5 truncates to 13, which is N. A y at or past the bottom
        // gives 27 or more, which the range check below rejects.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release or cancel the highlight is cleared and the dialog hidden, without
                // calling the listener.
                choose = -1;
                if (textDialog != null) textDialog.setVisibility(View.INVISIBLE);
                invalidate();
                break;
            default:
                // Only a change of letter is reported, so sliding within one letter calls once.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) listener.onTouchingLetterChanged(LETTERS[index]);
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Every event is consumed, so the bar keeps receiving moves after the down.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
