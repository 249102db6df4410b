/*
 * Two-level filter: the left RecyclerView lists area titles taken from a Basedates, and choosing
 * one fills the right list with that area's children. Each adapter keeps its highlighted row in
 * its index field, with -1 meaning none. The ClickListener receives the pair of positions once a
 * child is chosen. setId restores a selection from a child id, and clearScreen resets both
 * highlights.
 */
package md.cc.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.l1512.frame.libf.AdapterProxy;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.adapter.ScreenAdapter;
import md.cc.adapter.ScreenDoubleAdapter;
import md.cc.base.Basedates;
import md.cc.base.SectActivity;
import md.cc.utils.ConsHB;

public class ScreenDoubleView extends LinearLayout {
    private SectActivity context;
    private RecyclerView rl_left;
    private RecyclerView rl_right;
    private ScreenAdapter adapterLeft;
    private ScreenDoubleAdapter adapterRight;
    public FrameLayout bg;
    /**
     * Set by setData. Left row i corresponds to basedatas.area.get(i), and setId relies on that
     * mapping.
     */
    private Basedates basedatas;
    public ClickListener clickListener;


    public ScreenDoubleView(Context context) {
        super(context);
        this.context = (SectActivity) context;
        init();
    }

    public ScreenDoubleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (SectActivity) context;
        init();
    }

    public ScreenDoubleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = (SectActivity) context;
        init();
    }

    /**
     * oninit
     */
    private void init() {
        View view = View.inflate(context, R.layout.layout_screen_double, this);
        rl_left = (RecyclerView) view.findViewById(R.id.rl_left);
        rl_right = (RecyclerView) view.findViewById(R.id.rl_right);
        bg = (FrameLayout) view.findViewById(R.id.bg);

        adapterLeft = (ScreenAdapter) new ScreenAdapter(context, rl_left).figList(0, null, 0.0F);
        adapterLeft.build();
        adapterLeft.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // isOpen stays true, and the listener fires with (0, 0), when no area title
                // matches the clicked row or ConsHB.isNotEmpty returns false for the matching
                // area's children. Otherwise the right list is filled and the listener waits for a
                // child click.
                boolean isOpen = true;
                rl_right.setVisibility(VISIBLE);
                adapterLeft.index = pos;
                adapterLeft.notifyDataSetChanged();

                // The right highlight is reset because the right list is about to show another
                // area's children, where the old position would point at an unrelated row.
                adapterRight.index = -1;
                if (null != basedatas) {
                    for (Basedates.Data basedate : basedatas.area) {
                        // Areas are matched by trimmed title text rather than by position, and
                        // every match replaces the right list, so with duplicate titles the last
                        // matching area wins.
                        if (basedate.title.trim().equals(adapterLeft.getDatas().get(pos).trim())) {
                            adapterRight.setDatas(basedate.children);
                            if (ConsHB.isNotEmpty(basedate.children)) {
                                isOpen = false; //没有数据不展开
                            }
                        }
                    }
                }

                if (null != clickListener && isOpen) {
                    clickListener.onClickListener(0, 0);
                }
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }
        });


        adapterRight = (ScreenDoubleAdapter) new ScreenDoubleAdapter(context, rl_right).figList(0, null, 0.0F);
        adapterRight.build();
        adapterRight.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                adapterRight.index = pos;
                adapterRight.notifyDataSetChanged();

                if (null != clickListener) {
                    // Reports the still-highlighted left row together with the clicked child, for
                    // example (1, 2) for the third child of the second area.
                    clickListener.onClickListener(adapterLeft.index, pos);
                }
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }
        });


    }

    //设置数据
    public void setData(Basedates basedate) {
        // Only the left list is filled here; the right list and both highlights stay as they were
        // until an area is clicked or setId runs.
        this.basedatas = basedate;
        List<String> titles = new ArrayList<>();
        for (Basedates.Data d : basedate.area) {
            titles.add(d.title);
        }
        adapterLeft.setDatas(titles);
    }

    public Basedates getData() {
        return basedatas;
    }


    /**
     * 回调  -点击发起
     */
    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    //清空所有选中数据
    public void clearScreen() {
        // Both highlights are reset and the right list is hidden until an area is chosen again.
        adapterLeft.index = -1;
        adapterLeft.notifyDataSetChanged();
        adapterRight.index = -1;
        adapterRight.notifyDataSetChanged();
        rl_right.setVisibility(GONE);
    }

    // 设置唯一指定值
    @Override
    public void setId(int selId) {
        // Call setData first, because left row i is read as basedatas.area index i. The first
        // child whose id equals selId sets both highlights and shows its area's children; for
        // example, area 1, child 2 gives indices 1 and 2. With no match nothing changes.
        // super.setId is never called, so the view's own id stays untouched.
        for (int i = 0; i < adapterLeft.getDatas().size(); i++) {
            for (int j = 0; j < basedatas.area.get(i).children.size(); j++) {
                if (basedatas.area.get(i).children.get(j).id == selId) {
                    adapterLeft.index = i;
                    adapterRight.index = j;
                    adapterRight.setDatas(basedatas.area.get(i).children);
                    rl_right.setVisibility(VISIBLE);
                    adapterRight.notifyDataSetChanged();
                    adapterLeft.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    public interface ClickListener {
        void onClickListener(int one, int two);
    }
}
