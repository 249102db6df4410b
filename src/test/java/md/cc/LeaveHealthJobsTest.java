/*
 * Drives the leave-approval, vacation and health screens through the UI and checks both what they
 * show and what the backend rows hold afterwards. Most tests open a module from the home screen
 * with openModule, tap a list row with clickRow, pick up each newly started screen with next, and
 * read the changed backend row with store. Checks on the list poll with waitFor instead of
 * asserting at once, so a list refresh that lands after the form has closed still passes. The
 * class qualifier gives a 3000dp-tall screen, so long lists and forms lay out more rows without
 * scrolling.
 */
package md.cc;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import md.cc.activity.HealthManagerActivity;
import md.cc.activity.LeaveCheckActivity;
import md.cc.activity.LeaveComebackActivity;
import md.cc.activity.LeaveDelayedActivity;
import md.cc.activity.LeaveDetailActivity;
import md.cc.activity.OldmanMgrDetailActivity;
import md.cc.activity.VacationBackActivity;
import md.cc.activity.VacationDetailActivity;
import md.cc.activity.VacationMgrActivity;
import md.cc.activity.VacationRegisterActivity;
import md.cc.activity.VitalSignsAddActivity;
import md.cc.activity.VitalSignsWebActivity;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.HttpRequest;
import md.cc.utils.PreferencesUtils;
import md.cc.webkit.WebLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Leave (fn036 and the vacation screens) and health (fn006, vital signs). */
@Config(qualifiers = "w400dp-h3000dp")
public class LeaveHealthJobsTest extends AppTest {

    @Test
    public void approvingARequestPutsTheResidentOnLeave() {
        Activity list = openModule("请假管理");
        clickRow(list, "接回家过端午");
        Activity check = next(list);
        assertTrue(check instanceof LeaveCheckActivity);
        see(check, "刘秀英");
        // Submitting only raises a confirm dialog; confirm accepts it, and only then can the check
        // screen finish.
        click(check, R.id.btn_submit);
        confirm();
        waitFor(check::isFinishing);
        // Leave 1 is the request behind the tapped row; approving must move its status to the
        // on-leave text.
        assertEquals("请假中", store("leaves", 1).get("status"));
        // The list row must show the same status text once the list has refreshed.
        waitFor(() -> rowTexts(list, "接回家过端午").contains("请假中"));
    }

