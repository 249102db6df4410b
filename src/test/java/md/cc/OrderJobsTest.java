/*
 * Robolectric tests for the doctor's-order screens, run against the backend fixture and its seeded
 * rows. Most tests seed data through `api` calls, start a screen, drive it with taps, list picks
 * and dialog confirms, and then check both the views and the rows the backend stored. Screens hand
 * values to each other through the static `ConsHB.cdaCache` and `CacheValue`, so `freshStart`
 * clears them before each test. `tag()` makes each test's contents unique, so substring lookups in
 * lists shared with other tests find only that test's rows. `row` waits on lists that `rows`
 * forces to lay out in full.
 */
package md.cc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.l1512.frame.enter.CacheValue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import md.cc.activity.DocAdviceAddDrug2Activity;
import md.cc.activity.DocAdviceAddDrugActivity;
import md.cc.activity.DocAdviceDetailActivity;
import md.cc.activity.DocAdviceDoctorActivity;
import md.cc.activity.DocAdviceManagerActivity;
import md.cc.activity.DocAdviceReleaseActivity;
import md.cc.activity.DocAdviceReleaseSingleActivity;
import md.cc.activity.DocAdviceStopActivity;
import md.cc.activity.OldManListActivity;
import md.cc.bean.DocAdviceDrug;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.bean.SubmitDrug;
import md.cc.utils.ConsHB;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Doctors' orders (fn010): list, filters, search, detail, issue, drugs and dose times, doctor, stop, history. */
public class OrderJobsTest extends AppTest {
    /**
     * Order contents the tests find without creating them, so the backend's seeded data must
     * already hold both orders.
     */
    private static final String LIU_CONTENT = "高血压，长期口服阿司匹林", ZHAO_CONTENT = "观察血糖变化，每日测量一次";

    /**
     * Narrows the list first by type and then by status, each through its own popup, and checks
     * every order row against the filters applied so far.
     */
    @Test
    public void managerFiltersOrdersByTypeAndStatus() {
        login();
        DocAdviceManagerActivity m = start(DocAdviceManagerActivity.class);
        // Both seeded orders must be listed before any filter, so the later checks narrow a list
        // known to hold both.
        row(m, R.id.lv, LIU_CONTENT);
        row(m, R.id.lv, ZHAO_CONTENT);

        click(m, R.id.cb1);
        // The popup is not part of the activity's view tree, so it is fetched as the application's
        // latest popup window through its shadow.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(row(types.getContentView(), R.id.recyclerView, "临时"));
        assertFalse(types.isShowing());
        // The list reloads after a filter, so the check is polled until the old rows are gone.
        waitFor(() -> every(m, row -> text(row, R.id.tv_type).equals("临时")));
        // `ZHAO_CONTENT` must survive the type filter, so the seeded order has to be stored with
        // that type.
        row(m, R.id.lv, ZHAO_CONTENT);

        click(m, R.id.cb3);
        PopupWindow status = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(row(status.getContentView(), R.id.recyclerView, "执行中"));
        // The status filter adds to the type filter instead of replacing it: every row must now
        // pass both checks.
        waitFor(() -> every(m, row -> text(row, R.id.tv_type).equals("临时") && text(row, R.id.tv_title).equals("执行中")));
    }

    /**
     * Months count from 0 in `pickDate`, so (2024, 4, 1) to (2024, 4, 5) is the first to fifth of
     * May 2024. Each row's time must then start with "2024-05-0", and `LIU_CONTENT` must have
     * begun inside that range.
     */
    @Test
    public void managerDateFilterKeepsOrdersBegunWithinTheRange() {
        login();
        DocAdviceManagerActivity m = start(DocAdviceManagerActivity.class);
        click(m, R.id.cb2);
        View dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pickDate(dates.findViewById(R.id.tv_start_date), 2024, 4, 1);
        pickDate(dates.findViewById(R.id.tv_end_date), 2024, 4, 5);
        tap(dates.findViewById(R.id.tv_ok));
        waitFor(() -> every(m, row -> text(row, R.id.tv_time).startsWith("2024-05-0")));
        row(m, R.id.lv, LIU_CONTENT);
    }

