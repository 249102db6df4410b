/*
 * Drives the costs screens under Robolectric and checks both what they show and the rows the
 * backend stored. Each test logs in and goes from the home screen through 全部 to 费用管理. It then
 * clicks rows by their text, types into fields and confirms dialogs. Screens are reached with
 * open, which clicks a text and takes the activity that click started. ok presses the positive
 * button of the latest alert dialog and gives the work it starts time to finish. Tests that change
 * a resident's data put it back afterwards.
 */
package md.cc;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import md.cc.activity.CostAddItemActivity;
import md.cc.activity.CostConfirmActivity;
import md.cc.activity.CostDetailItemActivity;
import md.cc.activity.CostHistoryActivity;
import md.cc.activity.CostHistoryDetailActivity;
import md.cc.activity.CostManagerActivity;
import md.cc.activity.InputDrugNameActivity;
import md.cc.activity.PublicSelectedActivity;
import md.cc.activity.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Costs (fn005): pending bills, payment, charges, history. A tall screen so every list row is laid out. */
@Config(qualifiers = "w400dp-h3000dp")
public class CostJobsTest extends AppTest {

    @Test
    public void pendingListAndSearchInBothTabs() {
        // The first tab must hold 刘秀英 and 赵桂兰 but not 王建国, who is expected only once the tab
        // behind rb_right is picked.
        Activity costs = openCosts();
        assertTrue(texts(costs), texts(costs).contains("刘秀英") && texts(costs).contains("赵桂兰") && !texts(costs).contains("王建国"));

        click(costs, R.id.header_btn_right);
        SearchActivity search = (SearchActivity) next(costs);
        // The search runs from typing alone; run(500) lets its pending work finish before lv1 is
        // read.
        type(search, R.id.et_search, "赵");
        run(500);
        String found = texts(search.findViewById(R.id.lv1));
        assertTrue(found, found.contains("赵桂兰") && !found.contains("刘秀英"));

        click(costs, R.id.rb_right);
        assertTrue(texts(costs), texts(costs).contains("王建国"));
        // Searching from the second tab searches that tab's list, so the result carries 王建国 with
        // his 1800.0 amount.
        click(costs, R.id.header_btn_right);
        search = (SearchActivity) next(costs);
        type(search, R.id.et_search, "王");
        run(500);
        found = texts(search.findViewById(R.id.lv1));
        assertTrue(found, found.contains("王建国") && found.contains("1800.0"));
    }

    /** A payment of a resident with no gender on record keeps no badge of the row shown there before. */
    @Test
    public void paymentSearchShowsNoBadgeForAResidentWithoutGender() throws IOException {
        Activity costs = openCosts();
        // Clears resident 1's gender through the API; the finally block writes 女 back even if an
        // assertion fails.
        api("/service/oldman/modify", "oldman_id", "1", "gender", "");
        try {
            click(costs, R.id.rb_right);
            click(costs, R.id.header_btn_right);
            SearchActivity search = (SearchActivity) next(costs);
            // The 王 search fills a row first, then the 刘 search shows a row in that place; tv_sex
            // must drop any background left from the earlier row rather than keep it.
            type(search, R.id.et_search, "王");
            run(500);
            type(search, R.id.et_search, "刘");
            run(500);
            assertNull(rowOf(search, "刘秀英").findViewById(R.id.tv_sex).getBackground());
        } finally {
            api("/service/oldman/modify", "oldman_id", "1", "gender", "女");
        }
    }

    /** A search that finds no pending bill leaves none of the earlier search's bills to open. */
    @Test
    public void searchWithNoMatchShowsNoEarlierBills() {
        Activity costs = openCosts();
        click(costs, R.id.header_btn_right);
        SearchActivity search = (SearchActivity) next(costs);
        type(search, R.id.et_search, "赵");
        run(500);
        assertTrue(texts(search.findViewById(R.id.lv1)).contains("赵桂兰"));
        // This key starts with the earlier one but matches nobody, so the list must be emptied
        // rather than left holding the 赵 result.
        type(search, R.id.et_search, "赵无此人");
        run(500);
        String found = texts(search.findViewById(R.id.lv1));
        assertFalse(found, found.contains("赵桂兰"));
    }

