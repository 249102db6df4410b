/*
 * Exercises the shift handover sheet (fn009), the turning list (fn008) and voice input from the
 * search screen, opening each module through module(login(), code). Expected values are rebuilt
 * from backend rows, so the tests follow the seeded data. Voice recording is simulated by writing
 * the recorder's file and registering its length with ShadowMediaPlayer. Speech comes from
 * SpeechRecognizer.speak. Private fields such as the sheet's player are read through reflection.
 */
package md.cc;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiCache;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Map;

import md.cc.activity.DispensaryManagerActivity;
import md.cc.activity.HandOverWorkActivity;
import md.cc.activity.HandOverWorkAddActivity;
import md.cc.activity.HandOverWorkDrugActivity;
import md.cc.activity.MainActivity;
import md.cc.activity.OldmanList3Activity;
import md.cc.activity.PublicInputActivity;
import md.cc.activity.SearchActivity;
import md.cc.activity.TurnOverDetailActivity;
import md.cc.activity.TurnOverManagerActivity;
import md.cc.activity.VoiceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w400dp-h3000dp")
public class HandoverJobsTest extends AppTest {

    /** The shift's sheet: group, day, who hands over, the residents' counts and the items to hand on. */
    @Test
    public void shiftSheetShowsTheGroup() {
        HandOverWorkActivity sheet = (HandOverWorkActivity) module(login(), "fn009");
        assertEquals("一区", text(sheet, R.id.tv_group_name));
        assertEquals(LocalDate.now().toString(), text(sheet, R.id.tv_date));
        assertEquals("张丽", text(sheet, R.id.tv_shift_user));
        // Counts in-residence people of group 1 by gender; women are all minus men, so with 5 in
        // the group and 2 men the label reads "( 男2人 | 女3人 )".
        long men = backend.rows("oldmen").stream().filter(o -> "在院".equals(o.get("status")) && "1".equals(String.valueOf(o.get("group_id")))
                && "男".equals(o.get("gender"))).count();
        long all = backend.rows("oldmen").stream().filter(o -> "在院".equals(o.get("status")) && "1".equals(String.valueOf(o.get("group_id")))).count();
        assertEquals("( 男" + men + "人 | 女" + (all - men) + "人 )", text(sheet, R.id.tv_sex_count));
        assertEquals(String.valueOf(all), text(sheet, R.id.tv_count_all));
        String shown = texts(sheet);
        // Both section titles are present, and a seeded notice text is shown on the sheet.
        assertTrue(shown, shown.contains("用药事项") && shown.contains("其他事项"));
        assertTrue(shown, shown.contains("夜间咳嗽，注意观察"));
    }

    /** A notice added with its event type and resident shows on the sheet and in the store. */
    @Test
    public void noticeAddedWithEventType() {
        HandOverWorkActivity sheet = (HandOverWorkActivity) module(login(), "fn009");
        click(sheet, R.id.iv_add_special);
        HandOverWorkAddActivity add = (HandOverWorkAddActivity) next(sheet);
        assertEquals("注意事项", add.getHeaderCenter().getText().toString());
        type(add, R.id.tv_text, "午睡后情绪低落");
        // Submitting without an event type is refused with a toast and keeps the form open.
        click(add, R.id.tv_submit);
        assertEquals("请选择事件类型", toast());
        click(add, R.id.rl_eventtype);
        pick("情绪变化");
        click(add, R.id.tv_oldman_num);
        OldmanList3Activity pickOldman = (OldmanList3Activity) next(add);
        // The resident is chosen in the picker, and the header's right button confirms and returns
        // the choice to the form.
        row(pickOldman.findViewById(R.id.lv), "王建国").performClick();
        run(100);
        pickOldman.getHeaderRight().performClick();
        run(100);
        assertTrue(texts(add), texts(add).contains("王建国"));
        click(add, R.id.tv_submit);
        assertTrue(add.isFinishing());
        run(500);
        assertTrue(texts(sheet), texts(sheet).contains("情绪变化"));
        // The stored item keeps the event type as its sort, the typed text, and the chosen
        // resident's id "2" in oldman_ids.
        assertTrue(backend.rows("handover_items").stream().anyMatch(r -> "情绪变化".equals(r.get("sort"))
                && "午睡后情绪低落".equals(r.get("text")) && "2".equals(String.valueOf(r.get("oldman_ids")))));
    }