    /**
     * A uniquely tagged order for elder 2 is found through search, and tapping the result opens
     * its detail, which must show the content and the elder's name.
     */
    @Test
    public void searchFindsOrderAndOpensItsDetail() throws IOException {
        login();
        String content = "搜索" + tag();
        order(2, "长期", content, null);
        DocAdviceManagerActivity m = start(DocAdviceManagerActivity.class);
        // `next` on the search screen gets the activity the tapped result started.
        Activity detail = next(searchAndOpen(m, content));
        assertTrue(detail instanceof DocAdviceDetailActivity);
        // The detail's full text is the failure message, so a failed check prints the whole
        // screen.
        assertTrue(texts(detail), texts(detail).contains(content) && texts(detail).contains("王建国"));
    }

    /** Clearing the orders' search history clears the orders' own history. */
    @Test
    public void clearedOrderSearchHistoryStaysCleared() throws IOException {
        login();
        String content = "历史" + tag();
        order(2, "长期", content, null);
        DocAdviceManagerActivity m = start(DocAdviceManagerActivity.class);
        // The first search and open is what puts the content into the search history.
        searchAndOpen(m, content);
        click(m, R.id.header_btn_right);
        Activity search = next(m);
        assertTrue(texts(search), texts(search.findViewById(R.id.lv)).contains(content));
        // The clear button sits on the search screen, and a new search screen is then opened to
        // read the history again.
        click(search, R.id.tv_clear);
        click(m, R.id.header_btn_right);
        search = next(m);
        assertFalse(texts(search), texts(search.findViewById(R.id.lv)).contains(content));
    }

    /**
     * One long-term order with one drug and two dose times, and one temporary order without drugs.
     * From `drugJson`'s use_per "1" and unit, the drug row reads "1片/次". Its two comma-separated
     * times give the count 2 in "2次/每天", whose day unit also comes from `drugJson`.
     */
    @Test
    public void detailShowsOrderAndOffersStopOnlyForRunningLongTermOrders() throws IOException {
        login();
        String tag = tag();
        order(2, "长期", "长期" + tag, "[" + drugJson(drug(2, "长药" + tag), "08:00, 18:00") + "]");
        order(2, "临时", "临时" + tag, null);
        DocAdviceManagerActivity m = start(DocAdviceManagerActivity.class);

        tap(row(m, R.id.lv, "长期" + tag));
        Activity detail = next(m);
        // The stop button stays visible on a running long-term order.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_submit).getVisibility());
        String shown = texts(detail);
        assertTrue(shown, shown.contains("医生 : 李明") && shown.contains("王建国") && shown.contains("执行中"));
        View drug = row(detail, R.id.lv, "长药" + tag);
        assertEquals("1片/次", text(drug, R.id.tv_use_level));
        assertEquals("2次/每天", text(drug, R.id.tv_usage));

        // The manager list is still alive under the detail, so its second row can be tapped, and
        // `next(m)` returns the newest screen that `m` started.
        tap(row(m, R.id.lv, "临时" + tag));
        assertEquals(View.GONE, next(m).findViewById(R.id.tv_submit).getVisibility());
    }

