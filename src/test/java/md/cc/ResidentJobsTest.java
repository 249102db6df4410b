/*
 * Robolectric tests for the resident screens: the list and its search, the detail page and its
 * links, the info page, guardian confirmation by texted code, and the picker screens that hand a
 * chosen resident or drug back. The tall screen qualifier lays out more list rows at once, and the
 * row helper scrolls lists further when a row is still off screen. Screen extras are built from
 * backend rows through a Gson round trip into the app's own beans, and results are checked both on
 * screen and in the backend's tables. Most waits poll with run() until a text, toast or finishing
 * screen appears, because each step goes through a backend call.
 */
package md.cc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import md.cc.activity.DocAdviceAddDrugActivity;
import md.cc.activity.DocAdviceHistoryActivity;
import md.cc.activity.GuardianConfirmActivity;
import md.cc.activity.HandOverWorkAddActivity;
import md.cc.activity.OldManListActivity;
import md.cc.activity.OldManManagerActivity;
import md.cc.activity.OldmanInfoActivity;
import md.cc.activity.OldmanList2Activity;
import md.cc.activity.OldmanList3Activity;
import md.cc.activity.OldmanMgrDetailActivity;
import md.cc.activity.OutLibraryDispensaryActivity;
import md.cc.activity.PublicWebActivity;
import md.cc.activity.SearchActivity;
import md.cc.activity.TaskListActivity;
import md.cc.activity.CostHistoryActivity;
import md.cc.activity.VitalSignsWebActivity;
import md.cc.activity.WebViewActivity;
import md.cc.bean.Drug;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.bean.OldmanFamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that whole lists are laid out. */
@Config(qualifiers = "w360dp-h1400dp")
public class ResidentJobsTest extends AppTest {

    @Test
    public void residentsListedAndSearched() {
        // open waits for the home grid, then opens the tile with this name.
        Activity list = open(login(), "老人管理");
        assertTrue(String.valueOf(list), list instanceof OldManManagerActivity);
        String shown = shown(list, "刘秀英");
        assertTrue(shown, shown.contains("刘秀英") && shown.contains("1号楼-1层-101-1床") && shown.contains("赵桂兰"));
        // Residents who left, or who belong to another organisation, must not be listed.
        assertFalse("left or other org: " + shown, shown.contains("孙德明") || shown.contains("周玉梅"));

        list.findViewById(R.id.header_btn_right).performClick();
        Activity search = next(list);
        assertTrue(String.valueOf(search), search instanceof SearchActivity);
        type(search, R.id.et_search, "赵");
        // Gives the search time to return before the results are read.
        run(500);
        assertTrue(shown(search, "赵桂兰"), !texts(search).contains("刘秀英"));
        // clickRow returns the search screen, so next() yields the detail screen it opened.
        Activity detail = next(clickRow(search, "赵桂兰"));
        assertTrue(String.valueOf(detail), detail instanceof OldmanMgrDetailActivity);
        assertTrue(texts(detail), shown(detail, "1号楼-2层-201-1床").contains("1号楼-2层-201-1床"));
    }

