/*
 * Shows a test grid list: 59 numbered entries with span counts set by position, plus a header and
 * a footer view, are given to RecyclerTestAdapter. Reaching the end fires a paging callback that
 * appends ten blank entries after a three-second delay. Item clicks and long clicks echo the
 * position through showText.
 */
package md.cc.Recyclerview;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;

public class RvActivity extends SectActivity{
    private RecyclerView recyclerView;
    private RecyclerTestAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recycler);
        recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        List<Entry> list=new ArrayList<>();
        int i=0;
        // Builds entries 1 to 59. i+1 is added before the empty string is appended, so i=0 gives
        // text "1". Entries 1–4 get type 1 and span count 4, entries 5–20 get span count 2, and
        // entries 21–59 get span count 1. Every entry after the first four keeps type 0.
        do  {
            Entry pp=new Entry();
            pp.text=i+ 1+"";
            if((i+1)<=4){
                pp.type=1;
                pp.spanCount=4;
            }else  if ((i+1)>4&&(i+1)<=20){
                pp.spanCount=2;
            }else {
                pp.spanCount=1;
            }
            list.add(pp);
        }while (++i<59);

        LinearLayout linearLayout=new LinearLayout(this);
        // -1 is MATCH_PARENT, so the header fills the width. Its height is a fixed 100 pixels, and
        // the footer below is built the same way.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,100));
        linearLayout.setBackgroundColor(0xff0000ff);
        Button button=new Button(this);
        button.setText("这是header");
        linearLayout.addView(button);
        RelativeLayout rl=new RelativeLayout(this);
        rl.setLayoutParams(new RelativeLayout.LayoutParams(-1,100));
        rl.setBackgroundColor(0xff00ff00);
        adapter=new RecyclerTestAdapter(this,recyclerView);
        adapter.setHeaderView(linearLayout);
        adapter.setFooterView(rl);
        adapter.buildGrid(30, -1,4);
        adapter.setPaging(new RecyclerPagingView.OnPagingListener() {
            @Override
            public void loadAfter() {
                showText("asdad");
                getList();
                // getList only schedules the append, so this check sees the count from before the
                // ten new entries arrive. With integer division it passes once the reported count
                // reaches 250; for example, 249/10 = 24, so paging stays on.
                if (adapter.getDataCount()/10>=25){
                    adapter.setLoadComplete();
                }
            }
        });
        adapter.setItems(list);
        adapter.setOnItemViewListener(new RecyclerItemViewListener() {
            @Override
            public void onItemClick(RecyclerAdapter.AdapterHolder adapterHolder, int position) {
                showText(position);
            }

            @Override
            public void onItemLongClick(RecyclerAdapter.AdapterHolder adapterHolder, int position) {
                showText(position+" onItemLongClick");
            }
        });
    }

    public void getList(){
        // The Handler uses the calling thread's looper, so the append runs on that thread 3000 ms
        // later. The new entries keep default values: type 0, span 0, text null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                List<Entry>  list =new ArrayList<>();
                int i=0;
                do  {
                    Entry pp=new Entry();
                    list.add(pp);
                }while (++i<10);
                adapter.addItems(list);
            }
        }, 3000);

    }

    @Override
    public void onLoad() {

    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_center, Button btn_right) {
        super.initialHeader(btn_left, btn_center, btn_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public class Entry{
        public int type;
        public int spanCount;
        public String text;
        public Entry(){

        }
    }
}
