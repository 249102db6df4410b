package md.cc.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;

import java.util.List;

import md.cc.R;
import md.cc.activity.RoomManagerActivity1;
import md.cc.adapter.RoomMgrExpandAdapter;
import md.cc.adapter.RoomMgrLeftAdapter;
import md.cc.base.SectFragment;
import md.cc.bean.BuildRoom;
import md.cc.bean.RoomResult;
import md.cc.utils.HttpRequest;

/**
 * One page of RoomManagerActivity1: the buildings on the left, the floors and rooms of the chosen
 * building on the right. The page position (0 全部, 1 入住, 2 空闲) is the type asked of the server.
 */
public class RoomManagerFragment extends SectFragment {

    private RoomManagerActivity1 activity;
    private RoomMgrLeftAdapter leftAdapter;
    private RoomMgrExpandAdapter expandAdapter;
    private ExpandableListView lv;

    @Override
    public void onCreate() {
        activity = (RoomManagerActivity1) getActivity();
        RecyclerView rv = (RecyclerView) findViewById(R.id.recyclerView);
        lv = (ExpandableListView) findViewById(R.id.lv);
        // The group rows draw their own arrow.
        lv.setGroupIndicator(null);
        expandAdapter = new RoomMgrExpandAdapter(activity, null);
        lv.setAdapter(expandAdapter);
        leftAdapter = new RoomMgrLeftAdapter(activity, rv);
        leftAdapter.figList(0, null, 0).build();
        leftAdapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showBuilding(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    @Override
    public void onLoad() {
        int type = getArguments() == null ? 0 : getArguments().getInt(RoomManagerActivity1.PARAMS_KEY);
        activity.httpPostToken(HttpRequest.buildlist_new(type), new HttpCallback<RoomResult>() {
            @Override
            public void onResponse(RespEntity<RoomResult> respEntity) {
                RoomResult result = respEntity.getResult();
                // Every page gets the three totals, so whichever answers last sets the tab counts.
                activity.setTextNames(result);
                if (result == null || result.list == null) return;
                leftAdapter.setDatas(result.list);
                if (!result.list.isEmpty()) showBuilding(0);
            }
        });
    }

    /**
     * Highlights the building and lists its floors with every floor opened.
     */
    private void showBuilding(int position) {
        List<BuildRoom> buildings = leftAdapter.getDatas();
        leftAdapter.setIndex(position);
        expandAdapter.setList(buildings.get(position).list);
        expandAdapter.notifyDataSetChanged();
        for (int i = 0; i < expandAdapter.getGroupCount(); i++) {
            lv.expandGroup(i);
        }
    }

    @Override
    public View onInflaterView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fra_room_manager, null);
    }
}