    @Test
    public void payChosenMonth() {
        Activity costs = openCosts();
        Activity details = open(costs, "刘秀英");
        // Picking the 2024-07 month selects it for payment; tv_price then reads that month's
        // total.
        clickText(details, "2024-07");
        assertEquals("2000.0元", text(details, R.id.tv_price));
        click(details, R.id.tv_submit);
        CostConfirmActivity confirm = (CostConfirmActivity) next(details);
        assertEquals("2000.0", text(confirm, R.id.tv_ssje));
        // With no pay way picked, the confirm screen starts on cash (现金支付).
        assertEquals("现金支付", text(confirm, R.id.tv_pay));
        click(confirm, R.id.tv_submit);
        ok();
        toastIs("缴费成功");

        Map<String, Object> pay = last(backend.rows("payments"));
        // Backend numbers come back as Long, so the expected list uses 1L and 2000L. The money is
        // stored as a whole 2000, not the 2000.0 shown on screen.
        assertEquals(List.of(1L, "2024-07", 2000L, "现金支付"), List.of(pay.get("oldman_id"), pay.get("months"), pay.get("money"), pay.get("receive_way")));
        // A successful payment closes both the confirm and the details screens, and the paid month
        // leaves the cost list.
        assertTrue(confirm.isFinishing() && details.isFinishing());
        assertFalse(texts(costs), texts(costs).contains("2024-07"));
    }

    @Test
    public void addEditAndDeleteCharge() {
        Activity details = open(openCosts(), "刘秀英");
        addTo(details, "2024-06");
        CostAddItemActivity add = (CostAddItemActivity) next(details);
        // addTo taps the add icon of the 2024-06 row, and the form opens already filled with the
        // resident's name.
        assertEquals("刘秀英", text(add, R.id.tv_user));

        click(add, R.id.ll_select_service);
        InputDrugNameActivity names = (InputDrugNameActivity) next(add);
        // Typing 餐 lists matching service names; picking 餐费 fills its default price of 900.0.
        type(names, R.id.et_tag_name, "餐");
        run(500);
        clickText(names, "餐费");
        assertEquals("900.0", text(add, R.id.et_old_price));
        type(add, R.id.et_less, "50");
        // The shown total is price minus discount: 900.0 − 50 = 850.0. The stored row keeps money
        // 900 and less 50 separately, not the net amount.
        assertEquals("850.0", text(add, R.id.tv_count_price));
        click(add, R.id.tv_submit);
        ok();
        toastIs("保存成功");
        Map<String, Object> row = meals().get(0);
        assertEquals(List.of(1L, "2024-06", 900L, 50L), List.of(row.get("oldman_id"), row.get("month"), row.get("money"), row.get("less")));

        // After the save the details list reloads. Opening the 餐费 line brings up the same add
        // screen in edit mode, with its button reading 确认修改.
        run(500);
        CostAddItemActivity edit = (CostAddItemActivity) open(details, "餐费");
        assertEquals("确认修改", text(edit, R.id.tv_submit));
        type(edit, R.id.et_old_price, "1000");
        click(edit, R.id.tv_submit);
        ok();
        // The edit must update the existing row: its id stays the one saved above while money
        // becomes 1000.
        assertEquals(List.of(row.get("id"), 1000L), List.of(meals().get(0).get("id"), meals().get(0).get("money")));

        run(500);
        // A long click on the 餐费 line asks to delete it. After ok the bill is gone from the
        // backend and from the screen.
        rowOf(findContaining(details.getWindow().getDecorView(), "餐费")).performLongClick();
        ok();
        toastIs("删除成功");
        assertTrue(meals().isEmpty());
        assertFalse(texts(details), texts(details).contains("餐费"));
    }

