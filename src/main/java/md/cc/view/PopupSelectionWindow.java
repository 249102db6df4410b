/*
 * Full-screen popup that shows a list of strings from a PopupSelectionAdapter above a translucent
 * dark area. Tapping the dark area closes it. Tapping a row closes it, highlights that row and
 * passes its position to the listener set with setOnItemClickListener. setData and getData go
 * straight to the adapter. showAsDropDown sizes the window to the space below the anchor on API 24
 * and later.
 */
package md.cc.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.l1512.frame.libf.AdapterProxy;

import java.util.List;

public class PopupSelectionWindow extends PopupWindow {

    private Activity activity;
    private PopupSelectionAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public PopupSelectionWindow(Activity activity) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        adapter = new PopupSelectionAdapter(activity, recyclerView);
        adapter.figList(0, null, 0.5f).build();

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout0 = new LinearLayout(activity);
        linearLayout0.setOrientation(LinearLayout.VERTICAL);
        linearLayout0.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout linearLayout1 = new LinearLayout(activity);
        // Zero height with weight 1 lets the dark area fill whatever the list leaves, for example
        // a 300px list in a 1920px window leaves 1620px.
        linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        // Translucent black behind the list, so the screen below shows through dimmed.
        linearLayout1.setBackgroundColor(Color.parseColor("#30000000"));
        linearLayout0.addView(recyclerView);
        linearLayout0.addView(linearLayout1);
        setContentView(linearLayout0);
        setOutsideTouchable(true);
        setTouchable(true);
        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int positon) {
                // Row taps do nothing, not even closing the popup, until a listener is set.
                if (onItemClickListener != null) {
                    dismiss();
                    // The highlight is stored, so the tapped row is marked the next time the popup
                    // is shown.
                    setSelectionIndex(positon);
                    onItemClickListener.onItemClick(positon);
                }
            }

            @Override
            public void onItemLongClick(View v, int positon) {

            }
        });
    }

    /**
     * 设置数据
     */
    public void setData(List<String> datas) {
        adapter.setDatas(datas);
    }

    /**
     * 获取数据
     */
    public List<String> getData() {
        return adapter.getDatas();
    }

    /**
     * 设置到焦的position
     */
    public void setSelectionIndex(int index) {
        adapter.setOptionIndex(index);
    }

    /**
     * 选项点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int index);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Height becomes the distance from the anchor's bottom edge to the bottom of the screen,
        // for example 1920 - 300 = 1620. The value persists for later shows. Below API 24 the
        // MATCH_PARENT set in the constructor is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
