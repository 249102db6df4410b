/*
 * Drives the dispensary screens under Robolectric and checks the screens and the backend's drugs,
 * drug_moves and oldman_drugs rows. Most tests log in, open 药房管理 from the home screen, and act by
 * tapping texts, typing and confirming dialogs. tap scrolls every list until the text is laid out,
 * then climbs to a clickable view or list row and clicks it. The text-only tap walks the windows
 * read by reflection from WindowManagerGlobal, topmost first, so it reaches popups and dialogs.
 * Stock checks read the stored value first and compare against it, so they don't depend on the
 * seeded amount.
 */
package md.cc;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import md.cc.activity.DispensaryDetailsActivity;
import md.cc.activity.DrugChangeActivity;
import md.cc.activity.IOLibraryRecordActivity;
import md.cc.activity.InLibraryDispensaryActivity;
import md.cc.activity.MainActivity;
import md.cc.activity.OutLibraryDispensaryActivity;
import md.cc.activity.SearchDrugActivity;
import md.cc.base.SectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Dispensary (fn001): the stock list, a drug's details, stock in and out, and the records. */
@Config(qualifiers = "w400dp-h3000dp")
public class DispensaryJobsTest extends AppTest {

    @Test
    public void stockListShowsHomesDrugsAndFilterPopupNarrowsIt() {
        Activity list = openModule("药房管理");
        String all = texts(list);
        // The list must show this home's medicine and supply alike.
        assertTrue(all, all.contains("阿司匹林肠溶片") && all.contains("成人纸尿裤"));
        assertFalse("another home's drug", all.contains("硝苯地平缓释片"));

        ((CheckBox) list.findViewById(R.id.cb1)).setChecked(true);
        // Checking cb1 opens its filter popup. tap then finds 耗材 in the topmost window showing it,
        // and the checkbox takes the picked label.
        run(300);
        tap("耗材");
        assertEquals("耗材", ((CheckBox) list.findViewById(R.id.cb1)).getText().toString());
        assertTrue(texts(list), texts(list).contains("成人纸尿裤"));
        assertFalse(texts(list), texts(list).contains("阿司匹林肠溶片"));
    }

    @Test
    public void searchKeyNarrowsListAndClearDropsKeyAndFilters() {
        Activity list = openModule("药房管理");
        ((CheckBox) list.findViewById(R.id.cb2)).setChecked(true);
        run(300);
        tap("用品");
        // The header's right button opens search, and tv_search hands the typed key back to the
        // list.
        click(list, R.id.header_btn_right);
        Activity search = next(list);
        type(search, R.id.et_search, "丹参");
        run(500);
        click(search, R.id.tv_search);
        // the key is the search's, and the filter picked before still applies: no 用品 matches 丹参
        assertEquals("丹参", ((TextView) list.findViewById(R.id.header_btn_title)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_null).getVisibility());

        // Pressing the right header button again clears the key: the title returns, cb2 goes back
        // to 类型, and drugs of every type show again.
        click(list, R.id.header_btn_right);
        assertEquals("药房管理", ((TextView) list.findViewById(R.id.header_btn_title)).getText().toString());
        assertEquals("类型", ((CheckBox) list.findViewById(R.id.cb2)).getText().toString());
        assertTrue(texts(list), texts(list).contains("复方丹参滴丸") && texts(list).contains("阿司匹林肠溶片"));
    }

    @Test
    public void addDrugFormSavesDrugAndListShowsIt() {
        Activity list = openModule("药房管理");
        addDrug(list, "维生素C片");
        // addDrug saved through the form; the stored row must carry the picked type and unit and
        // org_id 1.
        Map<String, Object> saved = drug("维生素C片");
        assertEquals("西药", saved.get("type"));
        assertEquals("瓶", saved.get("unit"));
        assertEquals(1L, saved.get("org_id"));
        assertTrue(texts(list), texts(list).contains("维生素C片"));
    }

