package md.cc.library;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow shown under an anchor. From Android 7.0 a MATCH_PARENT popup shown as a drop-down
 * covers the whole screen, so its height is cut to the room left below the anchor first.
 */
public class AnchorPopupWindow extends PopupWindow {

    public AnchorPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
