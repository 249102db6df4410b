/*
 * Lists the groups and organisations the logged-in user can switch to as styled radio buttons,
 * then switches the session to the chosen one. onCreate builds the buttons from the UserBean lists
 * through initItems, and checkedDefButton pre-selects the button whose ID equals the user's
 * current org_id. Each button carries its OrgItem as tag and its org_id as view ID, which is how
 * showDialog, run from the header's confirm button, recovers the selection. Switching saves the
 * item's access token and union flag in preferences, opens the matching screen, signals the other
 * screen's watcher and closes this one.
 */
package md.cc.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.l1512.frame.utils.HuiToolCtx;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.OrgItem;
import md.cc.bean.UserBean;
import md.cc.utils.PreferencesUtils;

public class CompaniesSwitchActivity extends SectActivity {

    private static final String BUG = "SwitchAccountActivity";
    /**
     * Holds section headings as plain TextViews plus one RadioButton per OrgItem; only the
     * RadioButtons take part in checking.
     */
    private RadioGroup radio_group_companies;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_account);
        radio_group_companies = (RadioGroup) findViewById(R.id.radio_group_companies);
        initItems();
    }

    /**
     * Union items are added before organisation items. Each block gets a heading only when its
     * list is non-null and non-empty, so if both lists are empty the group stays empty and nothing
     * is checked.
     */
    private void initItems() {
        UserBean bean = getUserBean();
        if (bean.otherUnionList != null && !bean.otherUnionList.isEmpty()) {
            radio_group_companies.addView(getTextView("集团切换"));
            for (OrgItem item : bean.otherUnionList) {
                radio_group_companies.addView(getRadioButton(item));
            }
        }

        if (bean.otherlist != null && !bean.otherlist.isEmpty()) {
            radio_group_companies.addView(getTextView("机构切换"));
            for (OrgItem item : bean.otherlist) {
                radio_group_companies.addView(getRadioButton(item));
            }
        }
        // Must run after all buttons are added, since it searches the group's children.
        checkedDefButton();
    }

    /**
     * 默认选中当前用户所在的机构
     */
    private void checkedDefButton() {
        int orgId=getUserBean().org_id;
        final int count = radio_group_companies.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = radio_group_companies.getChildAt(i);
            // Heading TextViews fail the instanceof test and are skipped; if the same org_id
            // appears in both lists, the first such button in child order is the one checked.
            if (view instanceof RadioButton&&view.getId()==orgId) {
                radio_group_companies.check(view.getId());
                break;
            }
        }
    }

    private void showDialog() {
        int check_id = radio_group_companies.getCheckedRadioButtonId();
        if (check_id == View.NO_ID) {
            return;
        }
        // The tag holds the OrgItem attached in getRadioButton. Confirm does nothing while no
        // button is checked.
        OrgItem item = (OrgItem) ((RadioButton) radio_group_companies.findViewById(check_id)).getTag();
        PreferencesUtils.putAccessToken(This, item.access_token);
        // isUnion is true exactly when mobile_union is non-empty, the same test that picks the
        // branch below.
        PreferencesUtils.putBoolean(This, "isUnion", !TextUtils.isEmpty(item.mobile_union));
        // Empty mobile_union goes to MainActivity and signals CompaniesActivity's watcher;
        // otherwise CompaniesActivity opens with the item and MainActivity's watcher is signalled
        // instead.
        if (TextUtils.isEmpty(item.mobile_union))
        {
            startActivity(MainActivity.class);
            broadWatch(CompaniesActivity.class.getName(), null);
        }
        else
        {
            startActivity(CompaniesActivity.class, item);
            broadWatch(MainActivity.class.getName(), null);
        }
        finish();
    }

    @Override
    public void onLoad() {

    }

    @Override
    protected void initialHeader(Button This, Button back, Button up) {
        super.initialHeader(This, back, up);
        // The back button's text serves as the screen title and the up button acts as the confirm
        // action.
        back.setText("切换账号");
        up.setText("确定");
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
    }

    private RadioButton getRadioButton(OrgItem item) {
        // Height comes from HuiToolCtx.getPxs(45.0F), while topMargin 40 and the start padding 50
        // are raw pixels, since LayoutParams margins and padding take pixel values.
        int pxs = HuiToolCtx.getInstance().getPxs(45.0F);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, pxs);
        params.topMargin = 40;
        RadioButton radioButton = new RadioButton(this);

        radioButton.setText(item.orgname);
        // Using org_id as the view ID lets checkedDefButton and getCheckedRadioButtonId map
        // straight back to an organisation; the tag keeps the full item for showDialog.
        radioButton.setId(item.org_id);
        radioButton.setTag(item);
        // Passing 0 removes the radio circle, so the background drawable's border is the only
        // check indicator.
        radioButton.setButtonDrawable(0);
        radioButton.setTextSize(15);
        radioButton.setGravity(Gravity.CENTER_VERTICAL);
        radioButton.setPaddingRelative(50, 0, 0, 0);
        radioButton.setTextColor(ActivityCompat.getColorStateList(this, R.color.colorstate_primary));
        radioButton.setBackground(getStateDrawable());
        radioButton.setLayoutParams(params);
        return radioButton;
    }

    private TextView getTextView(String test) {
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 60;
        TextView textView = new TextView(this);
        textView.setText(test);
        textView.setTextSize(18);
        textView.setTextColor(Color.parseColor("#aaaaaa"));
        textView.setLayoutParams(params);
        return textView;
    }

    private StateListDrawable getStateDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first entry whose states match; the first entry needs the
        // not-checked state, so a checked button falls through to the bordered drawable.
        drawable.addState(new int[]{-android.R.attr.state_checked}, getGradientDrawable(false));
        drawable.addState(new int[]{android.R.attr.state_checked}, getGradientDrawable(true));
        return drawable;
    }

    private GradientDrawable getGradientDrawable(boolean ischecked) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(14);

        gradientDrawable.setColor(Color.WHITE);
        // Both states share the white rectangle with corner radius 14; only the checked one gets a
        // 3-pixel stroke in the theme colour.
        if (ischecked)
            gradientDrawable.setStroke(3, getResources().getColor(R.color.ThemeColor));
        return gradientDrawable;
    }
}
