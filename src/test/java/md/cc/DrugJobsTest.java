/*
 * Drives the residents' drug screens end to end under Robolectric: each test logs in, walks from
 * the home screen through the drug module to a resident, and then asserts on both the shown text
 * and the test backend's rows. Most tests first create their own drug straight through the backend
 * with drugFor, named with a tag() suffix so later lookups by name find that row. Checks then read
 * the backend back through stock, lastLog and elderDrug, which scan the drug and log tables row by
 * row. The tall-screen qualifier gives lists room to lay out more rows as real children.
 */
package md.cc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import md.cc.activity.AddDrugActivity;
import md.cc.activity.AddDrugRecordActivity;
import md.cc.activity.DocAdviceStopActivity;
import md.cc.activity.DrugChangeActivity;
import md.cc.activity.DrugDetailsActivity;
import md.cc.activity.DrugLibraryAdjustActivity;
import md.cc.activity.DrugOutputActivity;
import md.cc.activity.DrugStoreHistoryActivity;
import md.cc.activity.DrugUseAdjustHistoryActivity;
import md.cc.activity.GuardianConfirmActivity;
import md.cc.activity.MainActivity;
import md.cc.activity.OldManDrugUseDetailActivity;
import md.cc.activity.OldManListActivity;
import md.cc.activity.OldmanDrugUseHistoryActivity;
import md.cc.activity.SelectedUseDrugDayActivity;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.PreferencesUtils;

import static md.cc.DispensaryJobsTest.ok;
import static md.cc.DispensaryJobsTest.row;
import static md.cc.DispensaryJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Residents' drugs (fn004): the residents, one's drugs, top-up, use, adjustment, registering, stopping and the histories. */
@Config(qualifiers = "w400dp-h3000dp")
public class DrugJobsTest extends AppTest {
    /**
     * Seeded resident names; the tests pair them with resident ids 1, 2 and 3 in that order when
     * calling drugFor or checking saved rows.
     */
    private static final String LIU = "刘秀英", WANG = "王建国", ZHAO = "赵桂兰";

    @Test
    public void residentsListHomesResidentsAndAreaPopupNarrowsIt() {
        // The list must show the three seeded residents of the logged-in home, and neither the
        // resident who left nor the one from another home.
        Activity list = openModule("药物管理");
        String all = texts(list);
        assertTrue(all, all.contains(LIU) && all.contains(WANG) && all.contains(ZHAO));
        assertFalse("left the home", all.contains("孙德明"));
        assertFalse("another home", all.contains("周玉梅"));

        ((CheckBox) list.findViewById(R.id.cb1)).setChecked(true);
        run(300);
        // Checking cb1 opens the area popup; picking a building and then a floor narrows the list.
        // The box text becomes both labels joined by a space, so only the resident on that floor
        // stays.
        tap("1号楼");
        tap("2层");
        assertEquals("1号楼 2层", ((CheckBox) list.findViewById(R.id.cb1)).getText().toString());
        assertTrue(texts(list), texts(list).contains(ZHAO));
        assertFalse(texts(list), texts(list).contains(LIU));
    }

    @Test
    public void stockFilterSplitsResidentsShortOfDrugsFromTheRest() {
        Activity list = openModule("药物管理");
        ((CheckBox) list.findViewById(R.id.cb2)).setChecked(true);
        run(300);
        tap("药品不足");
        assertTrue(texts(list), texts(list).contains(LIU));     // 复方丹参滴丸: 30 left, 20 a day
        assertFalse(texts(list), texts(list).contains(ZHAO));
        ((CheckBox) list.findViewById(R.id.cb2)).setChecked(true);
        // The filter popup is opened again by checking cb2 once more, and the other choice flips
        // the split, so the resident short of stock drops out.
        run(300);
        tap("药品充足");
        assertTrue(texts(list), texts(list).contains(ZHAO));
        assertFalse(texts(list), texts(list).contains(LIU));
    }