    @Test
    public void addDrugFormRefusesEmptyNameAndPickedDrugFillsIt() {
        Activity list = openModule("药房管理");
        click(list, R.id.header_btn_right1);
        // header_btn_right1 opens a menu dialog, and its tv_add starts the add form.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add).performClick();
        Activity form = next(list);

        tap(form, "药品名称");
        Activity name = next(form);
        // Confirming with no name only toasts; the name screen stays open.
        click(name, R.id.header_btn_right);
        assertEquals("请输入药品名", toast());
        assertFalse(name.isFinishing());

        type(name, R.id.et_tag_name, "阿司");
        run(500);
        // Picking a known drug and confirming closes the name screen and fills the form with that
        // drug's barcode and spec.
        tap(name, "阿司匹林肠溶片");
        click(name, R.id.header_btn_right);
        assertTrue(name.isFinishing());
        String shown = texts(form);
        assertTrue(shown, shown.contains("阿司匹林肠溶片") && shown.contains("6901234567890") && shown.contains("100mg*30片"));
    }

    @Test
    public void detailsEditAndDeleteReachTheStore() {
        Activity list = openModule("药房管理");
        addDrug(list, "板蓝根颗粒");
        tap(list, "板蓝根颗粒");
        SectActivity details = (SectActivity) next(list);
        assertTrue(details instanceof DispensaryDetailsActivity);
        // A newly added drug starts at stock 0, shown with its unit; label and value come out as
        // separate lines.
        assertTrue(texts(details), texts(details).contains("库存:\n0瓶"));

        // The details header opens a menu dialog; tv_change leads to the edit screen.
        details.getHeaderRight().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_change).performClick();
        Activity edit = next(details);
        assertTrue(edit instanceof DrugChangeActivity);
        tap(edit, "规格");
        Activity input = next(edit);
        // Confirming the typed spec saves it at once: both the store and the still-open details
        // screen show it.
        type(input, R.id.et_text, "10g*20袋");
        click(input, R.id.header_btn_right);
        assertEquals("10g*20袋", drug("板蓝根颗粒").get("spec"));
        assertTrue(texts(details), texts(details).contains("规格:\n10g*20袋"));