    @Test
    public void refundLineOpensItsDetail() {
        Activity details = open(openCosts(), "赵桂兰");
        // The refund line opens an item screen showing its month, the resident, a negative -300元
        // amount and the 待缴费 state.
        CostDetailItemActivity item = (CostDetailItemActivity) open(details, "请假退费");
        String shown = texts(item);
        assertTrue(shown, shown.contains("2024-06") && shown.contains("赵桂兰") && shown.contains("-300元") && shown.contains("待缴费"));
    }

    @Test
    public void historyListsPaymentsAndOpensOne() {
        Activity details = open(openCosts(), "刘秀英");
        // The right header button on the details screen opens the resident's payment history.
        click(details, R.id.header_btn_right);
        CostHistoryActivity history = (CostHistoryActivity) next(details);
        assertTrue(texts(history), texts(history).contains("1900.0") && texts(history).contains("2000.0"));
        // open clicks the row showing 1900.0. The detail shows that sum behind a ¥ sign, with its
        // item and its time.
        CostHistoryDetailActivity one = (CostHistoryDetailActivity) open(history, "1900.0");
        String shown = texts(one);
        assertTrue(shown, shown.contains("¥ 1900.0") && shown.contains("床位费") && shown.contains("2024-05-06 09:30:00"));
    }

    @Test
    public void badInputIsRefusedWithTheCodesMessage() {
        Activity details = open(openCosts(), "赵桂兰");
        // With no month chosen, submitting only toasts; peekNextStartedActivity being null proves
        // no confirm screen was started.
        click(details, R.id.tv_submit);
        toastIs("请选择消费");
        assertNull(shadowOf(details).peekNextStartedActivity());

        addTo(details, "2024-06");
        CostAddItemActivity add = (CostAddItemActivity) next(details);
        type(add, R.id.et_old_price, "100");
        // A 150 discount on a 100 price is refused while typing: the toast shows and et_less is
        // emptied again.
        type(add, R.id.et_less, "150");
        toastIs("优惠金额不能大于原价");
        assertEquals("", text(add, R.id.et_less));
        click(add, R.id.ll_select_service);
        InputDrugNameActivity names = (InputDrugNameActivity) next(add);
        // Confirming the name screen with nothing typed only toasts.
        click(names, R.id.header_btn_right);
        toastIs("请输入服务名");
    }

    @Test
    public void paymentFromShortBalanceIsRefused() {
        CostConfirmActivity confirm = confirmJuneOfZhao();
        // ll_pay opens the pay-way picker, and the chosen way is written back into tv_pay.
        click(confirm, R.id.ll_pay);
        PublicSelectedActivity ways = (PublicSelectedActivity) next(confirm);
        clickText(ways, "余额支付");
        assertEquals("余额支付", text(confirm, R.id.tv_pay));
        // Payments are counted before submitting so the refusal can be shown to store nothing; the
        // confirm screen must also stay open.
        int before = backend.rows("payments").size();
        click(confirm, R.id.tv_submit);
        ok();
        toastIs("账户余额不足");
        assertEquals(before, backend.rows("payments").size());
        assertFalse(confirm.isFinishing());
    }

    /** A month whose charge and discount have cents totals in yuan and cents. */
    @Test
    public void totalOfChosenMonthKeepsItsCents() throws Exception {
        Activity details = open(openCosts(), "刘秀英");
        addTo(details, "2024-06");
        CostAddItemActivity add = (CostAddItemActivity) next(details);
        click(add, R.id.ll_select_service);
        InputDrugNameActivity names = (InputDrugNameActivity) next(add);
        type(names, R.id.et_tag_name, "护");
        run(500);
        clickText(names, "护理费");
        // A 0.1 price less a 0.01 discount adds 0.09 to the month. With 3100 already due for
        // 2024-06, the total must read 3100.09元, so any lost cent shows.
        type(add, R.id.et_old_price, "0.1");
        type(add, R.id.et_less, "0.01");
        click(add, R.id.tv_submit);
        ok();
        toastIs("保存成功");
        run(500);
        clickText(details, "2024-06");
        String total = text(details, R.id.tv_price);
        // The added bill is the last bills row. It is deleted before the assertion so that a
        // failed check still leaves the backend as it was.
        api("/service/payment/deleteItem", "id", String.valueOf(last(backend.rows("bills")).get("id")));
        assertEquals("3100.09元", total);
    }