    /**
     * Issues a new order with one drug through the release screen and its add-drug screen, then
     * checks the stored order's fields and its drug list.
     */
    @Test
    public void addIssuesOrderWithItsDrugSentAsJson() throws IOException {
        login();
        String tag = tag(), name = "发药" + tag;
        // The drug is created for elder 2 so that the drug picker opened for that elder lists it.
        drug(2, name);
        DocAdviceManagerActivity m = start(DocAdviceManagerActivity.class);
        click(m, R.id.header_btn_right_r);
        Activity release = next(m);
        pickElder(release, "王建国");
        pick(release, release.findViewById(R.id.ll_select_type), "长期");

        click(release, R.id.iv_add_drug);
        Activity add = next(release);
        // `part` lays out the add screen's list first, because the drug field lives in that list's
        // header or footer.
        tap(part(add, R.id.tv_drug));
        tap(row(next(add), R.id.lv, name));
        ((TextView) part(add, R.id.et_use_per)).setText("2");
        tap(part(add, R.id.ll_add_time));
        // Accepting the picker without changing it gives the default dose time, which the stored
        // "08:00" below relies on.
        click(add, R.id.tv_ok);
        tap(part(add, R.id.btn_submit));
        // Submitting a valid drug closes the add screen and hands the drug back to the release
        // screen.
        assertTrue(add.isFinishing());
        assertTrue(texts(release), texts(release).contains(name));

        type(release, R.id.et_text, "发布" + tag);
        click(release, R.id.tv_submit);
        confirm("确认发布医嘱吗?");
        waitFor(release::isFinishing);
        assertEquals("发布成功", toast());
        Map<String, Object> order = stored("发布" + tag);
        assertEquals("王建国", order.get("oldman_name"));
        assertEquals("长期", order.get("advice_type"));
        // No doctor was picked on this screen, so the stored doctor name is the default one.
        assertEquals("张丽", order.get("doctor_name"));
        // The order's drug list comes back parsed into maps: "use_per" stays the string "2" as it
        // was typed, and "day_pers" holds the single default time.
        Map<?, ?> sent = (Map<?, ?>) ((List<?>) order.get("list")).get(0);
        assertEquals(name, sent.get("name"));
        assertEquals("2", sent.get("use_per"));
        assertEquals("08:00", sent.get("day_pers"));
        // The manager list under the release screen must show the new order once it has finished.
        row(m, R.id.lv, "发布" + tag);
    }

    /**
     * Starts the add-drug screen directly, with the elder and drug left in the caches. Two dose
     * times are added: the default one and 20:30. The release screen must then show both times
     * joined by ", " and a count of 2, with the type carried over.
     */
    @Test
    public void addDrugFromDrugPageSetsDoseTimesAndOpensRelease() throws IOException {
        login();
        String name = "剂量" + tag();
        OldManDrug drug = elderDrug(2, drug(2, name));
        // as the elder's drug list and the drug's own page leave them before opening this screen
        ConsHB.cdaCache.put("oldman", elder("王建国"));
        CacheValue.push("oldManDrug", drug);
        DocAdviceAddDrugActivity add = start(DocAdviceAddDrugActivity.class);
        // The drug field is filled from the pushed cache value, before any user input.
        assertEquals(name, ((TextView) add.findViewById(R.id.tv_drug)).getText().toString());

        pick(add, part(add, R.id.tv_type), "长期");
        ((TextView) part(add, R.id.et_use_per)).setText("1.5");
        tap(part(add, R.id.ll_add_time));
        click(add, R.id.tv_ok);
        // Reopening the picker adds a second time, which is set to 20:30 before it is accepted.
        tap(part(add, R.id.ll_add_time));
        TimePicker picker = add.findViewById(R.id.time_picker);
        picker.setHour(20);
        picker.setMinute(30);
        click(add, R.id.tv_ok);
        tap(part(add, R.id.btn_submit));

        Activity release = next(add);
        assertTrue(release instanceof DocAdviceReleaseActivity);
        String shown = texts(release);
        assertTrue(shown, shown.contains("王建国") && shown.contains(name) && shown.contains("08:00, 20:30") && shown.contains("2次/"));
        assertEquals("长期", text(release.getWindow().getDecorView(), R.id.tv_type));
        // With the drug and elder fixed by the previous screen, both the add-drug and elder-picker
        // buttons are hidden.
        assertEquals(View.GONE, release.findViewById(R.id.iv_add_drug).getVisibility());
        assertEquals(View.GONE, release.findViewById(R.id.iv_select_oldman).getVisibility());
    }

    /**
     * The pushed drug fills one row, and the add button stays hidden while that row exists.
     * Long-clicking the row and confirming removes it, which shows the add button again.
     */
    @Test
    public void deletingTheDrugBroughtToReleaseOffersAddingAnother() {
        login();
        // as DocAdviceAddDrugActivity leaves them when it opens this screen with its drug
        ConsHB.cdaCache.put("oldman", elder("王建国"));
        CacheValue.push("ReleaseActivity", new SubmitDrug(3, "删药" + tag(), "口服", "饭后", "1", "天", "08:00"));
        CacheValue.push(DocAdviceReleaseActivity.is_start, "长期");
        Activity release = start(DocAdviceReleaseActivity.class);
        ViewGroup drugs = release.findViewById(R.id.ll);
        assertEquals(1, drugs.getChildCount());
        assertEquals(View.GONE, release.findViewById(R.id.iv_add_drug).getVisibility());
        drugs.getChildAt(0).performLongClick();
        confirm();
        assertEquals(0, drugs.getChildCount());
        assertEquals(View.VISIBLE, release.findViewById(R.id.iv_add_drug).getVisibility());
    }

