/*
 * Lists the entries of one room passed as a FloorRoom, titled with the room name. upData posts
 * room_detail with the room_id and replaces the adapter data. It runs at start and again whenever
 * the watch registered for OldmanMgrDetailActivity and OldManManagerActivity's name fires. Tapping
 * a row opens OldmanMgrDetailActivity with an OldManDrugManager carrying that row's user_id.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;

import java.util.List;

import md.cc.R;
import md.cc.adapter.RoomDetailAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.FloorRoom;
import md.cc.bean.OldManDrugManager;
import md.cc.bean.RoomDetail;
import md.cc.utils.HttpRequest;

public class RoomDetailActivity extends SectActivity{

    @BindView(R.id.lv)
    RecyclerView lv;

    private RoomDetailAdapter adapter;
    private FloorRoom room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_detail);
        unbinder = ButterKnife.bind(this);
        room = (FloorRoom) getIntentValue();
        adapter = (RoomDetailAdapter) new RoomDetailAdapter(this,lv).figList(0,null,0f);
        adapter.build();
        // Without a room no request is made and the list stays empty; the header title and the
        // watch callback apply the same guard.
        if (room != null){
            upData();
        }
        // Reloads the room so changes made on the detail or manager screens appear when the user
        // returns.
        watch(OldmanMgrDetailActivity.class, OldManManagerActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object val) {
                if (room != null){
                    upData();
                }
            }
        });
    }

    @Override
    public void onLoad() {
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only id is filled in; the detail screen works from that user_id alone.
                OldManDrugManager oldman = new OldManDrugManager();
                oldman.id = adapter.getDatas().get(position).user_id;
                startActivity(OldmanMgrDetailActivity.class,oldman);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        if (room != null){
            center.setText(room.name);
        }
    }

    private void upData(){
        httpPost(HttpRequest.room_detail(room.room_id), new HttpCallback<List<RoomDetail>>() {
            @Override
            public void onResponse(RespEntity<List<RoomDetail>> entity) {
                List<RoomDetail> list = entity.getResult();
                // Each response replaces the whole list rather than appending to it.
                adapter.setDatas(list);
            }
        });
    }
}