    @Test
    public void residentsDrugOpensDetailsWithStockDaysAndRule() throws IOException {
        // Stock 40 at 2 per dose, two times a day, uses 4 a day. Details must therefore show 40
        // left and 10 usable days, and the rule must read 2 per time, twice daily.
        String name = "甲药" + tag();
        drugFor(1, name, "2", "08:00,20:00", 40);
        Activity drugs = drugsOf(LIU);
        assertEquals(LIU, ((TextView) drugs.findViewById(R.id.header_btn_title)).getText().toString());
        assertTrue(texts(row(drugs, R.id.lv, name)), texts(row(drugs, R.id.lv, name)).contains("剩余：40片"));
        tap(drugs, name);
        Activity details = next(drugs);
        assertTrue(details instanceof DrugDetailsActivity);
        String shown = texts(details);
        assertTrue(shown, shown.contains("剩余：\n40片") && shown.contains("可用天数：\n10") && shown.contains("2片/次    每日2次"));
    }

    @Test
    public void topUpConfirmedByGuardianCodeAddsStockAndShowsInRecords() throws IOException {
        String name = "乙药" + tag();
        // Stock starts at 5; topping up 6 must leave 11 and a log with operate 1.
        long id = drugFor(2, name, "1", "08:00", 5);
        Activity drugs = drugsOf(WANG);
        Activity add = menu(drugs, R.id.tv_drug_in);
        assertTrue(add instanceof AddDrugActivity);
        // A row's add control opens a dialog whose first edit field takes the quantity; after
        // confirming, the row shows it.
        row(add, R.id.lv, name).findViewById(R.id.tv_click_add).performClick();
        run(300);
        dialogEdit().setText("6");
        ok();
        assertTrue(texts(row(add, R.id.lv, name)), texts(row(add, R.id.lv, name)).contains("6"));
        // The top-up way is chosen by its label; it comes back in the log's way field and in the
        // record row.
        tap(add, "机构代购");
        click(add, R.id.tv_add);
        Activity confirm = next(add);
        assertTrue(confirm instanceof GuardianConfirmActivity);
        // The confirm screen arrives pre-filled with the guardian mobile of resident 2.
        assertEquals("13700000002", ((TextView) confirm.findViewById(R.id.et_phone)).getText().toString());
        click(confirm, R.id.tv_sendcodes);
        assertEquals("验证码已发送", toast());
        // The sent code is read from the backend's codes table, using the first row for that
        // mobile.
        type(confirm, R.id.et_codes, code("13700000002"));
        click(confirm, R.id.btn_submit);
        run(300);
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());
        // 5 seeded plus 6 added gives 11.
        assertEquals(11, stock(id), 0);
        Map<String, Object> log = lastLog(id);
        assertEquals(1L, log.get("operate"));
        assertEquals("机构代购", log.get("way"));

