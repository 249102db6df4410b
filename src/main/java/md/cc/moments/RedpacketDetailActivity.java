/*
 * Shows the details of one red packet. It posts the id of the TakeNoteBean passed in the intent to
 * redpkgView. From the reply it fills a header with the sender's avatar and name, the message, the
 * claimed count and an amount in yuan, and hands the list of claims to a RecyclerView adapter.
 * When every packet has been claimed, setMaxLuck stores the position of the highest claim in the
 * adapter's luckIndex and redraws the list. A footer link opens the history screen.
 */
package md.cc.moments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

public class RedpacketDetailActivity extends SectActivity{

    public static final String BUG = "RedpacketDetailActivity";
    private RedpacketTakeAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_redpacket_detail);
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        View header = LayoutInflater.from(this).inflate(R.layout.redpacket_detail_header, null);
        View footer = LayoutInflater.from(this).inflate(R.layout.redpacket_detail_footer, null);
        adapter = new RedpacketTakeAdapter(this,recyclerView);
        adapter.figList(0,null,0).build();
        adapter.setHeaderView(header);
        adapter.setFooterView(footer);

        final LinearLayout layoutMoney = (LinearLayout) header.findViewById(R.id.layout_money);
        final ImageView imgView = (ImageView) header.findViewById(R.id.img_view);
        final TextView tvPing = (TextView) header.findViewById(R.id.tv_ping);
        final TextView tvName = (TextView) header.findViewById(R.id.tv_name);
        final TextView tvContent = (TextView) header.findViewById(R.id.tv_content);
        final TextView tvMoney = (TextView) header.findViewById(R.id.tv_money);
        final TextView tvReceived = (TextView) header.findViewById(R.id.tv_received);

        footer.findViewById(R.id.tv_redpkgHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(RedpacketHistoryActivity.class);
            }
        });

        TakeNoteBean takeNoteBean = (TakeNoteBean) getIntentValue();
        HttpRequest.HashMap hashMap = HttpRequest.redpkgView(takeNoteBean.id+"");
        httpPostToken(hashMap, new HttpCallback<Redpkg>() {
            @Override
            public void onResponse(RespEntity<Redpkg> resp) {
                Redpkg redpkg = resp.getResult();
                imageLoaderCircleDefault(imgView, HttpRequest.IMAGEURL+redpkg.sender.img, R.drawable.default_user_image);
                // The extra tag appears only for type 2, the random split.
                tvPing.setVisibility(redpkg.redpkg.type == 2 ? View.VISIBLE : View.GONE);
                tvName.setText(redpkg.sender.realname+"的红包");
                tvContent.setText(redpkg.redpkg.name);
                tvReceived.setText(String.format("领取%s/%s个", redpkg.received, redpkg.redpkg.number));
                if (redpkg.money > 0){
                    // The amount arrives in fen and is shown in yuan, e.g. 1250 → "12.5"; the row
                    // is hidden when it is 0 or less.
                    tvMoney.setText(redpkg.money/100.0+"");
                    layoutMoney.setVisibility(View.VISIBLE);
                }else {
                    layoutMoney.setVisibility(View.GONE);
                }
                adapter.setDatas(redpkg.reds);
                if (redpkg.reds != null) {
                    // The highest claim is marked only when at least one claim exists and the list
                    // size equals the packet count, meaning every packet has been claimed.
                    if (redpkg.received > 0 && redpkg.redpkg.number == redpkg.reds.size())
                        setMaxLuck(redpkg.reds);
                }
            }
        });

    }

    /**
     * Scans the claims for the largest price. A claim with an equal price takes the mark when its
     * updatetime is not later than the first entry's. Index 0 compares against itself, so when its
     * time parses it is marked first. Example: prices 3, 5, 5 → index 0, then 1, then 2 only if
     * its time is not after index 0's.
     */
    private void setMaxLuck(List<RedpkgBean> reds) {
        if (reds.isEmpty()) return;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        double price = reds.get(0).price;
        for (int i = 0; i<reds.size(); i++) {
            RedpkgBean bean = reds.get(i);
            if (bean.price > price){
                price = bean.price;
                adapter.luckIndex = i;
            }else if (bean.price == price){
                if (compareDate(sdf, bean.updatetime, reds.get(0).updatetime)){
                    price = bean.price;
                    adapter.luckIndex = i;
                }
            }
        }
        // A full refresh lets the adapter redraw rows using the new luckIndex.
        adapter.notifyDataSetChanged();
    }
    /**
     * 比较两个时间的大小，日期格式为 yyyy-MM-dd HH:mm:ss
     * @return true：小于等于 false：大于
     */
    public static boolean compareDate(DateFormat df, String t1, String t2){
        boolean flag = false;
        // A parse failure on either string is caught and leaves the result false, so an
        // unparseable time counts as later.
        try {
            Date dt1 = df.parse(t1);
            Date dt2 = df.parse(t2);
            if (dt1.getTime() <= dt2.getTime()){
                flag = true;
            }else if (dt1.getTime() > dt2.getTime()){
                flag = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_center, Button btn_right) {
        super.initialHeader(btn_left, btn_center, btn_right);
        btn_center.setText("红包详情");
    }

    @Override
    public void onLoad() {

    }

}
