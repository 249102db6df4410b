/*
 * Single-level filter list: setData hands the titles to a ScreenAdapter. A row click highlights
 * that row through the adapter's index, reports the position to the ClickListener and, if one is
 * bound, copies the row's title into a TextView. clearScreen and getCurrentIndex reset and read
 * that same index, with -1 meaning no row is highlighted.
 */
package md.cc.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.libf.AdapterProxy;

import java.util.List;

import md.cc.R;
import md.cc.adapter.ScreenAdapter;
import md.cc.base.SectActivity;

public class ScreenView extends LinearLayout {
    private SectActivity context;
    private RecyclerView recyclerView;
    private ScreenAdapter adapter;
    public FrameLayout bg;
    public ClickListener clickListener;
    private TextView textView;

    public ScreenView(Context context) {
        super(context);
        this.context = (SectActivity) context;
        init();
    }

    public ScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (SectActivity) context;
        init();
    }

    public ScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = (SectActivity) context;
        init();
    }

    /**
     * oninit
     */
    private void init() {
        View view = View.inflate(context, R.layout.layout_screen, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        bg = (FrameLayout) view.findViewById(R.id.bg);

        adapter = (ScreenAdapter) new ScreenAdapter(context, recyclerView).figList(0, null, .5f);
        adapter.build();
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                adapter.index = pos;
                adapter.notifyDataSetChanged();
                if (null != clickListener) {
                    clickListener.onClickListener(pos);
                }
                if (null != textView) {
                    // The title is read back from the adapter by position, so the bound TextView
                    // shows exactly the string passed to setData.
                    textView.setText(getData().get(pos));
                }
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }
        });

    }

    /**
     * Binding a TextView is optional; with none bound, a click only highlights the row and reports
     * its position.
     */
    public void setTextView(TextView tv) {
        this.textView = tv;
    }

    //设置数据
    public void setData(List<String> titles) {
        adapter.setDatas(titles);
    }

    public List<String> getData() {
        return adapter.getDatas();
    }


    /**
     * 回调  -点击发起
     */
    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    //清空选中
    public void clearScreen() {
        // Only the highlight is reset; a bound TextView keeps the last title, and no callback
        // fires.
        adapter.index = -1;
        adapter.notifyDataSetChanged();
    }

    //得到当前选中索引
    public int getCurrentIndex() {
        // After clearScreen this returns -1 until the next row click.
        return adapter.index;
    }

    public interface ClickListener {
        void onClickListener(int pos);
    }
}