    @Test
    public void discountStartedWithADotKeepsTheTotal() {
        CostConfirmActivity confirm = confirmJuneOfZhao();
        // A discount of only a dot must leave the total as it was: the amount paid, tv_ssje, stays
        // equal to the amount due, tv_djf.
        type(confirm, R.id.tv_yh, ".");
        assertEquals(text(confirm, R.id.tv_djf), text(confirm, R.id.tv_ssje));
    }

    // ---------------------------------------------------------------- helpers

    /** The confirm screen for 赵桂兰's 2024-06 bill. */
    private CostConfirmActivity confirmJuneOfZhao() {
        Activity details = open(openCosts(), "赵桂兰");
        clickText(details, "2024-06");
        // Submitting needs a chosen month, so 2024-06 is clicked first.
        click(details, R.id.tv_submit);
        return (CostConfirmActivity) next(details);
    }

    private Activity openCosts() {
        Activity home = login();
        // The home screen gets a second of looper time to load before 全部 is looked for.
        run(1000);
        Activity all = open(home, "全部");
        Activity costs = open(all, "费用管理");
        // If 费用管理 opened some other screen, the message names the activity that was reached.
        assertTrue(String.valueOf(costs), costs instanceof CostManagerActivity);
        return costs;
    }

    /** Taps the add button of a month's row. */
    private static void addTo(Activity details, String month) {
        // waitFor retries until the month's text is drawn. The add icon is looked up under that
        // text's parent, so each month finds its own icon.
        waitFor(() -> findContaining(details.getWindow().getDecorView(), month) != null);
        ((View) findContaining(details.getWindow().getDecorView(), month).getParent()).findViewById(R.id.iv_add).performClick();
        run(300);
    }

    private List<Map<String, Object>> meals() {
        // Only 餐费 bills of resident 1 are kept. Long.valueOf(1) is compared because backend ids
        // are Longs, and an Integer 1 would never equal them.
        return backend.rows("bills").stream().filter(b -> "餐费".equals(b.get("item")) && Long.valueOf(1).equals(b.get("oldman_id")))
                .collect(Collectors.toList());
    }

    private static Map<String, Object> last(List<Map<String, Object>> rows) {
        // The newest row is the last one; an empty list throws IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }

    /** Clicks the row showing the text and returns the screen it opened. */
    private Activity open(Activity from, String text) {
        clickText(from, text);
        return next(from);
    }

    private static void ok() {
        // Presses OK on the latest AlertDialog, then runs 500 ms so the work it starts can finish
        // before the next check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(500);
    }

    /** Waits for the code's toast (screens left open by earlier tests may toast after it). */
    private static void toastIs(String expected) {
        try {
            // Passes if any toast showed the text. If none did, comparing with toast() fails with
            // the toast that was actually shown.
            waitFor(() -> ShadowToast.showedToast(expected));
        } catch (AssertionError e) {
            assertEquals(expected, toast());
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the list row (or the view itself, for a checkbox) showing the text. */
    private static void clickText(Activity a, String text) {
        try {
            waitFor(() -> findContaining(a.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            // On failure the message lists every text on the screen, showing what was there
            // instead.
            throw new AssertionError("no " + text + " in\n" + texts(a));
        }
        View v = findContaining(a.getWindow().getDecorView(), text);
        (v instanceof android.widget.CheckBox ? v : rowOf(v)).performClick();
        run(300);
    }

    /** The row holding the view: a list item, or a line added to a month's list. */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView) && ((View) v.getParent()).getId() != R.id.ll) v = (View) v.getParent();
        return v;
    }

    private static TextView findContaining(View v, String text) {
        // Hidden views are skipped along with their children, so text in a gone or invisible part
        // never matches.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        // The match is a substring, and children are searched from last to first, so among several
        // matches the view added later in each group wins.
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                TextView f = findContaining(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
