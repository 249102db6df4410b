/*
 * Loads one room's inspection record by the id passed in the intent. It shows the room header and
 * one card per resident, and while the record's obj map has checked "0" it lets the user edit each
 * resident in a dialog and submit the whole list. getData fills mInspection and initOldmanItemView
 * renders it. The dialog's OK button writes into the same Oldman object and re-renders, so
 * mInspection is the one state shared by display, editing and submission. submitData turns every
 * resident into a JSON array, posts it, notifies InspectRoomActivity's watchers and closes the
 * screen.
 */
package md.cc.activity.inspectroom;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import md.cc.R;
import md.cc.base.JDKUtils;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

import org.json.JSONArray;

/**
 * 【房间内老人巡检和查房】
 */
public class InspectRoomDetailActivity extends SectActivity {
    private static final String BUG = "PatrolActivity";

    private LinearLayout linear_oldman;
    private InspectionRoom mInspection;
    private TextView tv_room, tv_floor, tv_count, btn_submit;
    /**
     * Minimum chip width in pixels, converted once in onCreate from 60 by getPxs; newTabTextView
     * reads it, so chips must not be built before onCreate sets it.
     */
    private int textviewWidth;

    /**
     * Record id taken from the first intent value; both the load request and the save request are
     * built from it.
     */
    private String mId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_inspect_roomdetail);
        linear_oldman = (LinearLayout) findViewById(R.id.linear_oldman);
        tv_room = (TextView) findViewById(R.id.tv_room);
        tv_floor = (TextView) findViewById(R.id.tv_floor);
        tv_count = (TextView) findViewById(R.id.tv_count);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        textviewWidth = HuiToolCtx.getInstance().getPxs(60);

        // Submitting always goes through a confirmation dialog. Within this class the button is
        // only made visible by getData when checked is "0".
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog("确定要提交吗？", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        submitData();
                    }
                });
            }
        });
        // mId must be read before getData runs, because the request is built from it.
        mId = getIntentValue(0);
        getData();
    }

    private void getData() {
        httpPostToken(HttpRequest.inspectionRoom(mId), new HttpCallback<InspectionRoom>() {
            @Override
            public void onResponse(RespEntity<InspectionRoom> result) {
                // The whole record object is replaced on each load, so any dialog edits held on
                // the previous object are dropped.
                mInspection = result.getResult();
                // A room without residents may come with no list; it counts and submits as empty.
                if (mInspection.oldmanlist == null) mInspection.oldmanlist = new ArrayList<>();
                // Only the value "0" shows the submit button; any other value leaves its
                // visibility as the layout set it.
                if (mInspection.obj != null) {
                    String checked = mInspection.obj.get("checked");
                    if (checked.equals("0"))
                        btn_submit.setVisibility(View.VISIBLE);
                }
                if (mInspection.room != null) {
                    HashMap<String, String> room = mInspection.room;
                    tv_room.setText(String.format("%s (%s)", room.get("name"), room.get("type")));
                    tv_floor.setText(String.format("%s %s", room.get("building"), room.get("floor")));
                    // The size is always available here, because the list was replaced with an
                    // empty one above when it was null. For example, three residents gives
                    // "入住长者3人".
                    tv_count.setText(String.format(Locale.getDefault(), "入住长者%d人", mInspection.oldmanlist.size()));
                }
                initOldmanItemView();
            }
        });
    }

    private void submitData() {
        // Each resident becomes one LinkedHashMap, so the keys keep their insertion order in the
        // JSON objects built below.
        ArrayList<LinkedHashMap<String, String>> oldmanlist = new ArrayList<>();
        for (InspectionRoom.Oldman oldman : mInspection.oldmanlist) {
            LinkedHashMap<String, String> item = new LinkedHashMap<>();
            item.put("oldman_id", oldman.id + "");
            // The code is "0" only when codeText is exactly "正常"; any other text, including "异常"
            // or null, becomes "1".
            item.put("code", TextUtils.equals("正常", oldman.codeText) ? "0" : "1");
            // The state values go in as they are. They can be null when no chip was chosen, or
            // when a resident was marked normal and the abnormal state was cleared.
            item.put("state_normal", oldman.state_normal);
            item.put("state_abnormal", oldman.state_abnormal);
            item.put("remark", oldman.remark);
            oldmanlist.add(item);
        }
        String list = new JSONArray(oldmanlist).toString();
        httpPostToken(HttpRequest.inspectionSave(mId, list), new HttpCallback() {
            @Override
            public void onResponse(RespEntity result) {
                // Watchers registered under InspectRoomActivity's class name are told of the save
                // before this screen closes.
                broadWatch(InspectRoomActivity.class.getName(), null);
                finish();
            }
        });
    }

    /**
     * Linear search that returns the first label whose value equals the given value, or null when
     * none matches. TextUtils.equals also treats two nulls as equal.
     */
    private InspectionRoom.Label getLabel(String value, List<InspectionRoom.Label> tags) {
        for (InspectionRoom.Label tag : tags) {
            if (TextUtils.equals(value, tag.value)) {
                return tag;
            }
        }
        return null;
    }


    /**
     * Gives single-choice toggling inside one FlexboxLayout. Every sibling is deselected, then the
     * clicked chip flips, so tapping a chip that is already selected leaves none selected.
     * findOldmanState relies on there being at most one selected chip per layout.
     */
    private TextView.OnClickListener TabViewListener = new TextView.OnClickListener() {

        @Override
        public void onClick(View v) {
            FlexboxLayout parent = (FlexboxLayout) v.getParent();
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (v != child)
                    child.setSelected(false);
            }
            v.setSelected(!v.isSelected());
        }
    };

    /**
     * 初始化界面
     */
    private void initOldmanItemView() {
        // Nothing is rendered when the resident list is empty or null.
        if (JDKUtils.isEmpty(mInspection.oldmanlist))
            return;

        // Cleared first because this method runs again after every dialog edit; without it the
        // cards would be appended twice.
        linear_oldman.removeAllViews();
        int blueColor = ActivityCompat.getColor(this, R.color.oldThemeColor);
        int themeColor = ActivityCompat.getColor(this, R.color.ThemeColor);
        for (final InspectionRoom.Oldman oldman : mInspection.oldmanlist) {
            final View item = View.inflate(this, R.layout.item_inspectroom_oldman, null);

            ImageView iv_edit = (ImageView) item.findViewById(R.id.iv_edit);
            ImageView iv_head = (ImageView) item.findViewById(R.id.iv_head);
            TextView tv_name = (TextView) item.findViewById(R.id.tv_name);
            TextView tv_bed = (TextView) item.findViewById(R.id.tv_bed);
            TextView tv_status = (TextView) item.findViewById(R.id.tv_status);
            TextView tv_remark = (TextView) item.findViewById(R.id.tv_remark);

            // The avatar URL is IMAGEURL with the image path appended. It shows a default user
            // icon while loading and is cropped to a circle.
            HuiImage.getInstance().from(this, HttpRequest.IMAGEURL + oldman.image)
                    .figLoading(R.drawable.icon_main_user_default)
                    .loaderCircle(iv_head);

            tv_name.setText(oldman.realname);
            tv_bed.setText(oldman.areacode);
            tv_remark.setText(oldman.remark);
            tv_status.setText(oldman.codeText);
            // The status text is grey for "正常" and uses the warn colour for any other value.
            if (TextUtils.equals(oldman.codeText, "正常"))
                tv_status.setTextColor(ActivityCompat.getColor(this, R.color.defaultTextColor999999));
            else
                tv_status.setTextColor(ActivityCompat.getColor(this, R.color.warn));

            if (TextUtils.isEmpty(oldman.remark))
                tv_remark.setVisibility(View.GONE);
            else tv_remark.setVisibility(View.VISIBLE);

            // Display chips get no listener, so they use the plain bordered style. The normal
            // state is drawn in ThemeColor and the abnormal state in oldThemeColor. A state is
            // shown only if its value matches a label in the matching list.
            FlexboxLayout flex_layout = (FlexboxLayout) item.findViewById(R.id.flex_layout);
            if (!TextUtils.isEmpty(oldman.state_normal)) {
                InspectionRoom.Label label = getLabel(oldman.state_normal, mInspection.tag_normal);
                if (label != null) {
                    TextView tabView = newTabTextView(label.text, themeColor, null);
                    flex_layout.addView(tabView);
                }
            }
            if (!TextUtils.isEmpty(oldman.state_abnormal)) {
                InspectionRoom.Label label = getLabel(oldman.state_abnormal, mInspection.tag_abnormal);
                if (label != null) {
                    TextView tabView = newTabTextView(label.text, blueColor, null);
                    flex_layout.addView(tabView);
                }
            }

            // Editing uses the same checked "0" condition as the submit button. Here "0".equals
            // means a missing checked value simply leaves editing off.
            if (mInspection.obj != null && "0".equals(mInspection.obj.get("checked"))) {
                iv_edit.setVisibility(View.VISIBLE);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOldmanDialog(oldman);
                    }
                });
            }
            linear_oldman.addView(item);
        }
    }

    /**
     * 创建标签
     */
    private TextView newTabTextView(String text, int color, View.OnClickListener listener) {
        // With a null listener the chip is a static label, with border and text in one colour.
        // With a listener, the border and text follow the selected state: the given colour when
        // selected, otherwise a translucent black border and grey #999999 text. That is how
        // TabViewListener's setSelected becomes visible. Margins are converted by getPxs, while
        // the padding is in raw pixels.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = HuiToolCtx.getInstance().getPxs(5);
        params.topMargin = HuiToolCtx.getInstance().getPxs(8);
        TextView textView = new TextView(this);
        textView.setLayoutParams(params);
        textView.setTextSize(12);
        textView.setMinWidth(textviewWidth);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(20, 15, 20, 15);
        textView.setText(text);
        if (listener == null) {
            textView.setBackground(createDrawable(color));
            textView.setTextColor(color);
        } else {
            textView.setBackground(createStateListDrawable(color));
            textView.setTextColor(createColorStateList(color));
            textView.setOnClickListener(listener);
        }
        return textView;
    }

    /**
     * Builds a chip for every label in both lists and pre-selects the ones matching the resident's
     * current values. Nothing on the resident changes unless OK is pressed.
     */
    private void showOldmanDialog(final InspectionRoom.Oldman oldman) {
        int themeColor = ActivityCompat.getColor(this, R.color.ThemeColor);
        int blueColor = ActivityCompat.getColor(this, R.color.oldThemeColor);
        View view = View.inflate(this, R.layout.dialog_inspect_room, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        final LinearLayout normalLayout = (LinearLayout) view.findViewById(R.id.linear_normalLayout);
        final LinearLayout ablayout = (LinearLayout) view.findViewById(R.id.linear_abLayout);
        final FlexboxLayout flex_normalLayout = (FlexboxLayout) view.findViewById(R.id.flex_normalLayout);
        final FlexboxLayout flex_ablayout = (FlexboxLayout) view.findViewById(R.id.flex_ablayout);
        final EditText et_remark = (EditText) view.findViewById(R.id.et_remark);
        Button btn_dialog_ok = (Button) view.findViewById(R.id.btn_submit);

        // "Normal" hides the abnormal chip group, and any other choice shows both groups. The
        // listener is set before the radioGroup.check call further down, so the initial check
        // already sets the visibility.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_btn1) {
                    normalLayout.setVisibility(View.VISIBLE);
                    ablayout.setVisibility(View.GONE);
                } else {
                    normalLayout.setVisibility(View.VISIBLE);
                    ablayout.setVisibility(View.VISIBLE);
                }
            }
        });
        if (!JDKUtils.isEmpty(mInspection.tag_normal)) {
            for (int i = 0; i < mInspection.tag_normal.size(); i++) {
                InspectionRoom.Label label = mInspection.tag_normal.get(i);
                TextView tabView = newTabTextView(label.text, themeColor, TabViewListener);
                // The tag is the chip's index in tag_normal; findOldmanState reads it back to find
                // the label.
                tabView.setTag(i);
                flex_normalLayout.addView(tabView);

                if (TextUtils.equals(label.value, oldman.state_normal)) {
                    tabView.setSelected(true);
                }
            }
        }
        if (!JDKUtils.isEmpty(mInspection.tag_abnormal)) {
            for (int i = 0; i < mInspection.tag_abnormal.size(); i++) {
                InspectionRoom.Label label = mInspection.tag_abnormal.get(i);
                TextView tabView = newTabTextView(label.text, blueColor, TabViewListener);
                tabView.setTag(i);
                flex_ablayout.addView(tabView);
                if (TextUtils.equals(label.value, oldman.state_abnormal)) {
                    tabView.setSelected(true);
                }
            }
        }
        tv_name.setText(oldman.realname);
        et_remark.setText(oldman.remark);
        radioGroup.check(TextUtils.equals("正常", oldman.codeText) ? R.id.radio_btn1 : R.id.radio_btn2);
        final AlertDialog mDialog = new AlertDialog.Builder(this).create();
        mDialog.setView(view);
        Window window = mDialog.getWindow();
        // The window background is made transparent so the inflated layout's own background shows.
        // The width is set after show(), as screen width minus 60 converted by getPxs.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = HuiToolCtx.getInstance().getScreenWidth() - HuiToolCtx.getInstance().getPxs(60);
        window.setAttributes(lp);
        btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // codeText always ends up as exactly "正常" or "异常".
                oldman.codeText = radioGroup.getCheckedRadioButtonId() == R.id.radio_btn1 ? "正常" : "异常";
                oldman.state_normal = findOldmanState(flex_normalLayout, mInspection.tag_normal);
                // For a normal resident the abnormal state is cleared, even if a chip in the
                // hidden abnormal group is still selected.
                oldman.state_abnormal = oldman.codeText.equals("正常") ? null : findOldmanState(flex_ablayout, mInspection.tag_abnormal);
                oldman.remark = et_remark.getText().toString();
                // All cards are rebuilt from mInspection so the edited resident shows its new
                // values.
                initOldmanItemView();
            }
        });
    }

    /**
     * Returns the value of the label at the first selected chip's index tag. It returns null when
     * the label list is empty or no chip is selected. For example, if the second chip is selected
     * its tag is 1, so the result is labels.get(1).value.
     */
    private String findOldmanState(FlexboxLayout flexboxLayout, List<InspectionRoom.Label> labels) {
        if (JDKUtils.isEmpty(labels))
            return null;
        int sPos = -1;
        int count = flexboxLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tabView = (TextView) flexboxLayout.getChildAt(i);
            if (tabView.isSelected()) {
                sPos = (int) tabView.getTag();
                break;
            }
        }
        if (sPos != -1) {
            return labels.get(sPos).value;
        }
        return null;
    }


    /**
     * 创建TextView点击变色
     *
     * @param broderColor 框框颜色
     */
    public ColorStateList createColorStateList(int broderColor) {
        int selectedColor = broderColor;
        int normalColor = Color.parseColor("#999999");
        // ColorStateList picks the first entry whose state set matches, and the empty set matches
        // every state, so the selected colour must come first.
        int[] colors = new int[]{selectedColor, normalColor};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }

    /**
     * 创建GradientDrawable点击变色
     *
     * @param broderColor 边框颜色
     */
    private StateListDrawable createStateListDrawable(int broderColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        // The same first-match rule applies: the empty-state fallback is added last, or it would
        // hide the selected drawable.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, createDrawable(broderColor));
        // Unselected border is black at alpha 60 out of 255.
        stateListDrawable.addState(new int[]{}, createDrawable(Color.argb(60, 0, 0, 0)));

        return stateListDrawable;
    }

    /**
     * 创建背景
     *
     * @param broderColor 边框颜色
     */
    private GradientDrawable createDrawable(int broderColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(8); //弧度
        // Only a stroke is set and no fill colour, so only the 2 px border and its 8 px rounded
        // corners are drawn.
        drawable.setStroke(2, broderColor);
        return drawable;
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        // Sets the header title.
        center.setText("详情");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoad() {

    }
}