    @Test
    public void residentDetailShowsGuardiansAndTakesPicture() throws Exception {
        Activity list = open(login(), "老人管理");
        Activity detail = next(clickRow(list, "王建国"));
        String shown = shown(detail, "王芳(女儿)");
        // A guardian shows as name with relation in brackets; a resident with no address shows
        // 暂无地址信息.
        assertTrue(shown, shown.contains("王芳(女儿)") && shown.contains("13700000002") && shown.contains("暂无地址信息"));
        assertTrue(shown, shown.contains("三级护理") && shown.contains("自理"));

        detail.findViewById(R.id.img_head).performClick();
        // Item 1 of the picture chooser is the entry whose result is handed back below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("pick", ".png");
        // Writes the bytes of the Base64 literal to the temp file, so the screen has a real file
        // to upload.
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("image-path", picture.getPath()));
        waitFor(() -> "修改成功".equals(toast()));
        // String.valueOf turns a missing image into "null", which then matches no stored file
        // name.
        String image = String.valueOf(row("oldmen", 2).get("image"));
        assertFalse(image.isEmpty());
        assertTrue(backend.rows("files").stream().anyMatch(f -> image.equals(f.get("name"))));
    }

    @Test
    public void residentDetailLinksCarryTheResident() {
        login();
        OldManDrugManager bean = new OldManDrugManager();
        // Only the id is set; the detail screen loads the rest of the resident from the backend.
        bean.id = 1;
        Activity detail = start(OldmanMgrDetailActivity.class, bean);
        String shown = shown(detail, "刘伟(儿子)");
        assertTrue(shown, shown.contains("刘秀英") && shown.contains("刘伟(儿子)") && shown.contains("高血压"));

        click(detail, R.id.tv_advice_count);
        Activity advices = next(detail);
        assertTrue(String.valueOf(advices), advices instanceof DocAdviceHistoryActivity);
        assertTrue(texts(advices), shown(advices, "高血压，长期口服阿司匹林").contains("高血压，长期口服阿司匹林"));
        int[] ids = {R.id.jfjl, R.id.xfjl, R.id.ygjl, R.id.qjjl, R.id.fwlsjl, R.id.snpg, R.id.smtzjc};
        // Each screens entry is the expected target of the link with the same index in ids; the
        // loop runs over ids, so a shorter screens array would throw.
        Class<?>[] screens = {CostHistoryActivity.class, PublicWebActivity.class, PublicWebActivity.class, PublicWebActivity.class,
                TaskListActivity.class, WebViewActivity.class, VitalSignsWebActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(detail, ids[i]);
            // getNextStartedActivity pops the intent, so each click is checked on its own.
            assertEquals(screens[i].getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void residentDetailOffersAnOrderAddedSinceItOpened() throws IOException {
        login();
        OldManDrugManager bean = new OldManDrugManager();
        bean.id = 4;
        Activity detail = start(OldmanMgrDetailActivity.class, bean);
        see(detail, "孙德明");
        View link = detail.findViewById(R.id.tv_advice_count);
        // With no orders yet, the order link is hidden.
        assertEquals(View.GONE, link.getVisibility());
        // Adds an order through the backend after the screen has loaded, so only a refresh can
        // reveal it.
        api("/service/advice/save", "oldman_id", "4", "doctor_id", "2", "advice_type", "长期", "content", "低盐饮食", "begintime", "2024-06-01 08:00:00");
        View frame = detail.findViewById(R.id.refresh);
        long t = SystemClock.uptimeMillis();
        // A synthetic pull-down: press at y 10, move in 60-pixel steps to 400, release; the drag
        // is long enough to trigger the refresh layout.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 60) frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // After the refresh the link shows the count of one order and becomes visible.
        waitFor(() -> ((TextView) link).getText().toString().equals("医嘱管理(1)"));
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Activity advices = next(detail);
        assertTrue(String.valueOf(advices), advices instanceof DocAdviceHistoryActivity);
    }

    @Test
    public void residentInfoShowsTheStoredResident() {
        login();
        OldManDrugManager oldman = bean(row("oldmen", 3), OldManDrugManager.class);
        Activity info = start(OldmanInfoActivity.class, oldman);
        String shown = texts(info);
        // The info screen shows the stored name, the age, the ID number, the illness, the address
        // and the marital status.
        assertTrue(shown, shown.contains("赵桂兰") && shown.contains("88") && shown.contains("330106193602200042")
                && shown.contains("糖尿病") && shown.contains("杭州市上城区") && shown.contains("丧偶"));
    }

    @Test
    public void guardianConfirmsDrugsWithTheTextedCode() {
        login();
        Activity confirm = guardianConfirm();
        // The first linked guardian's name is filled in from the bean passed in.
        assertEquals("赵强", ((TextView) confirm.findViewById(R.id.et_name)).getText().toString());
        // Records the stock before confirming, so the increase can be checked against adddrug.
        double before = ((Number) row("oldman_drugs", 4).get("stock")).doubleValue();

        click(confirm, R.id.btn_submit);
        // Submitting without a code is refused locally.
        assertEquals("请填写验证码", toast());
        click(confirm, R.id.tv_sendcodes);
        waitFor(() -> "验证码已发送".equals(toast()));
        String code = backend.rows("codes").stream().filter(c -> "13700000003".equals(c.get("mobile")))
                .map(c -> String.valueOf(c.get("code"))).findFirst().orElse("");
        type(confirm, R.id.et_codes, code);
        click(confirm, R.id.btn_submit);
        waitFor(confirm::isFinishing);
        assertEquals("添加成功", toast());
        // Stock grows by the 5 set in adddrug; a tolerance is used because stock is compared as a
        // double.
        assertEquals(before + 5, ((Number) row("oldman_drugs", 4).get("stock")).doubleValue(), 0.001);
    }

    @Test
    public void guardianConfirmRefusesBadPhoneAndWrongCode() {
        login();
        Activity confirm = guardianConfirm();
        type(confirm, R.id.et_phone, "1370000");
        click(confirm, R.id.tv_sendcodes);
        // A seven-digit number fails the local check.
        assertEquals("手机号不合法", toast());
        type(confirm, R.id.et_phone, "13712345678");
        click(confirm, R.id.tv_sendcodes);
        // A well-formed number that is not one of the resident's family is refused by the backend.
        waitFor(() -> "该手机号不是老人的家属".equals(toast()));
        type(confirm, R.id.et_phone, "13700000003");
        type(confirm, R.id.et_codes, "000000x");
        click(confirm, R.id.btn_submit);
        waitFor(() -> "验证码错误".equals(toast()));
        // A wrong code keeps the screen open.
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void guardianAddedInTheDialogIsOfferedAndStored() {
        login();
        Activity confirm = guardianConfirm();
        click(confirm, R.id.iv_add_family);
        // The add-family dialog is a support-library AlertDialog, so it is taken as the latest
        // dialog and cast to that type.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        // Collects the dialog's text fields in layout order: name first, then phone.
        edits(dialog.getWindow().getDecorView(), fields);
        Button ok = ((android.support.v7.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        ok.performClick();
        // With no name, OK sets an error on the name field instead of saving.
        assertEquals("输入姓名", String.valueOf(fields.get(0).getError()));
        fields.get(0).setText("赵小梅");
        fields.get(1).setText("13700000033");
        ok.performClick();
        waitFor(() -> "添加成功".equals(toast()));
        // oldman_id is compared as a string so that it matches whether the backend keeps it as a
        // number or as text.
        assertTrue(backend.rows("families").stream().anyMatch(f -> "赵小梅".equals(f.get("realname")) && "3".equals(String.valueOf(f.get("oldman_id")))));
        // The newly added guardian's phone is put into the phone field.
        assertEquals("13700000033", ((TextView) confirm.findViewById(R.id.et_phone)).getText().toString());

        confirm.findViewById(R.id.header_btn_right).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "选择家属".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog families = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser lists the existing guardian first and the one just added second.
        assertEquals("[赵强, 赵小梅]", toStrings(shadowOf(families).getItems()).toString());
        shadowOf(families).clickOnItem(0);
        assertEquals("13700000003", ((TextView) confirm.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void residentDrugPickedForAnOrder() {
        login();
        OldManDrugManager oldman = bean(row("oldmen", 1), OldManDrugManager.class);
        Activity order = start(DocAdviceAddDrugActivity.class, oldman);
        click(order, R.id.tv_drug);
        Activity drugs = next(order);
        assertTrue(String.valueOf(drugs), drugs instanceof OldManListActivity);
        assertTrue(texts(drugs), shown(drugs, "阿司匹林肠溶片").contains("阿司匹林肠溶片"));
        clickRow(drugs, "复方丹参滴丸");
        // Choosing a drug closes the picker and writes its name into the order screen.
        assertTrue(drugs.isFinishing());
        assertEquals("复方丹参滴丸", ((TextView) order.findViewById(R.id.tv_drug)).getText().toString());
    }

    @Test
    public void residentPickedForStockOut() {
        login();
        Drug drug = new Drug();
        drug.unit = "盒";
        Activity out = start(OutLibraryDispensaryActivity.class, drug);
        click(out, R.id.ll_oldman);
        Activity pick = next(out);
        assertTrue(String.valueOf(pick), pick instanceof OldmanList2Activity);
        clickRow(pick, "王建国");
        assertTrue(pick.isFinishing());
        // The chosen resident's name shows in textView3 of the stock-out screen.
        assertEquals("王建国", ((TextView) out.findViewById(R.id.textView3)).getText().toString());
    }

    @Test
    public void residentsPickedForHandover() {
        login();
        Activity add = start(HandOverWorkAddActivity.class, 1, "1", 1);
        click(add, R.id.tv_oldman_num);
        Activity pick = next(add);
        assertTrue(String.valueOf(pick), pick instanceof OldmanList3Activity);
        clickRow(pick, "刘秀英");
        clickRow(pick, "赵桂兰");
        pick.findViewById(R.id.header_btn_right).performClick();
        run(300);
        // Ticking two residents and confirming makes the label count them as 2.
        assertEquals("指定2位老人", ((TextView) add.findViewById(R.id.tv_oldman_num)).getText().toString());
        click(add, R.id.tv_oldman_num);
        Activity again = next(add);
        // Reopening the picker keeps earlier choices ticked and leaves the others unticked.
        assertTrue(((CheckBox) row(again, "赵桂兰").findViewById(R.id.cb)).isChecked());
        assertFalse(((CheckBox) row(again, "王建国").findViewById(R.id.cb)).isChecked());
    }

    /** Opens family confirmation as AddDrugActivity does: 5 more of 赵桂兰's own drug, her first family member linked. */
    private Activity guardianConfirm() {
        // Builds the resident from row 3 and links the first family row whose oldman_id is 3;
        // get() throws if there is none.
        OldManDrugManager oldman = bean(row("oldmen", 3), OldManDrugManager.class);
        oldman.oldmanFamily = bean(backend.rows("families").stream().filter(f -> "3".equals(String.valueOf(f.get("oldman_id"))))
                .findFirst().get(), OldmanFamily.class);
        OldManDrug drug = bean(row("oldman_drugs", 4), OldManDrug.class);
        // adddrug 5 is the amount the confirmation adds to this drug's stock.
        drug.adddrug = 5;
        List<OldManDrug> drugs = new ArrayList<>();
        drugs.add(drug);
        // The extras are the drug list, the resident and an empty string, in that order.
        return start(GuardianConfirmActivity.class, drugs, oldman, "");
    }

    private Map<String, Object> row(String table, long id) {
        // Ids are compared as strings so that Long, Integer and text ids all match; get() throws
        // if no row has the id.
        return backend.rows(table).stream().filter(r -> String.valueOf(id).equals(String.valueOf(r.get("id")))).findFirst().get();
    }

    private static <T> T bean(Map<String, Object> row, Class<T> type) {
        Gson gson = new Gson();
        // Serialising the row and reading it back maps each column onto the bean field with the
        // same name; Gson skips columns that have no matching field.
        return gson.fromJson(gson.toJson(row), type);
    }

    private static List<String> toStrings(CharSequence[] items) {
        List<String> out = new ArrayList<>();
        for (CharSequence s : items) out.add(s.toString());
        return out;
    }

    private static void edits(View v, List<EditText> out) {
        // Visits views depth first, parent before children, so fields come out in layout order.
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), out);
    }

    /** Opens a module from the home grid by its name. */
    private Activity open(Activity home, String name) {
        // Waits so the home grid has loaded before it is searched.
        run(500);
        return next(clickRow(home, name));
    }

    /** Clicks the list row showing the text; returns the screen. */
    static Activity clickRow(Activity a, String text) {
        row(a, text).performClick();
        run(300);
        return a;
    }

    /** The list row showing the text outside any clickable part of it, scrolling the lists down to it. */
    static View row(Activity a, String text) {
        View row = row(a.getWindow().getDecorView(), text);
        // Tries up to 40 times, each time scrolling every list by half its height and letting rows
        // bind for 100 ms before searching again.
        for (int i = 0; i < 40 && row == null; i++) {
            scroll(a.getWindow().getDecorView());
            run(100);
            row = row(a.getWindow().getDecorView(), text);
        }
        // If the text never shows, the failure message lists all texts on the screen.
        assertTrue(text + " not shown in " + texts(a), row != null);
        return row;
    }

    private static View row(View v, String text) {
        // Anything not VISIBLE is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
                if (p.getParent() instanceof RecyclerView) return p;
                if (p.isClickable()) break;
            }
        // Search continues in the children, depth first, and the first match wins.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = row(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    private static void scroll(View v) {
        // A list with zero height is not scrolled; nested lists are each scrolled as well.
        if (v instanceof RecyclerView) v.scrollBy(0, v.getHeight() / 2);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
    }

    /** The screen's texts once the text shows (at most 10 s). */
    static String shown(Activity a, String text) {
        return shown(a.getWindow().getDecorView(), text);
    }

    static String shown(View v, String text) {
        // Polls up to 100 times, 100 ms apart, which is 10 seconds, and returns the texts even if
        // the text never shows, leaving the check to the caller.
        for (int i = 0; i < 100 && !texts(v).contains(text); i++) run(100);
        return texts(v);
    }

}
