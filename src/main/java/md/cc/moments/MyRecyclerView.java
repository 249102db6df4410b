/*
 * A RecyclerView that watches each touch gesture in dispatchTouchEvent to drive a pull-down header
 * and a refresh spinner. setZoomImageView must be called first to supply the header view and the
 * two icons. It stores half the header's top margin in mTopMargin, which downward moves then
 * increase and ResetAnimation eases back. Vertical movement goes to the ScrollListener as
 * distances from the gesture's start. On finger-up with a header set, the spinner starts and
 * RefreshListener.refresh fires when imageY, set from outside, is above 99, and isRefresh(true)
 * stops and hides the icons afterwards.
 */
package md.cc.moments;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.l1512.frame.utils.HuiToolCtx;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }

    private RefreshListener refreshListener;
    /**
     * Null until setMove is called, and the downward-move branch unboxes it when a header is set,
     * so setMove must run before the first such move.
     */
    private Boolean move;

    private Bitmap bitmap;
    ScrollListener scrollListener;
    /**
     * Starts true so the very first event records the start Y; ACTION_UP and ACTION_CANCEL set it
     * back to true.
     */
    public boolean action_down = true;
    /**
     * Supplied through setImageY; on ACTION_UP a value above 99 triggers the spinner and the
     * refresh callback.
     */
    private float imageY;
    /**
     * When true, ACTION_UP returns false instead of reaching the normal RecyclerView handling.
     */
    public boolean refresh;
    /**
     * When true, events that leave the switch without returning, such as ACTION_DOWN and
     * ACTION_CANCEL, return false instead of reaching RecyclerView.
     */
    public boolean refresh1;


    private int mImageViewHeight = 0;
    private View mImageView;
    /**
     * Working margin value: it starts at half the header's initial top margin, grows with downward
     * steps while it is negative, and ResetAnimation rewrites it.
     */
    private int mTopMargin;
    private ImageView image_icon;
    private ImageView alphaImageView;
    private ImageView image_icon1;
    /**
     * Counts downScroll callbacks in the current pull; ACTION_UP sets it back to 0 when a header
     * is set.
     */
    public int index;
    public int firstTopMargin;
    /**
     * Set once a downward move adjusts the header; while true, move events return false so the
     * list does not scroll.
     */
    private Boolean touchIntercepted = false;
    /**
     * Set to true the first time a downward move runs with interception on; this class never
     * clears it.
     */
    public boolean b;
    //向上滑动的标识
    public Boolean scrollUp = false;

    /**
     * The header's layout params must be RelativeLayout.LayoutParams, or these casts throw
     * ClassCastException. Example: a top margin of -400 gives firstTopMargin -400 and mTopMargin
     * -200.
     */
    public void setZoomImageView(View imageView, ImageView image_icon, ImageView image_icon1) {
        mImageView = imageView;
        this.image_icon = image_icon;
        this.image_icon1 = image_icon1;
        mImageViewHeight = mImageView.getLayoutParams().height;
        mTopMargin = ((RelativeLayout.LayoutParams) mImageView.getLayoutParams()).topMargin;
        firstTopMargin = ((RelativeLayout.LayoutParams) mImageView.getLayoutParams()).topMargin;
        mTopMargin = mTopMargin / 2;
    }

    /**
     * 刷新完成
     */
    public void isRefresh(boolean isRefresh) {
        // Only true has an effect: it stops the spin started on ACTION_UP and hides both icons,
        // while false is ignored.
        if (isRefresh) {
            image_icon.clearAnimation();
            image_icon.setVisibility(View.GONE);
            image_icon1.setVisibility(View.GONE);
        }
    }

    /**
     * 是否可以移动
     */
    public void setMove(Boolean move) {
        this.move = move;
    }

    /**
     * ImageView的Bitmap
     */
    public void setBitmap(ImageView alphaImageView) {
        this.alphaImageView = alphaImageView;
    }

    /**
     * Returns a new spin around the view's centre, two full turns every 1000 ms at constant speed,
     * repeating until cleared as isRefresh does.
     */
    public Animation rotationAnimation() {
        Animation anim = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        LinearInterpolator lir = new LinearInterpolator();
        anim.setInterpolator(lir);
        anim.setDuration(1000);//设置动画持续周期
        anim.setRepeatCount(Animation.INFINITE);//设置重复次数
        anim.setRepeatMode(Animation.RESTART);
        return anim;
    }

    public void setImageY(float imageY) {
        this.imageY = imageY;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * scrollY holds the Y of the previous move in this gesture, with 0 meaning none yet;
     * scrollY_start is the starting Y used for the listener distances.
     */
    float scrollY = 0, scrollY_start;

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A disabled list swallows every event, so neither listener hears about it.
        if (!isEnabled()) {
            return false;
        }
        // action_down is true only for the first event after an ACTION_UP or ACTION_CANCEL, so scrollY_start is the
        // Y where this gesture began.
        int action = event.getAction();
        float currentY = event.getY();
        if (action_down) {
            scrollY_start = currentY;
            action_down = false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 手指按下
                break;
            case MotionEvent.ACTION_CANCEL:
                action_down = true;
                scrollY = 0;
                touchIntercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A step only counts once a previous Y exists, so the first move after a down only
                // records its position. Example: previous Y 300 and current 320 is a downward
                // step.
                if (currentY > scrollY && scrollY != 0) {
                    // After an upward phase the start point moves here, so downScroll distances
                    // count from where the direction turned; this class only clears scrollUp and
                    // never sets it.
                    if (scrollUp) {
                        scrollY_start = currentY;
                        scrollUp = false;
                    }
                    if (scrollListener != null) {
                        // Passes the total pull since the start, not the step: start 200 and
                        // current 350 gives 150.
                        scrollListener.downScroll(currentY - scrollY_start);
                        index++;
                    }
                    if (mImageView != null) {
                        if (mImageView != null && move) {
                            // The header follows the finger only while the margin is negative;
                            // each step adds the raw delta, so -200 with a 20 px step becomes
                            // -180.
                            if (mTopMargin < 0) {
                                Math.abs(mTopMargin);
                                mTopMargin += currentY - scrollY;
                                mImageView.requestLayout();
                                touchIntercepted = true;//之后的滑动将被本类拦截
                            }

                        }
                        //只有顶部布局向下拉的时候，才会拦截。
                        if (touchIntercepted) {
                            b = true;
                        }
                    }
                    scrollY = currentY;
                    // Returning false while intercepted keeps the list from scrolling under the
                    // header.
                    if (touchIntercepted) {
                        return false;
                    } else {
                        return super.dispatchTouchEvent(event);
                    }
                } else if (currentY < scrollY && scrollY != 0) {//向上滑动
                    if (scrollListener != null) {
                        scrollListener.upScroll(scrollY_start - currentY);
                    }
                }
                // Updated for upward and equal Y as well, so the next move compares against this
                // event.
                scrollY = currentY;
                if (touchIntercepted) {
                    return false;
                } else {
                    return super.dispatchTouchEvent(event);
                }
            case MotionEvent.ACTION_UP://手指离开

                // Re-arms capture of the start Y for the next gesture and clears the previous-Y
                // marker.
                action_down = true;
                if (scrollListener != null) {
                    scrollListener.actionUp();
                }
                scrollY = 0;
                if (mImageView != null) {
                    touchIntercepted = true;
                    // The resting margin comes from the screen width: on a 1080 px wide screen it
                    // is -540 + 200 = -340, and any larger margin is eased back to it over 300 ms.
                    if (mTopMargin > -(HuiToolCtx.getInstance().getScreenWidth() / 2) + 200) {
                        ResetAnimation resetAnimation = new ResetAnimation(mImageView, -(HuiToolCtx.getInstance().getScreenWidth() / 2) + 200);
                        resetAnimation.setDuration(300);
                        mImageView.startAnimation(resetAnimation);
                        touchIntercepted = false;
                    }
                    // The refresh threshold is checked on imageY, not on the distance of this
                    // gesture.
                    if (imageY > 99) {
                        // Subtracts both the current Y and the start Y from the icon's rotation
                        // before the spin starts.
                        image_icon.setRotation(image_icon.getRotation() - currentY - scrollY_start);
                        image_icon.startAnimation(rotationAnimation());
                        image_icon.setVisibility(View.VISIBLE);
                        image_icon1.setVisibility(View.VISIBLE);
                        if (refreshListener != null) {
                            refreshListener.refresh();
                        }
                        touchIntercepted = false;
                        index = 0;
                    } else {
                        index = 0;
                    }
                }
                // Interception is cleared on every finger-up, so it never carries into the next
                // gesture.
                touchIntercepted = false;
                if (refresh) {
                    return false;
                } else {
                    return super.dispatchTouchEvent(event);
                }
        }
        // Reached only by events whose case did not return, such as ACTION_DOWN and ACTION_CANCEL.
        if (refresh1) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Animates the outer mTopMargin in a straight line from its value at construction to
     * targetHeight. Example: from -100 toward -340, extraHeight is 240, so at half time the margin
     * is -100 - 120 = -220.
     */
    public class ResetAnimation extends Animation {
        private View mTv;
        private int originalHeight;
        private int extraHeight;
        private int targetHeight;

        public ResetAnimation(View tv, int targetHeight) {
            mTv = tv;
            this.targetHeight = targetHeight;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            originalHeight = mTopMargin;
            extraHeight = originalHeight - targetHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTv.getLayoutParams();
            mTopMargin = (int) (originalHeight - (extraHeight * interpolatedTime));
            // Layout is requested only after setBitmap has supplied an image view.
            if (alphaImageView != null) {
                mTv.requestLayout();
            }
            super.applyTransformation(interpolatedTime, t);
        }
    }


    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fired on a finger-up past the imageY threshold; the spinner keeps turning until
     * isRefresh(true) is called.
     */
    public interface RefreshListener {
        void refresh();
    }

    /**
     * downScroll and upScroll receive distances from the gesture's start or turning point, not
     * per-step deltas; actionUp runs before the header reset and the refresh check.
     */
    public interface ScrollListener {
        /**
         * 向下滚动
         */
        void downScroll(float dy);

        /**
         * 向上滚动
         */
        void upScroll(float dy);


        /**
         * 手指离开
         */
        void actionUp();
    }
}