    /**
     * `elderDrug(2, 3)` needs drug 3 of elder 2 in the seeded data.
     */
    @Test
    public void repeatDayWritesChosenWeekdaysBack() throws IOException {
        login();
        CacheValue.push("oldManDrug", elderDrug(2, 3));
        DocAdviceAddDrugActivity add = start(DocAdviceAddDrugActivity.class);
        tap(part(add, R.id.tv_day));
        Activity repeat = next(add);
        // Weekly mode with no day ticked is refused with a toast, and the screen stays open.
        click(repeat, R.id.radio_week);
        click(repeat, R.id.header_btn_right);
        assertEquals("请选择每周天数", toast());
        assertFalse(repeat.isFinishing());

        tap(child(repeat, "周一"));
        tap(child(repeat, "周三"));
        click(repeat, R.id.header_btn_right);
        assertTrue(repeat.isFinishing());
        // The chosen weekdays come back in tap order, joined by a comma with no space.
        assertEquals("周一,周三", ((TextView) add.findViewById(R.id.tv_day)).getText().toString());
    }

    /**
     * The single-release screen gets the elder both from the cache and as a start extra. The meal
     * timing chosen on the add screen must reach the stored drug's "use_when".
     */
    @Test
    public void singleReleaseIssuesTheDrugEnteredOnAddDrug2() throws IOException {
        login();
        String tag = tag(), name = "单发" + tag;
        OldManDrugManager elder = elder("王建国");
        OldManDrug drug = elderDrug(2, drug(2, name));
        // nothing in the app opens this screen: started from the manifest with the values it reads
        ConsHB.cdaCache.put("oldman", elder);
        CacheValue.push("oldManDrug", drug);
        DocAdviceAddDrug2Activity add = start(DocAdviceAddDrug2Activity.class, elder);
        pick(add, part(add, R.id.tv_term), "饭后");
        ((TextView) part(add, R.id.et_use_per)).setText("1");
        pick(add, part(add, R.id.tv_type), "临时");
        tap(part(add, R.id.ll_add_time));
        click(add, R.id.tv_ok);
        tap(part(add, R.id.btn_submit));

        Activity release = next(add);
        assertTrue(release instanceof DocAdviceReleaseSingleActivity);
        assertTrue(texts(release), texts(release).contains("王建国") && texts(release).contains(name));
        assertEquals("临时", text(release.getWindow().getDecorView(), R.id.tv_type));
        type(release, R.id.et_text, "单发" + tag);
        click(release, R.id.tv_submit);
        confirm("确认发布医嘱吗?");
        waitFor(release::isFinishing);
        Map<String, Object> order = stored("单发" + tag);
        assertEquals("临时", order.get("advice_type"));
        assertEquals("饭后", ((Map<?, ?>) ((List<?>) order.get("list")).get(0)).get("use_when"));
    }

    /** A doctor list that could not be fetched ends its refresh, so pulling it down fetches it again. */
    @Test
    public void doctorListThatFailedCanBePulledAgain() {
        login();
        // A lambda can only capture effectively final locals, so the activity started inside
        // `offline` is written into a one-slot array.
        Activity[] doctors = new Activity[1];
        offline("/service/user/doclist", () -> doctors[0] = start(DocAdviceDoctorActivity.class));
        // Outside the `offline` block the doctor list endpoint answers again, so the pull-down
        // must fetch the list and show the expected doctor.
        pullDown(doctors[0].findViewById(R.id.refreshLayout));
        see(doctors[0], "李明");
    }

