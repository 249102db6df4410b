/*
 * Lets the user pick elderly residents from a list fetched from the server, with a search box, a
 * header strip of name chips and a submit button. getData loads the full list, marks each entry
 * whose id appears in the list passed in through the intent, and adds a chip for it. After that,
 * the adapter's checkbox toggles an entry's enable flag and calls addViewToHeader or
 * removeViewToHeader. oldmanList is the full list shared by the search handler, the submit button
 * and the adapter. mapViews tracks chips by id so the submit label can show their count, and
 * submitting sends the enabled entries to two other screens and closes.
 */
package md.cc.moments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.HttpRequest;

public class TakeNotesOldmanActivity extends SectActivity{
    private RecyclerView recyclerView;
    private EditText et_search;
    private ImageView iv_search_delete;
    private TakenotesOldmanAdapter adapter;
    private List<OldManDrugManager> oldmanList;
    private FlowLayout flowLayout;
    private List<OldManDrugManager> selectedList;
    /**
     * Chips in the header, keyed by the id as a string; the map's size is the count shown on the
     * submit button.
     */
    private HashMap<String,TextView> mapViews = new HashMap<>();
    /**
     * Runs the name filter for the search box; afterTextChanged posts message 0 with a 500 ms
     * delay, so the filter waits for a pause instead of running on every key.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // This run reads the current text, so other queued filter messages are dropped; keys
            // typed within one 500 ms window lead to a single filter pass.
            handler.removeMessages(0);
            // Until the server list arrives there is nothing to filter.
            if (oldmanList == null) {
                return false;
            }
            if (et_search.length()>0){
                String text = et_search.getText().toString();
                List<OldManDrugManager> list1 = new ArrayList<>();
                for(OldManDrugManager item:oldmanList){
                    // Case-sensitive substring match on the name: the text "an" keeps "Joan" but
                    // not "Anna".
                    if (item.realname.indexOf(text)!=-1) {
                        list1.add(item);
                    }
                }
                adapter.setDatas(list1);
            }else {
                // An empty box restores the full list.
                adapter.setDatas(oldmanList);
            }
            return false;
        }
    });

    @Override
    protected void initialHeader(Button btnReview, Button btnMsg, Button btnSubmit) {
        super.initialHeader(btnReview, btnMsg, btnSubmit);
        btnMsg.setText("圈定老人");
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only items in the full list with enable 1 are collected, so the result does not
                // depend on the search filter shown when the button is tapped.
                List<OldManDrugManager> editSelectedList = new ArrayList<>();
                // Falls back to the adapter's rows when the server list has not been set yet.
                for(OldManDrugManager item:oldmanList != null ? oldmanList : adapter.getDatas()){
                    if(item.enable ==1){
                        editSelectedList.add(item);
                    }
                }
                // Both receivers get the same list instance, and finish closes this screen right
                // after.
                broadWatch(TakeNoteDetailsActivity.class.getName(),editSelectedList);
                broadWatch(VideoPreviewActivity.class.getName(),editSelectedList);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_takenotes_oldman);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_search_delete = (ImageView) findViewById(R.id.iv_search_delete);

        View headerView = View.inflate(this,R.layout.header_takenotes_oldman,null);
        flowLayout = (FlowLayout) headerView.findViewById(R.id.flowLayout);

        // The adapter keeps this activity so a checkbox tap can call addViewToHeader and
        // removeViewToHeader.
        adapter = new TakenotesOldmanAdapter(this,recyclerView);
        adapter.setHeaderView(headerView);
        adapter.figList(0, null, 0.5F).build();

        // Entries chosen earlier by the caller; selectedOldMans accepts null or an empty list
        // here.
        selectedList = (List<OldManDrugManager>) getIntentValue();
        // The request is sent after selectedList is read, because its response uses that list to
        // preselect rows.
        getData();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.sendEmptyMessageDelayed(0,500);
            }
        });


        iv_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, so the handler restores the full list.
                et_search.setText(null);
            }
        });
    }

    @Override
    public void onLoad() {

    }

    private void getData(){
        httpPostToken(HttpRequest.oldman_oldmanlist("all"),new HttpCallback<List<OldManDrugManager>>(){

            @Override
            public void onResponse(RespEntity<List<OldManDrugManager>> entity) {
                // Stored as the master list before marking, so the search filter and the submit
                // button see the same objects whose enable flags get toggled.
                oldmanList = entity.getResult();
                // Marking runs before setDatas so the first render already shows preselected
                // checkboxes.
                selectedOldMans(oldmanList);
                adapter.setDatas(oldmanList);
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
            }
        });
    }

    /**
     * 选中之前已经选过的老人们
     * @param oldmanList2
     */
    private void selectedOldMans(List<OldManDrugManager> oldmanList2){
        // Matches by id; each selected entry marks at most the first matching row and adds one
        // chip for it.
        if (selectedList!=null && selectedList.size()>0){
            for(OldManDrugManager item1:selectedList){
                for(OldManDrugManager item2:oldmanList2) {
                    if(item1.id==item2.id){
                        item2.enable = 1;
                        addViewToHeader(item2);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Appends a centred name chip with getPxs(5) margins on the top, right and bottom, records it
     * under the id and refreshes the submit label.
     */
    public void addViewToHeader(OldManDrugManager oldMan) {
        int margin = HuiToolCtx.getInstance().getPxs(5);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,margin,margin,margin);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(params);
        textView.setText(oldMan.realname);
        flowLayout.addView(textView);
        mapViews.put(""+oldMan.id,textView);
        setViewsSize();
    }

    /**
     * 从flowLayout上面删除该控件
     * @param oldMan
     */
    public void removeViewToHeader(OldManDrugManager oldMan){
        // An id with no chip leaves the layout untouched, but the label is still refreshed.
        final TextView remove = mapViews.remove(""+oldMan.id);
        if (remove!=null){
            flowLayout.removeView(remove);
        }
        setViewsSize();
    }

    /**
     * Shows "确定" when there are no chips and adds the count otherwise, so three chips give
     * "确定(3人)".
     */
    private void setViewsSize(){
        if (mapViews.size()==0){
            getHeaderRight().setText("确定");
        }else{
            getHeaderRight().setText("确定("+mapViews.size()+"人)");
        }
    }
}
