/*
 * Shows a centered "no data" image or a centered error image over the same area, and shows or
 * hides a separate content view that the caller registers. Both images start hidden. Each show
 * method changes only its own image and the content view, so the caller should call setContentView
 * before either one.
 */
package md.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import md.cc.R;

/**
 * Shows a centered image, for no data or for an error, in place of the content view.
 */
public class EmptyLayout extends FrameLayout {

    private ImageView emptyView;

    private View errorView, contentView;

    public EmptyLayout(Context context) {
        super(context);
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        emptyView = new ImageView(getContext());
        // Both images share one centered, wrap-content params object, so they appear at the same
        // position.
        emptyView.setLayoutParams(params);
        emptyView.setImageResource(R.drawable.data_null);
        emptyView.setVisibility(GONE);
        errorView = new ImageView(getContext());
        errorView.setLayoutParams(params);
        ((ImageView) errorView).setImageResource(R.drawable.frame_failed);
        errorView.setVisibility(GONE);
        // Only the two images are added as children. The content view is kept as a reference.
        addView(emptyView);
        addView(errorView);
    }

    public void setContentView(View view){
        contentView = view;
    }

    public void showEmptyView(boolean b) {
        if (b) {
            emptyView.setVisibility(VISIBLE);
            // Only the empty image is changed here. An error image that is already visible stays
            // visible.
            contentView.setVisibility(GONE);
        } else {
            emptyView.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);
        }
    }

    public void setEmptyViewImage(int resId) {
        // Replaces the default no-data drawable. Visibility does not change.
        emptyView.setImageResource(resId);
    }

    public void showErrorView(boolean b){
        if(b){
            errorView.setVisibility(VISIBLE);
            // Mirrors showEmptyView for the error image. It does not change the empty image.
            contentView.setVisibility(GONE);
        }else {
            errorView.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);
        }
    }

}
