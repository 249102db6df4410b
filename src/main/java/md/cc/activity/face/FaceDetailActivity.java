/*
 * Form for adding a person to face recognition or, when the intent carries a ModianUser, editing
 * that record. onCreate starts the user-type request, wires the row and submit clicks, and
 * registers watchers for results broadcast by the person, label and face-record screens. The type
 * response then fills the form from the existing record. Fields hold the current choices (type
 * value, tag ids, picked ChoiceUser, uploaded image URL), which the watchers and the type dialog
 * update. Submit checks these choices, sends a create or update request, notifies FaceListActivity
 * and closes.
 */
package md.cc.activity.face;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.activity.face.bean.ChoiceUser;
import md.cc.activity.face.bean.ModianTag;
import md.cc.activity.face.bean.ModianUser;
import md.cc.activity.face.bean.UserType;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

public class FaceDetailActivity extends SectActivity {

    private static final String DBUG = "FaceList2Activity";

    private LinearLayout linear_face_parent;
    private TextView tv_staff_type;
    private TextView tv_name;
    private TextView tv_staff_tag;
    private ImageView iv_head;
    private TextView btn_submit;

    /**
     * Record being edited; null means the screen adds a new person, which also unlocks the type
     * and person rows.
     */
    private ModianUser mdUser;
    /**
     * Person picked in FaceChoicePersonActivity; it supplies the mobile number and user_id when
     * adding.
     */
    private ChoiceUser cUser;
    private List<UserType> typeList;
    private int utype;
    /**
     * Tag ids sent on submit: taken from the record or from a picked tag's id, and cleared to
     * empty when the label screen sends null.
     */
    private String tagId;
    /**
     * Full URL of the face image, taken either from the record or built from an upload result;
     * submit stops with a message while it is empty.
     */
    private String imgUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_face_detail);

        linear_face_parent = (LinearLayout) findViewById(R.id.linear_face_parent);
        tv_staff_type = (TextView) findViewById(R.id.tv_staff_type);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_staff_tag = (TextView) findViewById(R.id.tv_staff_tag);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        btn_submit = (TextView) findViewById(R.id.btn_submit);

        // listener
        getUsertype();
        // Watchers are registered in onCreate so that results from the child screens opened by the
        // rows can reach this screen.
        setFaceViewListener();
        watchActivity();

        // initData runs only from the type-list response and reads this field, so it must be
        // assigned before that response is handled.
        mdUser = (ModianUser) getIntentValue();
    }

    private void initData() {
        if (mdUser != null) {
            // The type title is looked up in the fetched list, which is why filling the form waits
            // for getUsertype.
            UserType type = findUserType(mdUser.type);
            tv_staff_type.setText(type.title);
            tv_name.setText(mdUser.membername);
            tv_staff_tag.setText(mdUser.tag_titles);
            HuiImage.getInstance().from(this, mdUser.verifyface).loaderCircle(iv_head);
            // Clearing the drawables on the type and name rows matches their click handlers, which
            // ignore taps while a record is being edited.
            tv_staff_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            utype = mdUser.type;
            tagId = mdUser.tag_ids;
            imgUrl = mdUser.verifyface;
        }
    }

    /**
     * Linear search by value, and an unknown type falls back to the first entry: type 9 against
     * values 1 and 2 returns the first. An empty list throws IndexOutOfBoundsException.
     */
    private UserType findUserType(int type) {
        for (UserType u : typeList) {
            if (u.value == type) {
                return u;
            }
        }

        return typeList.get(0);
    }

    private void watchActivity() {
        String name = getClass().getName();
        // Each watch call registers a callback under this class name; the child screens reach it
        // by passing the same name to broadWatch.
        watch(FaceChoicePersonActivity.class, name, new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                ChoiceUser user = (ChoiceUser) obj;
                tv_name.setText(user.name);
                cUser = user;
            }
        });
        watch(FaceLabelActivity.class, name, new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                // The label screen sends null after any delete or edit, so the chosen tag is
                // cleared and must be picked again.
                if (obj == null) {
                    tv_staff_tag.setText("");
                    tagId = "";
                } else {
                    ModianTag tag = (ModianTag) obj;
                    tv_staff_tag.setText(tag.title);
                    tagId = tag.id + "";
                }
            }
        });
        watch(FaceRecordActivity.class, name, new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                // The record screen sends a local file path. The file is uploaded, and the short
                // URL under the shorturl key is prefixed with IMAGEURL to show and store the
                // image.
                String path = (String) obj;
                httpUpload(HttpRequest.IMAGE_UPLOAD, null, "file", new File(path), new HttpCallback<String>() {
                    @Override
                    public void onResponse(RespEntity<String> respEntity) {
                        HuiImage.getInstance().from(This, HttpRequest.IMAGEURL+respEntity.getResult()).loaderCircle(iv_head);
                        imgUrl = HttpRequest.IMAGEURL+respEntity.getResult();
                    }
                }.figResultKey("shorturl"));
            }
        });
    }


    /**
     * 获取人员类型
     */
    private void getUsertype() {
        httpPostRawJson(HttpRequest.modianUsertype(), new HttpCallback<List<UserType>>() {
            @Override
            public void onResponse(RespEntity<List<UserType>> respEntity) {
                typeList = respEntity.getResult();
                initData();
            }
        }.figResultKey("data").figSuccessCode(0));
    }


    /////////////////////////////////////   各事件监听
    private void setFaceViewListener() {

        // Rows are matched by child index: 0 is the type, 1 the person, 2 the label, and every
        // later index opens face recording.
        int count = linear_face_parent.getChildCount();
        for (int i = 0; i < count; i++) {
            int finalI = i;
            linear_face_parent.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalI == 0) {  //选择人员类型
                        // Type and person can be chosen only when adding; in edit mode they come
                        // from the record.
                        if (mdUser == null)
                            showChoiceDialog();
                    } else if (finalI == 1) {  //选择人员
                        // The person list is filtered by utype, so a type must be chosen first.
                        if (TextUtils.isEmpty(tv_staff_type.getText().toString())) {
                            showText("请先选择人员类型");
                            return;
                        }

                        if (mdUser == null)
                            startActivity(FaceChoicePersonActivity.class, utype);
                    } else if (finalI == 2) {  //选择标签
                        startActivity(FaceLabelActivity.class);
                    } else {    //录入人脸
                        startActivity(FaceRecordActivity.class);
                    }
                }
            });
        }

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tv_staff_type.getText().toString())) {
                    showText("请选择人员类型");
                    return;
                }
                if (TextUtils.isEmpty(tv_name.getText().toString())) {
                    showText("请选择人员");
                    return;
                }
                if (TextUtils.isEmpty(tv_staff_tag.getText().toString())) {
                    showText("请选择标签");
                    return;
                }
                if (TextUtils.isEmpty(imgUrl)) {
                    showText("请录入头像");
                    return;
                }

                HttpRequest.HashMap params = new HttpRequest.HashMap();
                params.put("membername", tv_name.getText().toString());
                // When adding, the name check above means a person was picked. In this code
                // tv_name is filled only by initData in edit mode or by the pick watcher, which
                // also sets cUser.
                params.put("mobile", mdUser == null ? cUser.mobile : mdUser.mobile);
                params.put("type", utype);
                params.put("tag_ids", tagId);
                params.put("verifyface", imgUrl);
                // Editing identifies the record by its id; adding links the new record to the
                // picked user's id instead.
                if (mdUser != null) {
                    params.put("id", mdUser.id);
                } else {
                    params.put("user_id", cUser.id);
                }

                HttpRequest.HashMap httpParams = mdUser == null ? HttpRequest.modianCreateUser(params) : HttpRequest.modianUpdateUser(params);
                httpPostRawJson(httpParams, new HttpCallback() {
                    @Override
                    public void onResponse(RespEntity respEntity) {
                        // Notifies FaceListActivity's watcher with null before this screen closes.
                        broadWatch(FaceListActivity.class.getName(), null);
                        finish();
                    }
                }.figResultKey("data").figSuccessCode(0));
            }
        });
    }

    /////////////////////////////   人员类型选择dialog
    private void showChoiceDialog() {
        // Does nothing until the type list has loaded.
        if (typeList == null) {
            return;
        }
        List<String> dlist = new ArrayList<>();
        for (UserType u : typeList) {
            dlist.add(u.title);
        }
        final String[] items = dlist.toArray(new String[0]);
        // Preselects the entry whose title matches the current text; with no match indexOf gives
        // -1 and no item is checked.
        int checkedItem = dlist.indexOf(tv_staff_type.getText().toString());

        new AlertDialog.Builder(FaceDetailActivity.this)
                .setTitle("人员类型")
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        tv_staff_type.setText(items[which]);
                        // A new type clears the name, because the person must then be picked from
                        // that type's list.
                        tv_name.setText("");
                        // items was built in typeList order, so which indexes both lists.
                        utype = typeList.get(which).value;
                    }
                }).show();

    }

    @Override
    protected void initialHeader(Button widget_back, Button widget_title_bar, Button widget_title_right) {
        super.initialHeader(widget_back, widget_title_bar, widget_title_right);
        widget_title_bar.setText(mdUser == null ? "添加人员":"修改人员");
    }

    @Override
    public void onLoad() {

    }
}
