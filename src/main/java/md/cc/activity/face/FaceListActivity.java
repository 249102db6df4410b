/*
 * Shows a paged list of face-enrolled users loaded from the server, with two drop-down filters for
 * user type and tag. onCreate wires the adapter, pull-to-refresh, load-more and a watch on the
 * detail screen, then fires the type, tag and first-page requests without waiting on each other.
 * getData reads each popup's selected index straight into typeList or tagList, so each list must
 * stay aligned with its popup entries, with the locally added "全部" entry at index 0. Page 1
 * replaces the adapter data and later pages append to it.
 */
package md.cc.activity.face;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.activity.face.bean.ModianData;
import md.cc.activity.face.bean.ModianTag;
import md.cc.activity.face.bean.ModianUser;
import md.cc.activity.face.bean.UserType;
import md.cc.adapter.FaceAdapter;
import md.cc.base.SectActivity;
import md.cc.library.AnchorPopupWindow;
import md.cc.utils.HttpRequest;
import md.cc.view.NavFilterLayout;
import md.cc.view.ScreenView;

public class FaceListActivity extends SectActivity {

    private static final String DBUG = "FaceList2Activity";
    private FaceAdapter adapter;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;

    private NavFilterLayout navFilterLayout;
    private View pop_anchor;

    private ScreenView screenView1;
    private ScreenView screenView2;

    private AnchorPopupWindow popWindow1;
    private AnchorPopupWindow popWindow2;

