/*
 * Shows a single-choice list of options for one drug field and sends the picked value on, based on
 * a mode tag from the intent. onCreate reads a DrugDetail: its name becomes the field key, its
 * value the preselected option and its select list the rows. It also reads an id and the mode tag.
 * onLoad wires the row click, which marks the row and calls submit. Depending on the tag, submit
 * rewrites a cached list, saves the field to the server, or broadcasts the choice to other
 * screens, and most of these paths then close the activity.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;

import java.util.List;

import md.cc.R;
import md.cc.adapter.PublicSelectedAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.bean.DrugDetail;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

public class PublicSelectedActivity extends SectActivity {

    @BindView(R.id.lv)
    RecyclerView lv;

    private PublicSelectedAdapter adapter;
    private DrugDetail drugDetail;
    private String key;
    /**
     * Record id for server saves; 0 counts as absent, so no "id" parameter is sent.
     */
    private int id;
    /**
     * Mode taken from the ConsHB constants; it selects the branch in submit, and a value matching
     * none of them makes a click do nothing beyond marking the row.
     */
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_selected);
        unbinder = ButterKnife.bind(this);
        drugDetail = (DrugDetail) getIntentValue();
        if (drugDetail != null){
            // Intent values 1 and 2 are cast and unboxed to int, so they must be present as
            // Integers whenever a detail is passed.
            id = (int) getIntentValue(1);
            tag = (int) getIntentValue(2);
        }
        adapter = (PublicSelectedAdapter) new PublicSelectedAdapter(this,lv).figList(0,null,0.5f);
        adapter.build();
        // Preselects the field's current value so the existing choice appears marked when the list
        // opens.
        adapter.setSelected(drugDetail.value);
        // The key serves both as the name matched in the cached add list and as the request
        // parameter name in the save branches.
        key = drugDetail.name;
        adapter.setDatas(drugDetail.select);
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        Button btn_title = center;
        btn_title.setText(drugDetail.text);
    }

    @Override
    public void onLoad() {
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String name = adapter.getDatas().get(position);
                // The selection must be stored before submit runs, because submit reads
                // adapter.getSelected() rather than a row index.
                adapter.setSelected(name);
                adapter.notifyDataSetChanged();

                submit(adapter.getDatas().get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void submit(String name){
        // Add modes make no network call: the cached "add_drug" entry whose trimmed name equals
        // the trimmed key gets the new value (e.g. key "dose " matches entry " dose"). The list is
        // then put back and DrugChangeActivity is notified with null. If the cache is empty, the
        // screen stays open.
        if (tag == ConsHB.DRUG_ADD || tag == ConsHB.DRUG_ADD_OLD){
                List<DrugDetail> drugDetails = (List<DrugDetail>) ConsHB.getCdaCache("add_drug");
                if (ConsHB.isNotEmpty(drugDetails)){
                    for (DrugDetail dt : drugDetails){
                        if (dt.name.trim().equals(key.trim())){
                            dt.value = adapter.getSelected().trim();
                        }
                    }
                    ConsHB.cdaCache.put("add_drug",drugDetails);
                    broadWatch(DrugChangeActivity.class.getName(),null);
                    finish();
                }
        }else if (tag == ConsHB.DRUG_CHANGE){
            // Saves only this one field, plus the id when set; the Drug returned by the server is
            // handed to DrugChangeActivity before closing.
            HttpRequest.HashMap map = HttpRequest.drug_save();
            if (id != 0) {
                map.put("id", id);
            }
            if (!TextUtils.isEmpty(key)) {
                map.put(key, adapter.getSelected());
            }

            httpPost(map, new HttpCallback<Drug>() {
                @Override
                public void onResponse(RespEntity<Drug> entity) {
                    Drug drug = entity.getResult();
                    broadWatch(DrugChangeActivity.class.getName(),drug);
                    finish();
                }
            });
        }else if (tag == ConsHB.DRUG_CHANGE_OLD){
            HttpRequest.HashMap map = HttpRequest.drug_oldmandrugsave();
            // The owner id comes from the "oldman" cache entry and is added only when that entry
            // exists.
            OldManDrugManager oldman = (OldManDrugManager) ConsHB.getCdaCache("oldman");
            if (oldman != null){
                map.put("oldman_id",oldman.id);
            }
            if (id != 0) {
                map.put("id", id);
            }
            if (!TextUtils.isEmpty(key)) {
                map.put(key,adapter.getSelected());
            }

            httpPost(map, new HttpCallback<OldManDrug>() {
                @Override
                public void onResponse(RespEntity<OldManDrug> entity) {
                    OldManDrug result = entity.getResult();
                    broadWatch(DrugDetailsActivity.class.getName(),result);
                    finish();
                }
            });
        }else if (tag == ConsHB.DRUG_DOCADVICE_ADD_DRUG){
            // The same trimmed choice goes to both doctor-advice add screens, so whichever of them
            // is listening receives it.
            broadWatch(DocAdviceAddDrugActivity.class.getName(),adapter.getSelected().trim());
            broadWatch(DocAdviceAddDrug2Activity.class.getName(),adapter.getSelected().trim());
            finish();
        }else if (tag == ConsHB.FROM_COST_CONFIRM){
            broadWatch(CostConfirmActivity.class.getName(),adapter.getSelected().trim());
            finish();
        }else if (tag == ConsHB.FROM_RELEASE_DOCADVICE){
            broadWatch(DocAdviceReleaseSingleActivity.class.getName(),adapter.getSelected().trim());
            broadWatch(DocAdviceReleaseActivity.class.getName(),adapter.getSelected().trim());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding runs after super.onDestroy and clears the bound lv field.
        unbinder.unbind();
    }
}