    /**
     * The doctor picked on the doctor screen is stored as the order's doctor. The signed-in user
     * is stored as the one who transcribed it.
     */
    @Test
    public void doctorPickedOnDoctorScreenSignsTheOrder() {
        login();
        String content = "指定" + tag();
        DocAdviceManagerActivity m = start(DocAdviceManagerActivity.class);
        click(m, R.id.header_btn_right_r);
        Activity release = next(m);
        pickElder(release, "王建国");
        pick(release, release.findViewById(R.id.ll_select_type), "长期");
        type(release, R.id.et_text, content);

        click(release, R.id.ll_select_doctor);
        Activity doctors = next(release);
        View li = row(doctors, R.id.recyclerView, "李明");
        // The doctor list must not show the name that is later stored as the transcriber.
        assertFalse(texts(doctors), texts(doctors).contains("张丽"));
        tap(li);
        assertTrue(doctors.isFinishing());
        // Nothing resumes the release screen in the test when the doctor screen finishes, so it is
        // resumed by hand before the doctor field is read.
        resume(release);
        assertEquals("李明", ((TextView) release.findViewById(R.id.tv_doctor)).getText().toString());

        click(release, R.id.tv_submit);
        confirm("确认发布医嘱吗?");
        waitFor(release::isFinishing);
        Map<String, Object> order = stored(content);
        assertEquals("李明", order.get("doctor_name"));
        assertEquals("张丽", order.get("starttranscribe_name"));
    }

    /**
     * Stopping from the detail screen ends the whole order and finishes both the stop screen and
     * the detail. The manager row then shows the ended status.
     */
    @Test
    public void stopEndsTheWholeOrderAndClosesItsDetail() throws IOException {
        login();
        String content = "停止" + tag();
        order(2, "长期", content, null);
        DocAdviceManagerActivity m = start(DocAdviceManagerActivity.class);
        tap(row(m, R.id.lv, content));
        Activity detail = next(m);
        click(detail, R.id.tv_submit);
        Activity stop = next(detail);
        assertTrue(stop instanceof DocAdviceStopActivity);
        // The stop screen shows the order's content and the name later stored as the ending
        // doctor.
        assertTrue(texts(stop), texts(stop).contains(content) && texts(stop).contains("张丽"));

        click(stop, R.id.tv_submit);
        confirm("确定要停止医嘱吗？");
        waitFor(stop::isFinishing);
        assertEquals("停止成功", toast());
        assertTrue(detail.isFinishing());
        Map<String, Object> order = stored(content);
        assertEquals("已结束", order.get("status"));
        assertEquals("张丽", order.get("end_doctor_name"));
        waitFor(() -> text(row(m, R.id.lv, content), R.id.tv_title).equals("已结束"));
    }

    /**
     * Tapping one drug on the detail opens a stop screen for that drug alone, and its confirm
     * message holds the drug name followed by a trailing space.
     */
    @Test
    public void stoppingOneDrugLeavesTheOrderRunning() throws IOException {
        login();
        String tag = tag(), first = "甲药" + tag, second = "乙药" + tag;
        long a = drug(2, first), b = drug(2, second);
        order(2, "长期", "两药" + tag, "[" + drugJson(a, "08:00") + "," + drugJson(b, "20:00") + "]");
        DocAdviceManagerActivity m = start(DocAdviceManagerActivity.class);
        tap(row(m, R.id.lv, "两药" + tag));
        Activity detail = next(m);
        tap(row(detail, R.id.lv, first));
        Activity stop = next(detail);
        click(stop, R.id.tv_submit);
        confirm("确定要停止服用" + first + "吗? ");
        // An end date appearing on that drug's row shows the stop has been applied.
        waitFor(() -> row(detail, R.id.lv, first).findViewById(R.id.tv_date).getVisibility() == View.VISIBLE);
        assertTrue(stop.isFinishing());

        Map<String, Object> order = stored("两药" + tag);
        assertEquals("执行中", order.get("status"));
        List<?> drugs = (List<?>) order.get("list");
        // The backend returns whole numbers as longs, so `isend` is compared with 1L and 0L, in
        // the order the drugs were saved.
        assertEquals(1L, ((Map<?, ?>) drugs.get(0)).get("isend"));
        assertEquals(0L, ((Map<?, ?>) drugs.get(1)).get("isend"));
        assertFalse(detail.isFinishing());
        assertEquals(View.GONE, row(detail, R.id.lv, second).findViewById(R.id.tv_date).getVisibility());
    }