        details.getHeaderRight().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // Delete asks first. After ok the drug row is gone and the details screen finishes.
        ok();
        assertEquals("删除成功", toast());
        assertNull(find("drugs", "板蓝根颗粒"));
        assertTrue(details.isFinishing());
    }

    @Test
    public void stockInAddsToStockAndShowsOnInRecords() {
        Activity list = openModule("药房管理");
        // Reading the stock through Number works whether the backend holds it as Long or Double.
        double before = ((Number) drug("复方丹参滴丸").get("stock")).doubleValue();
        tap(list, "复方丹参滴丸");
        SectActivity details = (SectActivity) next(list);
        click(details, R.id.tv_in_library);
        Activity in = next(details);
        assertTrue(in instanceof InLibraryDispensaryActivity);
        type(in, R.id.tv_num, "7");
        // tv_count previews the new stock while the count is typed: before + 7 as a whole number
        // with the unit, so 12 becomes 19瓶.
        assertEquals((int) before + 7 + "瓶", ((TextView) in.findViewById(R.id.tv_count)).getText().toString());
        click(in, R.id.tv_submit);
        ok();
        assertEquals("入库成功", toast());
        assertEquals(before + 7, ((Number) drug("复方丹参滴丸").get("stock")).doubleValue(), 0);
        // The details screen, still open below, must show the raised stock too.
        assertTrue(texts(details), texts(details).contains("库存:\n" + ((int) before + 7) + "瓶"));

        details.getHeaderRight().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_io_record).performClick();
        Activity records = next(details);
        assertTrue(records instanceof IOLibraryRecordActivity);
        click(records, R.id.rb_right);
        // The tab behind rb_right lists this 7 瓶 entry with its operator and the 入库 kind, and no
        // 出库 line.
        assertTrue(texts(records), texts(records).contains("7\n瓶\n操作人：张丽\n入库"));
        assertFalse(texts(records), texts(records).contains("\n出库\n"));
    }

    @Test
    public void stockOutToResidentSendsNegativeChangeAndStocksHisDrug() {
        Activity list = openModule("药房管理");
        double before = ((Number) drug("复方丹参滴丸").get("stock")).doubleValue();
        // Resident 2's stock of drug 2 before the move; it is 0 when no row exists yet.
        double his = residentStock(2, 2);
        Activity out = stockOut(list, "复方丹参滴丸");
        assertTrue(out instanceof OutLibraryDispensaryActivity);
        click(out, R.id.ll_oldman);
        Activity pick = next(out);
        tap(pick, "王建国");
        // The picked resident's name is written into textView3.
        assertEquals("王建国", ((TextView) out.findViewById(R.id.textView3)).getText().toString());
        type(out, R.id.tv_num, "2");
        assertEquals((int) before - 2 + "瓶", ((TextView) out.findViewById(R.id.tv_count)).getText().toString());
        // Typing 2 fills the total price as 2 × unit price, so 60.0 means a unit price of 30.
        assertEquals("60.0", ((TextView) out.findViewById(R.id.et_count_price)).getText().toString());
        click(out, R.id.tv_submit);
        ok();
        assertEquals("出库成功", toast());

        assertEquals(before - 2, ((Number) drug("复方丹参滴丸").get("stock")).doubleValue(), 0);
        // The last drug_moves row is the one just made. It names resident 2 and count 2, and that
        // resident's own stock of the drug grows by the same 2.
        Map<String, Object> move = last("drug_moves");
        assertEquals(1L, move.get("stock"));
        assertEquals(2L, move.get("count"));
        assertEquals(2L, move.get("oldman_id"));
        assertEquals(his + 2, residentStock(2, 2), 0);
    }

    @Test
    public void stockOutRefusesEmptyAndMoreThanInStock() {
        Activity list = openModule("药房管理");
        Activity out = stockOut(list, "成人纸尿裤");
        // Submitting with no count only toasts.
        click(out, R.id.tv_submit);
        assertEquals("请输入出库数量", toast());
        type(out, R.id.tv_num, "100000");
        // A count above the stock is refused while typing, and the field is emptied.
        assertEquals("库存不足，请及时入库。", toast());
        assertEquals("", ((TextView) out.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void stockOutPricesTypedFromTheirDecimalPoint() {
        Activity list = openModule("药房管理");
        Activity out = stockOut(list, "复方丹参滴丸");
        type(out, R.id.tv_num, "2");
        // Focus picks which price field drives the other. A lone dot must not break it; ending at
        // .5 gives 2 × .5 = 1.0 in total.
        out.findViewById(R.id.et_single_price).requestFocus();
        type(out, R.id.et_single_price, ".");
        type(out, R.id.et_single_price, ".5");
        assertEquals("1.0", ((TextView) out.findViewById(R.id.et_count_price)).getText().toString());
        out.findViewById(R.id.et_count_price).requestFocus();
        // With the total focused, a lone dot again must not break it; ending at 3 gives 3 / 2 =
        // 1.5 per item.
        type(out, R.id.et_count_price, ".");
        type(out, R.id.et_count_price, "3");
        assertEquals("1.5", ((TextView) out.findViewById(R.id.et_single_price)).getText().toString());
    }

    @Test
    public void drugSearchScreenListsMatchesAndOpensDetails() {
        login();
        // The key is given when the screen starts, so the title shows it and only matching drugs
        // are listed.
        Activity search = start(SearchDrugActivity.class, "阿司");
        assertEquals("阿司", ((TextView) search.findViewById(R.id.header_btn_title)).getText().toString());
        assertTrue(texts(search), texts(search).contains("阿司匹林肠溶片"));
        assertFalse(texts(search), texts(search).contains("复方丹参滴丸"));
        tap(search, "阿司匹林肠溶片");
        Activity details = next(search);
        assertTrue(details instanceof DispensaryDetailsActivity);
        assertTrue(texts(details), texts(details).contains("条码编号:\n6901234567890"));
        // Opening a result finishes the search screen.
        assertTrue(search.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private Activity openModule(String name) {
        MainActivity home = login();
        // The home screen gets half a second to load before the module's name is looked for.
        run(500);
        tap(home, name);
        return next(home);
    }

    /** The stock-out screen of a drug in the list, opened from its details. */
    private Activity stockOut(Activity list, String drug) {
        tap(list, drug);
        Activity details = next(list);
        // The stock-out button sits on the details screen, so the drug is opened first.
        click(details, R.id.tv_out_library);
        return next(details);
    }

    /** Adds a drug (name, 西药, 瓶) through the list's menu and the add form. */
    private void addDrug(Activity list, String name) {
        click(list, R.id.header_btn_right1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add).performClick();
        Activity form = next(list);
        tap(form, "药品名称");
        Activity input = next(form);
        type(input, R.id.et_tag_name, name);
        click(input, R.id.header_btn_right);
        tap(form, "种类");
        tap(next(form), "西药");
        tap(form, "最小单位");
        tap(next(form), "瓶");
        tap(form, "保存");
        // ok confirms the save dialog. run(500) lets the list reload so the new drug is there for
        // later checks.
        ok();
        assertEquals("保存成功", toast());
        run(500);
    }

    private Map<String, Object> drug(String name) {
        Map<String, Object> d = find("drugs", name);
        // Fails with the drug's name when no stored row has it.
        assertTrue(name, d != null);
        return d;
    }

    private Map<String, Object> find(String table, String name) {
        // Returns the first row of the table with this name, or null when none has it.
        for (Map<String, Object> r : backend.rows(table)) if (name.equals(r.get("name"))) return r;
        return null;
    }

    private Map<String, Object> last(String table) {
        List<Map<String, Object>> rows = backend.rows(table);
        // The newest row is the last; an empty table throws IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }

    private double residentStock(long oldman, long drug) {
        for (Map<String, Object> r : backend.rows("oldman_drugs"))
            if (Long.valueOf(oldman).equals(r.get("oldman_id")) && Long.valueOf(drug).equals(r.get("drug_id")))
                return ((Number) r.get("stock")).doubleValue();
        return 0;
    }

    static void ok() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may be a platform or a support AlertDialog. Each class declares its
        // own getButton, so the dialog is cast to whichever it is.
        if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE).performClick();
        else ((android.support.v7.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE).performClick();
        run(500);
    }

    /** Taps the row or button showing this text on the screen. */
    static void tap(Activity a, String text) {
        // Searches from the decor view, so rows, header buttons and form lines all count.
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps this text in the topmost window that shows it (a popup or dialog over the screen). */
    static void tap(String text) {
        List<View> roots = windows();
        // Windows are tried from the last added to the first, so a popup or dialog over the screen
        // is searched before the screen itself.
        for (int i = roots.size() - 1; i >= 0; i--)
            if (find(roots.get(i), text) != null) {
                tap(roots.get(i), text);
                return;
            }
        throw new AssertionError("no window shows " + text);
    }

    private static void tap(View root, String text) {
        // Up to 100 rounds scroll every list and give layout 100 ms each, until the text appears.
        for (int i = 0; i < 100 && find(root, text) == null; i++) {
            scrollDown(root);
            run(100);
        }
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in\n" + texts(root));
        while (!v.isClickable() && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        run(300);
    }

    /** Scrolls each list on the screen down by half its height, from its end back to its top, so each row gets laid out. */
    private static void scrollDown(View v) {
        // A list that can scroll further moves half its height. One at its end jumps back to
        // position 0, so repeated calls cycle through the whole list.
        if (v instanceof RecyclerView)
            if (v.canScrollVertically(1)) v.scrollBy(0, v.getHeight() / 2);
            else ((RecyclerView) v).scrollToPosition(0);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrollDown(((ViewGroup) v).getChildAt(i));
    }

    /** The row of a list that shows this text. */
    static View row(Activity a, int list, String text) {
        RecyclerView lv = a.findViewById(list);
        // Only attached children are searched, so each round scrolls the list and runs 100 ms to
        // bring further rows in, for up to 100 rounds.
        for (int i = 0; i < 100; i++, run(100)) {
            for (int j = 0; j < lv.getChildCount(); j++) if (find(lv.getChildAt(j), text) != null) return lv.getChildAt(j);
            scrollDown(lv);
        }
        throw new AssertionError("no row with " + text + " in\n" + texts(lv));
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            // WindowManagerGlobal's private mViews holds the root view of each attached window,
            // the activity's and every dialog's alike. It is read by reflection and copied, so
            // later window changes don't alter the list being walked.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