    /**
     * Null until getUserTypes responds, and getData sends an empty type filter while it is null;
     * index 0 is always the local "全部" entry.
     */
    private List<UserType> typeList;
    /**
     * Null until getModianTags responds; built the same way as typeList, with the local "全部" entry
     * at index 0.
     */
    private List<ModianTag> tagList;
    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);

        setContentView(R.layout.act_facelist2);
        pop_anchor = findViewById(R.id.pop_anchor);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (PtrClassicFrameLayout)findViewById(R.id.refreshLayout);


        adapter = new FaceAdapter(this,recyclerView);
        adapter.figList(0,null,0.5f).build();

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(final View v, int position) {
                // The position indexes the adapter's current data, and the whole user object is
                // handed to the detail screen.
                ModianUser modianUser = adapter.getDatas().get(position);
                startActivity(FaceDetailActivity.class,modianUser);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });

        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                getData(1);
            }
        });

        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                int size = adapter.getDatas().size();
                // The next page number is derived from how many items are loaded, at 10 per page,
                // rounding up: 20 items give (20+9)/10+1 = 3, and 25 items give (25+9)/10+1 = 4.
                int page = (size+9)/10 + 1;
                getData(page);
            }
        });

        // Reload the list when the detail screen reports back
        watch(FaceDetailActivity.class,getClass().getName(),new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object object) {
                getData(1);
            }
        });

        // This must run before initPopWindow, which reads the box views from navFilterLayout and
        // would find it null otherwise.
        intNavFilter();
        initPopWindow();

        // The responses can arrive in any order; if the first page returns before types or tags,
        // it was requested with no filters.
        getUserTypes();
        getModianTags();
        getData(1);

    }

    private void intNavFilter() {
        navFilterLayout = (NavFilterLayout) findViewById(R.id.navFilterLayout);
        // Index 0 is the type filter and index 1 the tag filter, matching the listener branches
        // below and the getBoxView indexes in initPopWindow.
        navFilterLayout.setItems(new String[]{"类型","标签"});
        navFilterLayout.setNavChangeListener(new NavFilterLayout.OnNavChangeListener() {
            @Override
            public void onItemChanged(View v, int index, boolean isChecked) {
                // Checking a tab shows its popup under pop_anchor, and unchecking it dismisses
                // that popup.
                if(index==0){
                    if(isChecked)
                        popWindow1.showAsDropDown(pop_anchor);
                    else
                        popWindow1.dismiss();

                }else if(index==1){
                    if(isChecked)
                        popWindow2.showAsDropDown(pop_anchor);
                    else
                        popWindow2.dismiss();
                }
            }
        });
    }

    private void initPopWindow() {
        //初始化 PopWindow
        screenView1 = new ScreenView(FaceListActivity.this);
        screenView1.setTextView(navFilterLayout.getBoxView(0));
        // The popup fills the screen, so its background view can catch taps outside the filter
        // list.
        popWindow1 = new AnchorPopupWindow(screenView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        screenView2 = new ScreenView(FaceListActivity.this);
        screenView2.setTextView(navFilterLayout.getBoxView(1));
        popWindow2 = new AnchorPopupWindow(screenView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        screenView1.setOnClickListener(new ScreenView.ClickListener() {
            @Override
            public void onClickListener(int index) {
                // Picking an entry unchecks the nav tab and reloads from page 1; getData picks up
                // the new index from screenView1.
                navFilterLayout.setUnChecked();

                //筛选数据
                getData(1);

            }
        });

        screenView2.setOnClickListener(new ScreenView.ClickListener() {
            @Override
            public void onClickListener(int index) {
                // Same as the type popup: uncheck the nav tab, then reload page 1 with the new tag
                // index.
                navFilterLayout.setUnChecked();

                //筛选数据
                getData(1);

            }
        });

        // Tapping the background closes the filter
        screenView1.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navFilterLayout.setUnChecked();
            }
        });

        screenView2.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navFilterLayout.setUnChecked();
            }
        });

    }

    /**
     * Builds the type and tag filters from the popups' current indexes, where an empty string
     * means no filter, then requests the given page.
     */
    private void getData(final int page){
        String type = "";
        if(typeList!=null&&typeList.size()>0){
            // A value of "0" becomes an empty filter, so the "全部" entry, whose int value defaults
            // to 0, sends no type filter.
            type = typeList.get(screenView1.getCurrentIndex()).value+"";
            if(TextUtils.equals(type,"0")){
                type = "";
            }
        }

        String tag = "";
        if(tagList!=null&&tagList.size()>0){
            // A tag id of "0" also becomes empty, so the "全部" entry with its default id of 0
            // clears the tag filter.
            tag = tagList.get(screenView2.getCurrentIndex()).id+"";
            if(TextUtils.equals(tag,"0")){
                tag = "";
            }
        }

        httpPostRawJson(HttpRequest.modianList(type,tag,page), new HttpCallback<ModianData>(page==1){
            @Override
            public void onResponse(RespEntity<ModianData> respEntity) {
                List<ModianUser> list = respEntity.getResult().dataList;
                // Page 1 replaces the list and ends the pull-to-refresh; any other page appends.
                if(page==1){
                    adapter.setDatas(list);
                    refreshLayout.refreshComplete();
                }else{
                    adapter.addDatas(list);
                }
                // A null or short page counts as the last one, with the same size of 10 as the
                // page math; 7 items, for example, end load-more.
                if(list==null||list.size()<10)
                    refreshLayout.loadMoreComplete();

            }
        }.figResultKey("data").figSuccessCode(0));
    }

    /**
     * Puts a local "全部" entry with default value 0 in front of the server's types and feeds the
     * titles to screenView1, so popup index i maps to typeList index i.
     */
    private void getUserTypes(){
        httpPostRawJson(HttpRequest.modianUsertype(), new HttpCallback<List<UserType>>(){
            @Override
            public void onResponse(RespEntity<List<UserType>> respEntity) {
                UserType e = new UserType();
                e.title = "全部";
                List<UserType> types = respEntity.getResult();
                types.add(0,e);
                List<String> stringList = new ArrayList<>();
                for(UserType ut:types){
                    stringList.add(ut.title);
                }

                screenView1.setData(stringList);
                // The list is assigned after the popup data is set; until then getData treats the
                // type filter as empty.
                typeList = types;
            }
        }.figResultKey("data").figSuccessCode(0));
    }
    /**
     * Works the same way as getUserTypes for tags: the "全部" entry with default id 0 goes in front,
     * and titles are fed to screenView2 in the same order as tagList.
     */
    private void getModianTags(){
        httpPostRawJson(HttpRequest.modianTagList(), new HttpCallback<List<ModianTag>>(){
            @Override
            public void onResponse(RespEntity<List<ModianTag>> respEntity) {
                ModianTag tag = new ModianTag();
                tag.title = "全部";
                List<ModianTag> tags = respEntity.getResult();
                tags.add(0,tag);
                List<String> stringList = new ArrayList<>();
                for(ModianTag ut:tags){
                    stringList.add(ut.title);
                }
                screenView2.setData(stringList);
                tagList = tags;
            }
        }.figResultKey("data").figSuccessCode(0));
    }
    @Override
    protected void initialHeader(Button lBtn, Button mBtn, Button rBtn) {
        super.initialHeader(lBtn, mBtn, rBtn);
        // The right header button opens the detail screen with no user, unlike an item click,
        // which passes the selected user.
        mBtn.setText("人脸录入");
        rBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_add, 0);
        rBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FaceDetailActivity.class);
            }
        });
    }

    @Override
    public void onLoad() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both popups are dismissed so they are not left showing on a destroyed activity's window.
        popWindow1.dismiss();
        popWindow2.dismiss();
    }
}