    @Test
    public void rejectingNeedsAReasonAndShowsItInTheDetail() {
        Activity list = openModule("请假管理");
        clickRow(list, "参加孙子婚礼");
        Activity check = next(list);
        click(check, R.id.btn_turndown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing OK while the reason box is still empty must be refused with a toast, and the
        // dialog stays open for the second try below.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("请填写驳回原因", toast());
        ((EditText) dialog.findViewById(R.id.et_course)).setText("近期身体欠佳");
        dialog.findViewById(R.id.tv_ok).performClick();
        waitFor(check::isFinishing);
        // Leave 4 is the tapped request; the rejection stores both the status and the typed reason
        // on it.
        Map<String, Object> leave = store("leaves", 4);
        assertEquals("审核不通过", leave.get("status"));
        assertEquals("近期身体欠佳", leave.get("course"));
        waitFor(() -> rowTexts(list, "参加孙子婚礼").contains("审核不通过"));
        // Tapping the now-rejected row opens the read-only detail screen instead of the check
        // screen, and that screen shows the stored reason.
        clickRow(list, "参加孙子婚礼");
        Activity detail = next(list);
        assertTrue(detail instanceof LeaveDetailActivity);
        see(detail, "近期身体欠佳");
    }

    @Test
    public void anOverdueLeaveIsDelayedThenClosedOnReturn() {
        Activity list = openModule("请假管理");
        clickRow(list, "外出就医");
        // This request is overdue, so its row opens the delayed screen rather than the check
        // screen.
        Activity delayed = next(list);
        assertTrue(delayed instanceof LeaveDelayedActivity);
        see(delayed, "逾期未归");
        click(delayed, R.id.btn_delayed);
        Activity form = next(delayed);
        // Only minutes are typed; the stored returntime below gains a seconds part, so 18:00
        // becomes 18:00:00.
        type(form, R.id.tv_time, "2099-06-12 18:00");
        type(form, R.id.et_remark, "复查未结束");
        click(form, R.id.btn_submit);
        confirm();
        waitFor(delayed::isFinishing);
        assertEquals("2099-06-12 18:00:00", store("leaves", 2).get("returntime"));
        // With a new return time set, the same request is listed as on leave again.
        waitFor(() -> rowTexts(list, "外出就医").contains("请假中"));

        clickRow(list, "外出就医");
        // The row now opens the on-leave screen, whose submit button leads to the return form,
        // identified by its type and its confirm text.
        Activity onLeave = next(list);
        click(onLeave, R.id.btn_submit);
        form = next(onLeave);
        assertTrue(form instanceof LeaveComebackActivity && texts(form).contains("确认回院"));
        // A return without a remark is refused only after the confirm dialog is accepted, so the
        // toast is read after confirm().
        click(form, R.id.btn_submit);
        confirm();
        assertEquals("请填写回院备注", toast());
        type(form, R.id.et_remark, "状态良好");
        click(form, R.id.btn_submit);
        confirm();
        waitFor(onLeave::isFinishing);
        assertEquals("已回院", store("leaves", 2).get("status"));
        // The stored returnremark holds the typed remark behind a label prefix, so only
        // containment is checked.
        assertTrue(String.valueOf(store("leaves", 2).get("returnremark")).contains("回院：状态良好"));
        waitFor(() -> rowTexts(list, "外出就医").contains("已回院"));
    }

    @Test
    public void vacationRegisterChecksFieldsAndComputesTheDuration() {
        // The vacation manager is started directly rather than through the module list.
        VacationMgrActivity mgr = start(VacationMgrActivity.class);
        click(mgr, R.id.header_btn_right);
        Activity register = next(mgr);
        assertTrue(register instanceof VacationRegisterActivity);
        // On an empty form the start time is the first field checked.
        click(register, R.id.btn_submit);
        assertEquals("请选择开始时间", toast());
        // From 08:00 one day to 13:00 the next is 29 hours, and the duration field must read one
        // and a half days.
        type(register, R.id.tv_starttime, "2024-06-01 08:00");
        type(register, R.id.tv_endtime, "2024-06-02 13:00");
        assertEquals("1天半", ((TextView) register.findViewById(R.id.tv_duration)).getText().toString());
        type(register, R.id.et_leave_name, "刘伟");
        type(register, R.id.et_mobile, "13700000001");
        // Name and mobile pass validation here; the reason is the next field refused.
        click(register, R.id.btn_submit);
        assertEquals("请填写请假事由", toast());
        type(register, R.id.et_text, "回家过节");
        click(register, R.id.btn_submit);
        // With every field set, submitting shows a confirm alert instead of sending; the test
        // stops there, so nothing is stored.
        assertEquals("确定要提交请假申请吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void vacationListOpensTheDetailAndTheSendBackForm() {
        VacationMgrActivity mgr = start(VacationMgrActivity.class);
        RecyclerView rv = mgr.findViewById(R.id.recyclerView);
        // Taps the first vacation row directly, with no text lookup.
        rv.getChildAt(0).performClick();
        run(300);
        Activity detail = next(mgr);
        assertTrue(detail instanceof VacationDetailActivity);
        click(detail, R.id.tv_agree);
        // Agreeing only raises a confirm alert here; it is not accepted, so nothing changes in the
        // backend.
        assertEquals("确定同意老人的请假申请吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(detail, R.id.tv_back);
        assertTrue(next(detail) instanceof VacationBackActivity);
    }

    @Test
    public void healthModuleOpensTheMonitoringList() {
        Activity health = openModule("健康管理");
        // The failure message carries the screen actually opened, in case the module list leads
        // elsewhere.
        assertTrue(String.valueOf(health), health instanceof HealthManagerActivity);
        see(health, "健康监测管理");
    }

    @Test
    public void vitalSignsAreRecordedFromTheResidentDetail() {
        login();
        // The resident detail is started directly with a bean holding only id 1, after logging in
        // so an access token exists.
        OldManDrugManager oldman = new OldManDrugManager();
        oldman.id = 1;
        Activity detail = start(OldmanMgrDetailActivity.class, oldman);
        click(detail, R.id.smtzjc);
        Activity web = next(detail);
        assertTrue(web instanceof VitalSignsWebActivity);
        WebView page = ((WebLayout) web.findViewById(R.id.webLayout)).getWebView();
        // The page must load the address HttpRequest builds from the current token, resident id 1
        // and the fixed 6.
        assertEquals(HttpRequest.oldman_webInfo(PreferencesUtils.getAccessToken(web), 1, 6), shadowOf(page).getLastLoadedUrl());
        click(web, R.id.header_btn_right);
        Activity add = next(web);
        assertTrue(add instanceof VitalSignsAddActivity);
        see(add, "血压(mmHg)");

        // Saving with no values typed must be refused after the confirm dialog is accepted.
        click(add, R.id.header_btn_right);
        confirm();
        waitFor(() -> "请填写体征数据".equals(toast()));

        View temperature = rowOf(add, "体温(℃)");
        ((EditText) temperature.findViewById(R.id.et1)).setText("36.8");
        // Blood pressure has two boxes in one row; temperature fills only the first.
        View pressure = rowOf(add, "血压(mmHg)");
        ((EditText) pressure.findViewById(R.id.et1)).setText("128");
        ((EditText) pressure.findViewById(R.id.et2)).setText("82");
        click(add, R.id.header_btn_right);
        confirm();
        waitFor(add::isFinishing);
        assertEquals("保存成功", toast());
        // The saved row has no known id, so the loop keeps the last vitals row whose answers
        // mention the typed temperature.
        Map<String, Object> saved = null;
        for (Map<String, Object> v : backend.rows("vitals"))
            if (String.valueOf(v.get("answers")).contains("36.8")) saved = v;
        assertNotNull(saved);
        // The checker stored is the logged-in user's name.
        assertEquals("张丽", saved.get("checker"));
        // The value typed in the second pressure box is stored under content1.
        assertTrue(String.valueOf(saved.get("answers")).contains("content1=82"));
        // After the add screen closes, the vital-signs page is reloaded exactly once.
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in, opens 全部应用 from home and taps the module, as the home screen does. */
    private Activity openModule(String name) {
        Activity home = login();
        // The home screen's all-apps entry opens a module list, where the named module is tapped.
        clickRow(home, "全部");
        Activity all = next(home);
        clickRow(all, name);
        return next(all);
    }

    /** Taps the list row that shows the text. */
    private static void clickRow(Activity a, String text) {
        // Waits until some view shows the text, since the list may still be loading; rowOf then
        // returns the row that holds it.
        waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
        rowOf(a, text).performClick();
        run(300);
    }

    /**
     * Compares ids as strings, so a stored Long, Integer or String id all match the long argument;
     * a missing row fails the test naming the table and id.
     */
    private Map<String, Object> store(String table, long id) {
        for (Map<String, Object> r : backend.rows(table))
            if (String.valueOf(r.get("id")).equals(String.valueOf(id))) return r;
        throw new AssertionError("no " + table + " " + id);
    }
}