    /**
     * The stop screen gets only the drug's id and name, finds the order that holds it and ends it.
     * Because that drug was the order's only one, the whole order ends, and the elder's drug row
     * gets `disabled` set to 2.
     */
    @Test
    public void stopFromTheDrugPageEndsThatDrugInItsOrder() throws IOException {
        login();
        String tag = tag(), name = "页停" + tag;
        long id = drug(2, name);
        order(2, "长期", "页停" + tag, "[" + drugJson(id, "08:00") + "]");
        // as the drug's own page opens it: the drug's id and name only
        DocAdviceDrug drug = new DocAdviceDrug();
        drug.id = (int) id;
        drug.name = name;
        Activity stop = start(DocAdviceStopActivity.class, drug);
        assertTrue(texts(stop), texts(stop).contains("页停" + tag));
        click(stop, R.id.tv_submit);
        confirm("确定要停止服用" + name + "吗? ");
        waitFor(stop::isFinishing);
        assertEquals("已结束", stored("页停" + tag).get("status"));
        // `id` is boxed to a Long here, so `equals` matches only if the backend row holds the id
        // as a Long as well.
        assertEquals(2L, backend.rows("oldman_drugs").stream().filter(d -> d.get("id").equals(id)).findFirst().get().get("disabled"));
    }

    /**
     * The elder's drug list screen is started with the elder and -1 and opens that elder's order
     * history. Every history row that has a name field must show the same elder. Orders issued
     * from the history keep the elder fixed and then appear in the history list.
     */
    @Test
    public void historyListsTheElderOrdersAndIssuesOneForHim() throws IOException {
        login();
        String tag = tag();
        order(2, "长期", "既往" + tag, null);
        Activity drugs = start(OldManListActivity.class, elder("王建国"), -1);
        // The history entry sits in the drug list's header or footer, so the list is laid out
        // before the entry is tapped.
        tap(part(drugs, R.id.lv, R.id.tv_yizhumgr));
        Activity history = next(drugs);
        row(history, R.id.lv, "既往" + tag);
        for (View row : rows(history.getWindow().getDecorView(), R.id.lv))
            if (row.findViewById(R.id.tv_name) != null) assertEquals("王建国", text(row, R.id.tv_name));

        click(history, R.id.header_btn_right);
        Activity release = next(history);
        assertEquals("王建国", ((TextView) release.findViewById(R.id.tv_user)).getText().toString());
        assertEquals(View.GONE, release.findViewById(R.id.iv_select_oldman).getVisibility());
        pick(release, release.findViewById(R.id.ll_select_type), "临时");
        type(release, R.id.et_text, "补开" + tag);
        click(release, R.id.tv_submit);
        confirm("确认发布医嘱吗?");
        waitFor(release::isFinishing);
        row(history, R.id.lv, "补开" + tag);
        assertEquals("王建国", stored("补开" + tag).get("oldman_name"));
    }

    /**
     * Checks the refusals in the order the screen applies them. Without an elder, both adding a
     * drug and submitting are refused. With an elder but no type, adding a drug is refused. With a
     * type but no content or drug, submitting is refused. An add-drug screen with no drug chosen
     * refuses and stays open.
     */
    @Test
    public void releaseRefusesMissingElderTypeAndContent() {
        login();
        DocAdviceManagerActivity m = start(DocAdviceManagerActivity.class);
        click(m, R.id.header_btn_right_r);
        Activity release = next(m);
        click(release, R.id.iv_add_drug);
        assertEquals("请先选择老人", toast());
        click(release, R.id.tv_submit);
        confirm("确认发布医嘱吗?");
        // Once the confirmation is accepted, the refusal toast is polled for rather than read at
        // once.
        waitFor(() -> "请选择老人".equals(toast()));

        pickElder(release, "王建国");
        click(release, R.id.iv_add_drug);
        assertEquals("请先选择医嘱类型", toast());
        pick(release, release.findViewById(R.id.ll_select_type), "长期");
        click(release, R.id.tv_submit);
        confirm("确认发布医嘱吗?");
        waitFor(() -> "请填写内容或添加药品".equals(toast()));
        assertFalse(release.isFinishing());

        click(release, R.id.iv_add_drug);
        Activity add = next(release);
        tap(part(add, R.id.btn_submit));
        assertEquals("请选择药品", toast());
        assertFalse(add.isFinishing());
    }