        // The top-up screen is reopened from the same drug list to reach the records screen. Its
        // row for the drug shows the amount added, the stock after, and the way.
        Activity again = menu(drugs, R.id.tv_drug_in);
        click(again, R.id.tv_add_record);
        Activity records = next(again);
        assertTrue(records instanceof AddDrugRecordActivity);
        String shown = texts(row(records, R.id.lv, name));
        assertTrue(shown, shown.contains("+6片") && shown.contains("补充后：11") && shown.contains("机构代购"));
    }

    /** Refusals, among them 刘伟 (guardian of 刘秀英 only): no code for 王建国's drugs, nor does his own code pass. */
    @Test
    public void topUpRefusesNoQuantityBadPhoneOtherGuardianAndWrongCode() throws IOException {
        // Each refusal is checked by its toast, in order, and stock stays at its seeded 5 through
        // all of them.
        String name = "丙药" + tag();
        long id = drugFor(2, name, "1", "08:00", 5);
        Activity add = menu(drugsOf(WANG), R.id.tv_drug_in);
        click(add, R.id.tv_add);
        assertEquals("请补充药品", toast());
        row(add, R.id.lv, name).findViewById(R.id.tv_click_add).performClick();
        run(300);
        dialogEdit().setText("3");
        ok();
        click(add, R.id.tv_add);
        Activity confirm = next(add);
        click(confirm, R.id.btn_submit);
        assertEquals("请填写验证码", toast());
        type(confirm, R.id.et_phone, "1370000");
        click(confirm, R.id.tv_sendcodes);
        assertEquals("手机号不合法", toast());
        type(confirm, R.id.et_phone, "13700000001");
        click(confirm, R.id.tv_sendcodes);
        assertEquals("该手机号不是老人的家属", toast());
        api("/service/drug/oldmandrugsendcode", "mobile", "13700000001", "data", "[{drug_id=1, count=1}]");   // for his mother's drug
        // The code requested for another resident's drug is real, so the refusal here comes from
        // the guardian check and not from a bad code.
        type(confirm, R.id.et_codes, code("13700000001"));
        click(confirm, R.id.btn_submit);
        run(300);
        assertEquals("该手机号不是老人的家属", toast());
        // With the right guardian mobile back in place, only the code is wrong.
        type(confirm, R.id.et_phone, "13700000002");
        type(confirm, R.id.et_codes, "abc");
        click(confirm, R.id.btn_submit);
        run(300);
        assertEquals("验证码错误", toast());
        assertEquals(5, stock(id), 0);
    }

    @Test
    public void registeringNewDrugWithPictureAddsItToTheResident() throws IOException {
        // Registering goes through sub-screens: name, unit and per-dose amount each open their own
        // screen and return to the form before saving.
        String name = "丁药" + tag();
        Activity drugs = drugsOf(WANG);
        Activity form = menu(drugs, R.id.tv_add_drug);
        assertTrue(form instanceof DrugChangeActivity);
        assertEquals("登记新药", ((TextView) form.findViewById(R.id.header_btn_title)).getText().toString());
        tap(form, "药品名称");
        Activity input = next(form);
        type(input, R.id.et_tag_name, name);
        click(input, R.id.header_btn_right);
        tap(form, "最小单位");
        tap(next(form), "粒");
        tap(form, "每次用量");
        Activity per = next(form);
        type(per, R.id.et_text, "2");
        click(per, R.id.header_btn_right);
        String picture = pickPicture(form);
        // Tapping the save label asks for confirmation first, so the save only happens after the
        // dialog is confirmed.
        tap(form, "登记新药");
        ok();
        assertEquals("保存成功", toast());

        // The saved row must belong to resident 2 and carry the chosen unit, the per-dose amount
        // and the picture name pickPicture returned.
        Map<String, Object> saved = elderDrug(name);
        assertEquals(2L, saved.get("oldman_id"));
        assertEquals("粒", saved.get("unit"));
        assertEquals("2", saved.get("use_per"));
        assertEquals(picture, saved.get("img"));
        assertTrue(texts(drugs), texts(row(drugs, R.id.lv, name)).contains("每次2粒"));
    }

    /** A drug registered through the form reads back as the seeded ones do: times a day, and the dose of one unit from its spec. */
    @Test
    public void registeredDrugShowsItsTimesADayAndDosePerUnit() throws IOException {
        // No per-dose amount is set here. A spec of 100mg and two times must still read as twice
        // daily, with no null text, and the spec's unit must be kept apart as dose_unit.
        String name = "辰药" + tag();
        Activity drugs = drugsOf(WANG);
        Activity form = menu(drugs, R.id.tv_add_drug);
        tap(form, "药品名称");
        Activity input = next(form);
        type(input, R.id.et_tag_name, name);
        click(input, R.id.header_btn_right);
        tap(form, "最小单位");
        tap(next(form), "粒");
        // Spec and times are both free-text sub-screens taking et_text, so one loop fills both.
        for (String[] field : new String[][]{{"规格", "100mg"}, {"服药时间", "08:00,20:00"}}) {
            tap(form, field[0]);
            Activity text = next(form);
            type(text, R.id.et_text, field[1]);
            click(text, R.id.header_btn_right);
        }
        tap(form, "登记新药");
        ok();
        assertEquals("保存成功", toast());

        String listed = texts(row(drugs, R.id.lv, name));
        assertTrue(listed, listed.contains("每日2次") && !listed.contains("null"));
        tap(drugs, name);
        String details = texts(next(drugs));
        assertTrue(details, details.contains("每日2次") && !details.contains("null"));
        Activity add = menu(drugs, R.id.tv_drug_in);
        assertTrue(texts(row(add, R.id.lv, name)), texts(row(add, R.id.lv, name)).contains("100mg/粒"));
        assertEquals("mg", elderDrug(name).get("dose_unit"));
    }

    @Test
    public void newPictureChosenFromDetailsShowsOnDetails() throws IOException {
        // The picture is changed on the change form opened from details. After the upload, both
        // the backend row and the still-open details image must follow.
        String name = "戊药" + tag();
        drugFor(1, name, "1", "08:00", 5);
        Activity drugs = drugsOf(LIU);
        tap(drugs, name);
        Activity details = next(drugs);
        click(details, R.id.ll_change);
        Activity form = next(details);
        assertEquals("修改药品信息", ((TextView) form.findViewById(R.id.header_btn_title)).getText().toString());
        String picture = pickPicture(form);
        assertEquals(picture, elderDrug(name).get("img"));
        // image() returns the load address, which must end with the stored file name.
        assertTrue(image(details.findViewById(R.id.iv_title)), image(details.findViewById(R.id.iv_title)).endsWith("/" + picture));
    }

    @Test
    public void stockAdjustmentTakesAwayWithReasonAndDetailsFollow() throws IOException {
        String name = "己药" + tag();
        // Stock 10 reduced by 3 must leave 7.
        long id = drugFor(3, name, "1", "08:00", 10);
        Activity drugs = drugsOf(ZHAO);
        tap(drugs, name);
        Activity details = next(drugs);
        click(details, R.id.tv_library_adjust);
        Activity adjust = next(details);
        assertTrue(adjust instanceof DrugLibraryAdjustActivity);
        assertEquals("10片", ((TextView) adjust.findViewById(R.id.tv_stock)).getText().toString());
        // rb_2 switches the screen to decreasing, which the hint text confirms.
        click(adjust, R.id.rb_2);
        assertEquals("减少数量：", ((TextView) adjust.findViewById(R.id.tv_hint)).getText().toString());
        type(adjust, R.id.tv_num, "3");
        type(adjust, R.id.tv_text, "过期丢弃");
        click(adjust, R.id.tv_submit);
        assertEquals("调整成功", toast());
        assertEquals(7, stock(id), 0);
        // The reason typed above lands in the log's reson field.
        assertEquals("过期丢弃", lastLog(id).get("reson"));
        // Details, still open beneath the adjust screen, must show the new stock.
        assertTrue(texts(details), texts(details).contains("剩余：\n7片"));
    }

    @Test
    public void stockAdjustmentOfNothingIsRefusedByTheBackend() throws IOException {
        String name = "庚药" + tag();
        long id = drugFor(1, name, "1", "08:00", 10);
        Activity drugs = drugsOf(LIU);
        tap(drugs, name);
        Activity details = next(drugs);
        click(details, R.id.tv_library_adjust);
        Activity adjust = next(details);
        // Zero as the amount is refused with a toast; the adjust screen stays open and stock is
        // untouched.
        type(adjust, R.id.tv_num, "0");
        click(adjust, R.id.tv_submit);
        assertEquals("请输入调整数量", toast());
        assertFalse(adjust.isFinishing());
        assertEquals(10, stock(id), 0);
    }

    @Test
    public void singleDoseAtAnEveningTimeIsLoggedAtThatHour() {
        Activity drugs = drugsOf(WANG);
        long id = 3;      // his seeded 阿司匹林肠溶片, to be taken at need
        // Stock is read first rather than assumed, and one dose must take exactly one away from
        // it.
        double before = stock(id);
        tap(drugs, "阿司匹林肠溶片");
        Activity details = next(drugs);
        click(details, R.id.tv_start);
        Dialog use = ShadowDialog.getLatestDialog();
        // The use dialog's time row opens a second dialog holding a TimePicker. Confirming it sets
        // the hour the dose is logged at, before tv_ok sends the dose.
        use.findViewById(R.id.ll_time).performClick();
        run(300);
        TimePicker time = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TimePicker.class);
        time.setHour(20);
        time.setMinute(30);
        ok();
        use.findViewById(R.id.tv_ok).performClick();
        run(500);
        assertEquals("用药成功", toast());
        assertTrue(String.valueOf(lastLog(id).get("usetime")), String.valueOf(lastLog(id).get("usetime")).endsWith(" 20:30:00"));
        assertEquals(before - 1, stock(id), 0);
    }

    @Test
    public void stoppingDrugFromDetailsEndsItInItsOrder() throws IOException {
        String name = "辛药" + tag();
        long id = drugFor(2, name, "1", "08:00", 10);
        // An order for resident 2 is saved naming the new drug by id. This is what lets details
        // offer the stop button.
        api("/service/advice/save", "oldman_id", "2", "doctor_id", "2", "advice_type", "长期", "content", name, "begintime", "2024-06-01 08:00:00",
                "from_family", "0", "druglist", "[{\"drug_id\":" + id + ",\"use_way\":\"口服\",\"use_per\":\"1\",\"day_unit_string\":\"每日\",\"day_pers\":\"08:00\"}]");
        Activity drugs = drugsOf(WANG);
        tap(drugs, name);
        Activity details = next(drugs);
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_stop).getVisibility());
        click(details, R.id.tv_stop);
        Activity stop = next(details);
        assertTrue(stop instanceof DocAdviceStopActivity);
        click(stop, R.id.tv_submit);
        ok();
        // Stopping closes details and marks the drug disabled with 2. It also sets isend to 1 on
        // the first listed drug of the matching order.
        assertTrue(details.isFinishing());
        assertEquals(2L, elderDrug(name).get("disabled"));
        for (Map<String, Object> a : backend.rows("advices"))
            if (name.equals(a.get("content"))) assertEquals(1L, ((Map<?, ?>) ((List<?>) a.get("list")).get(0)).get("isend"));
    }

    @Test
    public void useForDaysTakesDosesOfTheChosenDrugsOnly() throws IOException {
        String name = "壬药" + tag();
        // Drug 1 is the resident's seeded drug. Its stock must not move, since only the new drug
        // stays chosen.
        long id = drugFor(1, name, "1", "08:00,20:00", 40);
        double seeded = stock(1);
        Activity output = menu(drugsOf(LIU), R.id.tv_drug_out);
        assertTrue(output instanceof DrugOutputActivity);
        RecyclerView lv = output.findViewById(R.id.recyclerView);
        row(output, R.id.recyclerView, name);
        // Every row with tv_drug other than the new drug is clicked and given the second choice of
        // its dialog. The next loop proves that this leaves only the new drug's box checked.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View r = lv.getChildAt(i);
            if (r.findViewById(R.id.tv_drug) == null || texts(r).contains(name)) continue;
            r.performClick();
            run(300);
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
            run(300);
        }
        for (int i = 0; i < lv.getChildCount(); i++) {
            View r = lv.getChildAt(i);
            if (r.findViewById(R.id.cb) != null)
                assertEquals(texts(r), texts(r).contains(name), ((CheckBox) r.findViewById(R.id.cb)).isChecked());
        }

        click(output, R.id.tv_add_type);
        SelectedUseDrugDayActivity days = (SelectedUseDrugDayActivity) next(output);
        tap(days, "用药N天");
        NumberPicker picker = days.findViewById(R.id.np);
        // setValue does not fire the picker's listeners, so the idle scroll state is passed by
        // hand to make the screen take 12.
        picker.setValue(12);
        days.onScrollStateChange(picker, NumberPicker.OnScrollListener.SCROLL_STATE_IDLE);
        click(days, R.id.header_btn_right);
        assertEquals("添加12天", ((TextView) output.findViewById(R.id.tv_add_type)).getText().toString());
        // One per dose, two times a day, for 12 days gives 24.
        assertTrue(texts(row(output, R.id.recyclerView, name)), texts(row(output, R.id.recyclerView, name)).contains("24 片"));
        click(output, R.id.tv_add_type);
        Activity again = next(output);
        assertTrue(texts(again), texts(again).contains("用药12天"));

        click(output, R.id.btn_submit);
        ok();
        assertEquals("用药成功", toast());
        // 40 less 24 leaves 16, while drug 1 keeps the stock read before.
        assertEquals(16, stock(id), 0);
        assertEquals(seeded, stock(1), 0);
    }

    @Test
    public void stockHistoryListsByOperationAndDeletingUndoesIt() throws IOException {
        String name = "癸药" + tag();
        long id = drugFor(3, name, "1", "08:00", 10);
        // One dose is taken through the backend, so the history holds the initial store entry and
        // this use.
        api("/service/drug/oldmanusesingledrug", "drug_id", "" + id, "time", "2024-06-01 08:00:00");
        Activity drugs = drugsOf(ZHAO);
        tap(drugs, name);
        Activity details = next(drugs);
        click(details, R.id.tv_library_record);
        Activity history = next(details);
        assertTrue(history instanceof DrugStoreHistoryActivity);
        run(500);
        assertEquals(2, rows(page(history, 0)).size());      // the stock put in, the dose taken
        tap(history, "用药操作");
        run(500);
        // The used tab is page 2, and its single row is the dose taken above.
        View used = page(history, 2);
        assertEquals(1, rows(used).size());
        assertTrue(texts(used), texts(used).contains("用药\n"));

        // Tapping that row and confirming deletes the use and puts the dose back. Stock returns to
        // 10 and no log with operate 2 is left for this drug.
        rows(used).get(0).performClick();
        run(300);
        ok();
        assertEquals("删除成功", toast());
        assertEquals(10, stock(id), 0);
        for (Map<String, Object> log : backend.rows("drug_logs"))
            assertFalse(Long.valueOf(id).equals(log.get("drug_id")) && Long.valueOf(2).equals(log.get("operate")));
    }

    @Test
    public void ruleAdjustmentHistoryShowsDoseBeforeAndAfter() throws IOException {
        // The history screen is started directly here rather than reached through the home screen,
        // so the test logs in itself first.
        login();
        String name = "子药" + tag();
        long id = drugFor(2, name, "1", "08:00", 10);
        // Saving the drug again changes it from 1 per dose once a day to 2 per dose three times a
        // day. The history shows both as before and after.
        api("/service/drug/oldmandrugsave", "id", "" + id, "use_per", "2", "day_pers", "08:00,12:00,18:00");
        // The screen is started with bare objects that hold only the resident id and the drug id.
        OldManDrugManager wang = new OldManDrugManager();
        wang.id = 2;
        OldManDrug drug = new OldManDrug();
        drug.id = (int) id;
        Activity history = start(DrugUseAdjustHistoryActivity.class, wang, drug);
        String shown = texts(history);
        assertTrue(shown, shown.contains("1次/天") && shown.contains("3次/天") && shown.contains("1.0片/次") && shown.contains("2.0片/次")
                && shown.contains("原　因:　用药规则调整"));
    }

    @Test
    public void useTrackShowsTheResidentsDosesByDay() throws IOException {
        String name = "丑药" + tag();
        long id = drugFor(1, name, "1", "08:00", 10);
        // A dose taken on a fixed day must put the drug's name on the resident's use track.
        api("/service/drug/oldmanusesingledrug", "drug_id", "" + id, "time", "2024-06-01 08:00:00");
        Activity drugs = drugsOf(LIU);
        tap(drugs, "用药轨迹");
        Activity track = next(drugs);
        assertTrue(track instanceof OldmanDrugUseHistoryActivity);
        run(500);
        assertTrue(texts(track), texts(track).contains(name));
    }

    @Test
    public void useDetailTakesCheckedDosesOfThePickedDayGroupAndTime() throws IOException {
        String name = "寅药" + tag();
        // The unusual time 21:17 keeps this drug's dose apart from doses at other times.
        long id = drugFor(3, name, "1", "21:17", 10);
        Activity list = openModule("药物管理");
        click(list, R.id.tv_use_detail);
        SectActivity detail = (SectActivity) next(list);
        assertTrue(detail instanceof OldManDrugUseDetailActivity);
        detail.getHeaderCenter().performClick();
        run(300);
        // DatePicker months start at zero, so month 4 is May and the header reads 2031-05-20.
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class).updateDate(2031, 4, 20);
        ok();
        assertEquals("2031-05-20", detail.getHeaderCenter().getText().toString());
        ((CheckBox) detail.findViewById(R.id.cb1)).setChecked(true);
        run(300);
        // The area and time filters narrow the day's list to resident 3's dose at 21:17, leaving
        // resident 1 out.
        tap("二区");
        ((CheckBox) detail.findViewById(R.id.cb2)).setChecked(true);
        run(300);
        tap("21:17");
        String shown = texts(detail);
        assertTrue(shown, shown.contains(ZHAO) && shown.contains(name));
        assertFalse(shown, shown.contains(LIU));

        // Select-all followed by one-key done asks to confirm one resident's dose at that date and
        // time.
        click(detail, R.id.ll_check_all);
        click(detail, R.id.tv_onekey_done);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .contains("确认为1位长者服用2031-05-20 21:17的用药吗?"));
        ok();
        assertEquals("用药成功", toast());
        // Stock 10 less one dose of 1 leaves 9. A dose row whose task_id joins the drug id, time
        // and date with bars must record it.
        assertEquals(9, stock(id), 0);
        boolean taken = false;
        for (Map<String, Object> d : backend.rows("doses")) taken |= (id + "|21:17|2031-05-20").equals(d.get("task_id"));
        assertTrue(taken);
        ((CheckBox) detail.findViewById(R.id.cb3)).setChecked(true);
        // Filtering to unfinished then hides the dose just taken.
        run(300);
        tap("未完成");
        assertFalse(texts(detail), texts(detail).contains(name));
    }

    /** Ticking one drug's box in 用药明细 chooses that dose, so 一键完成 takes it. */
    @Test
    public void useDetailTakesTheDoseWhoseBoxIsTicked() throws IOException {
        String name = "卯药" + tag();
        // 21:19 keeps this dose apart from the one the test above uses at 21:17.
        long id = drugFor(3, name, "1", "21:19", 10);
        Activity list = openModule("药物管理");
        click(list, R.id.tv_use_detail);
        Activity detail = next(list);
        ((CheckBox) detail.findViewById(R.id.cb2)).setChecked(true);
        run(300);
        tap("21:19");
        // The tick box sits in the same parent as the view showing the drug name. Touching it,
        // rather than select-all, is what chooses the dose.
        touch(((View) find(detail.getWindow().getDecorView(), name).getParent()).findViewById(R.id.ck_drug));
        click(detail, R.id.tv_onekey_done);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .contains("确认为1位长者服用"));
        ok();
        assertEquals("用药成功", toast());
        assertEquals(9, stock(id), 0);
    }

    // ---------------------------------------------------------------- helpers

    private Activity openModule(String name) {
        // Each call logs in again and opens the module by its label on the home screen.
        MainActivity home = login();
        run(500);
        tap(home, name);
        return next(home);
    }

    /** The resident's drug list, opened from the residents list. */
    private Activity drugsOf(String resident) {
        Activity list = openModule("药物管理");
        tap(list, resident);
        Activity drugs = next(list);
        // The resident's drug list must open as its own screen type.
        assertTrue(drugs instanceof OldManListActivity);
        run(500);
        return drugs;
    }

    /** Picks a menu entry of the drug list's header menu; returns the screen it opens. */
    private Activity menu(Activity drugs, int entry) {
        ((SectActivity) drugs).getHeaderRight().performClick();
        run(300);
        // The header's right button opens a dialog holding the menu entries, each found there by
        // its view id.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        return next(drugs);
    }

    /** Chooses a picture from the album on the form; returns the name the upload stored it under. */
    private String pickPicture(Activity form) throws IOException {
        // The files table size is taken first, so the wait below can tell when the upload has
        // stored a new row.
        int files = backend.rows("files").size();
        form.findViewById(R.id.img_addCommit).performClick();
        run(300);
        // The second entry of the picture source list starts the album for a result, and the test
        // answers that request itself.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        // An image file is written to a temp file and returned under the image-path extra, as an
        // album pick would return it.
        File png = File.createTempFile("pick", ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("image-path", png.getPath()));
        // The upload is waited for by polling the files table. The last row is then taken as this
        // upload's stored name.
        waitFor(() -> backend.rows("files").size() > files);
        run(500);
        List<Map<String, Object>> stored = backend.rows("files");
        return (String) stored.get(stored.size() - 1).get("name");
    }

    /** The address the image view was last given to load. */
    private static String image(ImageView view) {
        try {
            // The view's tag holds the load request, whose own class must declare a field named
            // model. getDeclaredField skips superclass fields, and any reflective failure becomes
            // an AssertionError.
            Object request = view.getTag();
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return String.valueOf(model.get(request));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The page of the history's tab showing this operation (0 all, 1 added, 2 used, 3 adjusted). */
    private static View page(Activity history, int operate) {
        // Matches the fragment whose arguments carry that operate value. Bundle.getInt gives 0 for
        // a missing key, so page 0 also matches a fragment that has arguments but no operate key.
        for (Fragment f : ((FragmentActivity) history).getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && f.getArguments().getInt("operate") == operate) return f.getView();
        throw new AssertionError("no page " + operate);
    }

    /**
     * Only laid-out children of the page's list that hold tv_operate count as rows. Other views
     * are skipped, and the count covers what is laid out, not the whole adapter.
     */
    private static List<View> rows(View page) {
        RecyclerView lv = page.findViewById(R.id.recyclerView);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) if (lv.getChildAt(i).findViewById(R.id.tv_operate) != null) out.add(lv.getChildAt(i));
        return out;
    }

    private static EditText dialogEdit() {
        // Returns the first EditText, found depth first, in the latest dialog's window.
        return first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T first(View v, Class<T> type) {
        // Depth-first pre-order search: returns the view itself if it matches, else the first
        // match among its children in order, or null when there is none.
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = first(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    /** A resident's drug made straight through the backend, with its dose, times and stock. */
    private long drugFor(long elder, String name, String per, String times, long stock) throws IOException {
        // Logs in only when no access token is stored, so tests may call this before or after
        // logging in.
        if (PreferencesUtils.getAccessToken(RuntimeEnvironment.getApplication()).isEmpty()) login();
        // The save returns the new drug's id. A second call then stores the starting stock, which
        // is why the stock history starts with an entry before any use.
        long id = api("/service/drug/oldmandrugsave", "oldman_id", "" + elder, "name", name, "unit", "片", "use_way", "口服", "use_per", per,
                "day_unit_string", "每日", "day_pers", times).getAsJsonObject().get("id").getAsLong();
        api("/service/drug/oldmandrugstore", "drug_id", "" + id, "store", "" + stock, "reson", "初始库存");
        return id;
    }

    private String code(String mobile) {
        // Returns the first code row for the mobile, not the newest; a mobile with no code throws.
        for (Map<String, Object> c : backend.rows("codes")) if (mobile.equals(c.get("mobile"))) return (String) c.get("code");
        throw new AssertionError("no code for " + mobile);
    }

    private Map<String, Object> elderDrug(String name) {
        // The first drug row with exactly this name wins; none throws.
        for (Map<String, Object> d : backend.rows("oldman_drugs")) if (name.equals(d.get("name"))) return d;
        throw new AssertionError("no drug " + name);
    }

    private double stock(long id) {
        // Row ids must be Long for equals to match. Stock is read as a double, so the asserts
        // compare numbers such as 11 against 11.0 with zero tolerance.
        for (Map<String, Object> d : backend.rows("oldman_drugs"))
            if (Long.valueOf(id).equals(d.get("id"))) return ((Number) d.get("stock")).doubleValue();
        throw new AssertionError("no drug " + id);
    }

    private Map<String, Object> lastLog(long drug) {
        // Walks all logs so that the last row for the drug wins; returns null when the drug has
        // none.
        Map<String, Object> last = null;
        for (Map<String, Object> log : backend.rows("drug_logs")) if (Long.valueOf(drug).equals(log.get("drug_id"))) last = log;
        return last;
    }

    private static String tag() {
        // nanoTime modulo 100000 gives up to five digits, appended to drug names so that lookups
        // by name find this test's drug among others.
        return String.valueOf(System.nanoTime() % 100000);
    }
}