    /** A spoken notice is recorded, uploaded, and on the sheet downloaded and played when tapped. */
    @Test
    public void voiceNoticeRecordedThenPlayedOnSheet() throws Exception {
        HandOverWorkActivity sheet = (HandOverWorkActivity) module(login(), "fn009");
        click(sheet, R.id.iv_add_special);
        HandOverWorkAddActivity add = (HandOverWorkAddActivity) next(sheet);
        click(add, R.id.rl_eventtype);
        pick("病情观察");
        click(add, R.id.iv_voice);
        // Writes the file the recorder would leave at the audio cache path and registers a 4000 ms
        // length, so choosing it shows a length of "4".
        File cda = new File(HuiCache.getInstance().getPathToAudio() + "cda");
        cda.getParentFile().mkdirs();
        Files.write(cda.toPath(), "voice".getBytes());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(add, Uri.fromFile(cda)), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        assertEquals("4", text(add, R.id.tv_time));
        click(add, R.id.tv_submit);
        waitFor(add::isFinishing);
        // The uploaded item is the one with a voice file and length 4; on failure the message
        // lists every stored item.
        Map<String, Object> item = backend.rows("handover_items").stream().filter(r -> !String.valueOf(r.get("voice")).isEmpty()
                && "4".equals(String.valueOf(r.get("time")))).findFirst().orElseThrow(() -> new AssertionError(backend.rows("handover_items")));
        run(500);

        View row = null;
        ViewGroup notices = sheet.findViewById(R.id.ll_add_zysx);
        // Notice rows are matched by their length label; if several show "4", the last one wins.
        for (int i = 0; i < notices.getChildCount(); i++) {
            TextView length = notices.getChildAt(i).findViewById(R.id.tv_num);
            if (length != null && "4".equals(length.getText().toString())) row = notices.getChildAt(i);
        }
        assertNotNull(texts(notices), row);
        // Tapping downloads the file into the audio cache under its stored name; registering that
        // path lets the player prepare it.
        String local = HuiCache.getInstance().getPathToAudio() + item.get("voice");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(4000, 0));
        row.findViewById(R.id.tv_num).performClick();
        confirm();
        // Waits for both the downloaded file and the success toast before reading the sheet's
        // private player.
        waitFor(() -> new File(local).exists() && "下载成功".equals(toast()));
        run(300);
        Field player = HandOverWorkActivity.class.getDeclaredField("mPlayer");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(sheet)).isPlaying());
    }

    /** Handing over another group's shift; the receiver signs in and takes it over. */
    @Test
    public void handOverThenTakeOver() {
        HandOverWorkActivity sheet = (HandOverWorkActivity) module(login(), "fn009");
        // Choosing another group turns the button into the hand-over confirmation.
        click(sheet, R.id.tv_group_name);
        pick("二区");
        assertEquals("二区", text(sheet, R.id.tv_group_name));
        assertEquals("内容无误，我确认交班", text(sheet, R.id.tv_submit));
        click(sheet, R.id.tv_submit);
        confirm();
        assertTrue(sheet.isFinishing());
        // After handing over, the group-2 record has status 0, and its receiver is looked up among
        // users by id.
        Map<String, Object> h = handover(2);
        assertEquals(0L, ((Number) h.get("status")).longValue());
        Map<String, Object> to = backend.rows("users").stream().filter(u -> String.valueOf(u.get("id")).equals(String.valueOf(h.get("receive_user_id"))))
                .findFirst().orElseThrow(AssertionError::new);

        // Signs in as the receiver with the stored mobile and password, so the same sheet opens as
        // the take-over list.
        Activity home = login(String.valueOf(to.get("mobile")), String.valueOf(to.get("password")));
        HandOverWorkActivity receive = (HandOverWorkActivity) module((MainActivity) home, "fn009");
        click(receive, R.id.tv_group_name);
        pick("二区");
        assertEquals("接班清单", receive.getHeaderCenter().getText().toString());
        assertEquals("我已清楚，确认接班", text(receive, R.id.tv_submit));
        click(receive, R.id.tv_submit);
        confirm();
        // Taking over moves the same record to status 1.
        assertEquals(1L, ((Number) handover(2).get("status")).longValue());
    }

    /** The sheet's drug section opens the group's doses not yet given. */
    @Test
    public void drugSectionListsDosesNotGiven() {
        HandOverWorkActivity sheet = (HandOverWorkActivity) module(login(), "fn009");
        View section = section(sheet, "用药事项");
        String pending = ((TextView) section.findViewById(R.id.tv_num)).getText().toString();
        section.findViewById(R.id.ll_title).performClick();
        HandOverWorkDrugActivity drugs = (HandOverWorkDrugActivity) next(sheet);
        ExpandableListView lv = drugs.findViewById(R.id.lv);
        // The section's pending label equals the drug list's group count plus "个待办"; the empty
        // placeholder shows only when that count is 0.
        assertEquals(pending, lv.getExpandableListAdapter().getGroupCount() + "个待办");
        assertEquals(lv.getExpandableListAdapter().getGroupCount() == 0 ? View.VISIBLE : View.GONE, drugs.findViewById(R.id.rl_null).getVisibility());
    }

    /** Transfers: the turning list opens a resident's record, whose count opens the number input. */
    @Test
    public void turnOverListOpensDetailAndInput() {
        Activity list = module(login(), "fn008");
        assertTrue(list instanceof TurnOverManagerActivity);
        RecyclerView lv = list.findViewById(R.id.lv);
        // The first page of the turning list holds 20 entries, and the first resident's record
        // list holds 28.
        assertEquals(20, ((HuiAdapter) lv.getAdapter()).getDatas().size());
        lv.getChildAt(0).performClick();
        TurnOverDetailActivity detail = (TurnOverDetailActivity) next(list);
        RecyclerView records = detail.findViewById(R.id.lv);
        assertEquals(28, ((HuiAdapter) records.getAdapter()).getDatas().size());
        View input = find(records.getChildAt(0), R.id.tv_input_frequency);
        input.performClick();
        PublicInputActivity frequency = (PublicInputActivity) next(detail);
        assertEquals("翻身频率", frequency.getHeaderCenter().getText().toString());
        // The frequency field keeps only three characters, so typing "12345" leaves "123".
        type(frequency, R.id.et_text, "12345");
        assertEquals("123", text(frequency, R.id.et_text));
    }

    /** Spoken words fill the search they were asked for, punctuation dropped. */
    @Test
    public void voiceInputFillsTheSearch() {
        login();
        SearchActivity search = start(SearchActivity.class, "", 6);
        click(search, R.id.iv_voice);
        VoiceActivity voice = (VoiceActivity) next(search);
        // The trailing full stop is dropped before the words reach both the voice screen and the
        // search field.
        SpeechRecognizer.speak("刘秀英。");
        run(500);
        assertTrue(voice.isFinishing());
        assertEquals("刘秀英", text(voice, R.id.tv_content));
        assertEquals("刘秀英", text(search, R.id.et_search));
    }

    /** From the dispensary's search, spoken words open the dispensary with them. */
    @Test
    public void voiceInputOpensTheDispensary() {
        login();
        // Started with 4 rather than 6, the search sends the spoken words on to the dispensary
        // instead of filling its own field.
        SearchActivity search = start(SearchActivity.class, "", 4);
        click(search, R.id.iv_voice);
        VoiceActivity voice = (VoiceActivity) next(search);
        SpeechRecognizer.speak("阿司匹林");
        run(500);
        Activity dispensary = next(voice);
        assertTrue(String.valueOf(dispensary), dispensary instanceof DispensaryManagerActivity);
        assertTrue(texts(dispensary), texts(dispensary).contains("阿司匹林"));
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> handover(long group) {
        // Keeps the last matching row in store order, so a group with several handovers yields the
        // newest; none fails the test.
        return backend.rows("handovers").stream().filter(r -> ((Number) r.get("group_id")).longValue() == group)
                .reduce((a, b) -> b).orElseThrow(AssertionError::new);
    }

    /**
     * Sections are matched by exact title text; a missing one fails with the texts that are shown.
     */
    private static View section(HandOverWorkActivity sheet, String title) {
        ViewGroup sections = sheet.findViewById(R.id.ll_jbsx);
        for (int i = 0; i < sections.getChildCount(); i++)
            if (((TextView) sections.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(title)) return sections.getChildAt(i);
        throw new AssertionError(title + " not in " + texts(sections));
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Fails the test at once when the id is not under root, rather than returning null.
     */
    private static View find(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull(v);
        return v;
    }

    /**
     * Returns the first laid-out list child whose texts contain the text; rows not laid out are
     * not searched.
     */
    private static View row(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        throw new AssertionError(text + " not in " + texts(rv));
    }

}