    /** Removing the dose time the picker is open for closes the picker and keeps the other times. */
    @Test
    public void removingTheDoseTimeBeingPickedKeepsTheOthers() throws IOException {
        login();
        CacheValue.push("oldManDrug", elderDrug(2, 3));
        DocAdviceAddDrugActivity add = start(DocAdviceAddDrugActivity.class);
        pick(add, part(add, R.id.tv_type), "长期");
        tap(part(add, R.id.ll_add_time));
        click(add, R.id.tv_ok);
        // Reopening the picker lists a pending "12:00" row for the time being picked. Deleting it
        // must not take the accepted 08:00 with it, and the later OK must not bring it back.
        tap(part(add, R.id.ll_add_time));
        tap(row(add, R.id.recyclerView, "12:00").findViewById(R.id.iv_del));
        click(add, R.id.tv_ok);
        String times = texts(part(add, R.id.recyclerView));
        assertTrue(times, times.contains("08:00") && !times.contains("12:00"));
    }

    // ---------------------------------------------------------------- helpers

    /** The values a fresh start of the app holds, whatever earlier tests left. */
    @Before
    public void freshStart() {
        // These static caches and fields outlive a single test. Without this reset, a test that
        // pushes nothing would read the previous test's elder, drug or order type.
        ConsHB.cdaCache.remove("oldman");
        CacheValue.clear("oldManDrug");
        DocAdviceAddDrugActivity.docType = null;
        DocAdviceAddDrug2Activity.docType = "";
    }

    /** Searches the orders for content and taps the found row; returns the search screen. */
    private Activity searchAndOpen(DocAdviceManagerActivity m, String content) {
        click(m, R.id.header_btn_right);
        Activity search = next(m);
        type(search, R.id.et_search, content);
        // Search results are in `lv1`, apart from the history list `lv` that the history test
        // reads.
        tap(row(search, R.id.lv1, content));
        return search;
    }

    /**
     * Keeps the last eight decimal digits of `System.nanoTime()`, e.g. 123456789012 gives
     * "56789012". This makes each test's contents distinct within a run.
     */
    private static String tag() {
        return String.valueOf(System.nanoTime() % 100000000);
    }

    /**
     * After the click, `run(300)` gives the work the click posted time to happen before the next
     * step reads the screen.
     */
    private static void tap(View view) {
        view.performClick();
        run(300);
    }

    /** Android resumes a screen when the one it opened finishes. */
    private static void resume(Activity activity) {
        // Calls `onResume` on the activity through instrumentation, then lets 300 ms of posted
        // work run.
        getInstrumentation().callActivityOnResume(activity);
        run(300);
    }

