/*
 * Tag library screen: it loads all tags into a list, lets the user add, rename or delete them
 * through dialogs, and returns a tapped tag to the detail screen. FaceLabelAdapter calls
 * showLabelDialog and delete with a row position, and the add button in the header calls
 * showLabelDialog with -1. Each change goes to the server first, and the local list is updated
 * only in the response. A null broadcast then tells FaceDetailActivity to drop its chosen tag.
 */
package md.cc.activity.face;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiComments;

import java.util.List;

import md.cc.R;
import md.cc.activity.face.bean.ModianTag;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

public class FaceLabelActivity extends SectActivity {


    private static final String DBUG = "FaceLabelActivity";

    private RecyclerView recyclerView;
    private FaceLabelAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_facelabel);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new FaceLabelAdapter(this, recyclerView);
        adapter.figList(0, null, 0.5f).build();

        //////////////////////  adapter设置
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Sends the tag to FaceDetailActivity's watcher, which shows its title and keeps
                // its id.
                ModianTag item = adapter.getDatas().get(position);
                broadWatch(FaceDetailActivity.class.getName(), item);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        getData();
    }

    private void getData() {
        httpPostRawJson(HttpRequest.modianTagList(), new HttpCallback<List<ModianTag>>() {
            @Override
            public void onResponse(RespEntity<List<ModianTag>> respEntity) {
                // The whole list is replaced in one go; this screen does no paging.
                adapter.setDatas(respEntity.getResult());
            }
        }.figResultKey("data").figSuccessCode(0));
    }

    public void delete(final int position) {
        HuiComments.showAlertDialog(this, "提示", "确定要删除吗？", "确定", "取消", new DialogCallback() {
            @Override
            public void callback() {
                // The tag is taken when the user confirms and removed by object in the response,
                // so a list that changed in the meantime still loses the right entry.
                final ModianTag target = adapter.getDatas().get(position);
                final HttpRequest.HashMap params = HttpRequest.modianTagDelete(String.valueOf(target.id));
                httpPostRawJson(params, new HttpCallback() {
                    @Override
                    public void onResponse(RespEntity respEntity) {
                        adapter.getDatas().remove(target);
                        adapter.notifyDataSetChanged();

                        broadWatch(FaceDetailActivity.class.getName(), null);
                    }
                }.figResultKey("data").figSuccessCode(0));
            }
        });
    }

    /**
     * index -1 means a new tag: the id sent is an empty string and the returned tag is appended.
     * Otherwise the target is captured now and found again with indexOf in the response; if it is
     * gone, nothing is replaced.
     */
    private void updateTag(final String name, final int index) {
        final ModianTag target = index >= 0 ? adapter.getDatas().get(index) : null;
        String id = target != null ? String.valueOf(target.id) : "";
        HttpRequest.HashMap params = HttpRequest.modianTagEdit(id, name);
        httpPostRawJson(params, new HttpCallback<ModianTag>() {
            @Override
            public void onResponse(RespEntity<ModianTag> respEntity) {
                ModianTag item = respEntity.getResult();
                if (index >= 0) {
                    int pos = adapter.getDatas().indexOf(target);
                    if (pos >= 0) {
                        adapter.getDatas().set(pos, item);
                    }

                } else {
                    adapter.getDatas().add(item);
                }
                adapter.notifyDataSetChanged();

                broadWatch(FaceDetailActivity.class.getName(), null);
            }
        }.figResultKey("data").figSuccessCode(0));
    }

    public void showLabelDialog(final int index) {
        // index follows the same rule as in updateTag: -1 opens an empty add dialog, and any other
        // value prefills the dialog with that tag's title.
        final ModianTag item = index >= 0 ? adapter.getDatas().get(index) : null;

        final EditText et = new EditText(this);
        et.setMinWidth(500);
        et.setGravity(Gravity.CENTER);
        // Tag names are capped at 8 characters.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        et.setHint("请输入标签名称");
        et.setText(item == null ? "" : item.title);

        LinearLayout linear = new LinearLayout(this);
        linear.setPadding(0, 50, 0, 50);
        linear.setGravity(Gravity.CENTER);
        linear.addView(et);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(item == null ? "添加标签" : "修改标签")
                .setView(linear)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        // The positive button is fetched only after show, because getButton returns null before
        // the dialog is shown.
        dialog.show();

        // Replacing the button's listener keeps the dialog open on empty input; the dialog closes
        // only after a non-empty name is sent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    et.setError("填写名称");
                    return;
                }
                updateTag(name, index);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void initialHeader(Button widget_back, Button widget_title_bar, Button widget_title_right) {
        super.initialHeader(widget_back, widget_title_bar, widget_title_right);
        widget_title_bar.setText("标签库");

        widget_title_right.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_add,0);
        widget_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 tells showLabelDialog to add a tag rather than edit one.
                showLabelDialog(-1);
            }
        });
    }

    @Override
    public void onLoad() {

    }
}