    /**
     * The dialog's message must match exactly before its positive button is pressed.
     */
    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(300);
    }

    /** Taps a date field and picks the day in the date dialog it opens (month from 0). */
    private static void pickDate(View field, int year, int month, int day) {
        tap(field);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // `updateDate` counts months from 0, so the caller's month is passed through unchanged.
        datePicker(dialog.getWindow().getDecorView()).updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(300);
    }

    /**
     * Depth-first search for the first `DatePicker` under the view. Leaves that are not groups end
     * the loop at once, and `null` means none was found.
     */
    private static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) return (DatePicker) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private void pickElder(Activity release, String name) {
        // `ll_hint` opens the elder list, and tapping the row with the name picks that elder.
        click(release, R.id.ll_hint);
        tap(row(next(release), R.id.lv, name));
    }

    /** Opens the choice list from the view and taps the choice. */
    private void pick(Activity from, View view, String choice) {
        tap(view);
        tap(row(next(from), R.id.lv, choice));
    }

    /** A view in a list's header or footer: the list is laid out in full first. */
    private static View part(Activity activity, int id) {
        return part(activity, R.id.recyclerView, id);
    }

    /**
     * The rows are laid out first, then the id is looked up in the whole activity, so the first
     * view with that id anywhere is returned.
     */
    private static View part(Activity activity, int list, int id) {
        rows(activity.getWindow().getDecorView(), list);
        return activity.findViewById(id);
    }

    /** The laid-out rows of a list, all of them. */
    private static List<View> rows(View root, int list) {
        RecyclerView rv = root.findViewById(list);
        // An exact 720 by 20000 pixel size makes the `RecyclerView` bind and lay out rows far past
        // a real screen's height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    /** The row showing the text, once the list has it (at most 10 s). */
    private static View row(View root, int list, String text) {
        // Up to 100 passes with `run(100)` after each miss, about 10 s in all. A row matches when
        // any of its texts contains the given text.
        for (int i = 0; i < 100; i++, run(100))
            for (View row : rows(root, list)) if (texts(row).contains(text)) return row;
        throw new AssertionError("no row with " + text + " in\n" + texts(root));
    }

    /** Whether every order row of the screen's list passes the check. */
    private static boolean every(Activity activity, Predicate<View> check) {
        // Rows without a type field are skipped, and `allMatch` is true for a list with no order
        // rows at all.
        return rows(activity.getWindow().getDecorView(), R.id.lv).stream().filter(row -> row.findViewById(R.id.tv_type) != null).allMatch(check);
    }

    private static View row(Activity activity, int list, String text) {
        return row(activity.getWindow().getDecorView(), list, text);
    }

    private static View child(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // `FIND_VIEWS_WITH_TEXT` matches any view whose text contains the given text, ignoring
        // case. The first match found is returned.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, found.isEmpty());
        return found.get(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The stored order with this content. */
    private Map<String, Object> stored(String content) {
        for (Map<String, Object> a : backend.rows("advices")) if (content.equals(a.get("content"))) return a;
        throw new AssertionError("no order " + content);
    }

    /**
     * The seeded row is turned into the app's bean by writing it to JSON and reading it back with
     * Gson. The name must match exactly.
     */
    private OldManDrugManager elder(String name) {
        for (Map<String, Object> o : backend.rows("oldmen"))
            if (name.equals(o.get("realname"))) return new Gson().fromJson(new Gson().toJson(o), OldManDrugManager.class);
        throw new AssertionError(name);
    }

    private long drug(long elder, String name) throws IOException {
        // The id comes from the save response. Unit and use way are fixed to the same values
        // `drugJson` sends.
        return api("/service/drug/oldmandrugsave", "oldman_id", "" + elder, "name", name, "unit", "片", "use_way", "口服")
                .getAsJsonObject().get("id").getAsLong();
    }

    /**
     * Reads the elder's drug list from the API and returns the entry with that id as the app's
     * bean.
     */
    private OldManDrug elderDrug(long elder, long id) throws IOException {
        for (JsonElement d : api("/service/drug/oldmandrug", "oldman_id", "" + elder).getAsJsonArray())
            if (d.getAsJsonObject().get("id").getAsLong() == id) return new Gson().fromJson(d, OldManDrug.class);
        throw new AssertionError(id);
    }

    /**
     * `times` is put into the JSON string unescaped, e.g. `drugJson(5, "08:00")` gives
     * `{"drug_id":5, … ,"day_pers":"08:00"}`.
     */
    private static String drugJson(long drug, String times) {
        return "{\"drug_id\":" + drug + ",\"use_way\":\"口服\",\"use_when\":\"饭后\",\"use_per\":\"1\",\"unit\":\"片\","
                + "\"day_unit_string\":\"每天\",\"day_pers\":\"" + times + "\"}";
    }

    /**
     * Saves an order for the elder with `doctor_id` 2 and a begin time of now in "yyyy-MM-dd
     * HH:mm:ss" form. The assertion only checks that a response came back.
     */
    private void order(long elder, String type, String content, String drugs) throws IOException {
        assertNotNull(api("/service/advice/save", "oldman_id", "" + elder, "doctor_id", "2", "advice_type", type, "content", content,
                "begintime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "druglist", drugs, "from_family", "0"));
    }
}
