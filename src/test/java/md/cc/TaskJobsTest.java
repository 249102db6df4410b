/*
 * Drives the care-task screens: the shift's per-resident day lists, the calendar, one-tap
 * completion, item detail with picture, voice and video, the older task screen, drug doses and
 * care history. Tests reach screens by tapping modules and rows or by starting an activity with a
 * hand-built TaskOldman, and they check results in the backend's task_records, doses and
 * oldman_drugs rows through any and eq. Media is faked with Robolectric shadows: camera results
 * are handed back with receiveResult, and ShadowMediaPlayer and ShadowMediaMetadataRetriever are
 * primed for files written to disk. row and cell look only at laid-out RecyclerView children, so a
 * row must be on screen to be found; the tall screen configuration keeps whole lists laid out.
 */
package md.cc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.l1512.frame.enter.HuiCache;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;
import java.util.function.Predicate;

import md.cc.activity.TaskCalendarActivity;
import md.cc.activity.TaskDetail2Activity;
import md.cc.activity.TaskDrugUseActivity;
import md.cc.activity.TaskHistoryListActivity;
import md.cc.activity.TaskList3Activity;
import md.cc.activity.TaskListActivity;
import md.cc.activity.TaskManagerActivity;
import md.cc.activity.TaskManagerActivity2;
import md.cc.activity.TaskOnekeyListActivity;
import md.cc.activity.TaskOnekeyOldmanActivity;
import md.cc.activity.TaskShortcutUseDrugActivity;
import md.cc.bean.TaskOldman;
import md.cc.utils.MediaPlayerUtils;
import md.cc.view.VoiceView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w400dp-h3000dp")
public class TaskJobsTest extends AppTest {

    /** The day's list of the shift: a resident's care items answered and submitted. */
    @Test
    public void dayListAnswerAndSubmit() {
        // The result of opening module fn015 from the home screen is cast to the shift task
        // screen; resident taps the named row and returns the day list it opened.
        TaskList3Activity list = resident((TaskManagerActivity2) module(login(), "fn015"), "刘秀英");
        RecyclerView items = list.findViewById(R.id.recyclerView);
        View row = choiceRow(items);
        ViewGroup options = (ViewGroup) find(row, RadioButton.class).getParent();
        // The radio buttons share one parent; the last one is chosen, and its trimmed text is
        // compared with donevalue at the end.
        RadioButton answer = (RadioButton) options.getChildAt(options.getChildCount() - 1);
        String item = ((TextView) row.findViewById(R.id.tv_title_subject)).getText().toString();
        // Unlike the past-day test, which calls setChecked, this answers through the inherited
        // touch helper.
        touch(answer);
        click(list, R.id.btn_submit);
        confirm();
        // Once submitted the item leaves the pending list; the second tab, selected next, must
        // list it.
        assertFalse(texts(items), texts(items).contains(item));
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        run(500);
        assertTrue(texts(items), texts(items).contains(item));
        // The stored record must carry resident 1, status 1, the item name, today's date and the
        // chosen answer.
        assertTrue(any("task_records", r -> eq(r, "oldman_id", 1) && eq(r, "status", 1) && eq(r, "name", item)
                && eq(r, "date", LocalDate.now()) && eq(r, "donevalue", answer.getText().toString().trim())));
    }

    @Test
    public void submitWithNothingAnsweredRefused() {
        TaskList3Activity list = resident((TaskManagerActivity2) module(login(), "fn015"), "王建国");
        click(list, R.id.btn_submit);
        assertEquals("暂未选择任务", toast());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // An earlier dialog may exist; it only must not be the submit confirmation, since the
        // refusal is a toast alone.
        assertFalse(d != null && "确定提交任务吗？".equals(String.valueOf(shadowOf(d).getMessage())));
    }

    /** A day picked in the calendar reloads the list for that day; days not yet planned say so. */
    @Test
    public void calendarPicksTheDay() {
        TaskManagerActivity2 tasks = (TaskManagerActivity2) module(login(), "fn015");
        click(tasks, R.id.iv_calendar);
        // LocalDate.toString is ISO yyyy-MM-dd, so substring(0, 7) gives the yyyy-MM string of
        // next month for the picker.
        pick(LocalDate.now().plusMonths(1).toString().substring(0, 7));
        TaskCalendarActivity later = (TaskCalendarActivity) next(tasks);
        // The 28th exists in every month, so the cell is always found; next month has no published
        // schedule, so a toast says so and the calendar stays open.
        cell(later.findViewById(R.id.recyclerView), "28").performClick();
        assertEquals("排班未发布", toast());
        assertFalse(later.isFinishing());

        String month = LocalDate.now().toString().substring(0, 7);
        click(tasks, R.id.iv_calendar);
        pick(month);
        TaskCalendarActivity calendar = (TaskCalendarActivity) next(tasks);
        cell(calendar.findViewById(R.id.recyclerView), "1").performClick();
        // Day 1 of this month is planned, so tapping it closes the calendar; the reloaded list
        // shows that date in parentheses.
        assertTrue(calendar.isFinishing());
        run(500);
        TaskList3Activity list = resident(tasks, "刘秀英");
        assertTrue(texts(list), texts(list).contains("(" + month + "-01)"));
    }

    /** An item answered on a past day's list is stored for that day, and shows done there. */
    @Test
    public void pastDaysAnswerIsStoredForThatDay() {
        TaskManagerActivity2 tasks = (TaskManagerActivity2) module(login(), "fn015");
        // The 15th of last month always exists, so the cell is found whatever today's date is.
        LocalDate day = LocalDate.now().minusMonths(1).withDayOfMonth(15);
        click(tasks, R.id.iv_calendar);
        pick(day.toString().substring(0, 7));
        TaskCalendarActivity calendar = (TaskCalendarActivity) next(tasks);
        cell(calendar.findViewById(R.id.recyclerView), "15").performClick();
        run(500);
        TaskList3Activity list = resident(tasks, "王建国");
        assertTrue(texts(list), texts(list).contains("(" + day + ")"));
        RecyclerView items = list.findViewById(R.id.recyclerView);
        View row = choiceRow(items);
        String item = ((TextView) row.findViewById(R.id.tv_title_subject)).getText().toString();
        // Answers by checking the first visible radio button of the row.
        find(row, RadioButton.class).setChecked(true);
        click(list, R.id.btn_submit);
        confirm();
        assertFalse(texts(items), texts(items).contains(item));
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        run(500);
        assertTrue(texts(items), texts(items).contains(item));
        // The record is stored with the picked past day as its date, not today.
        assertTrue(any("task_records", r -> eq(r, "oldman_id", 2) && eq(r, "status", 1) && eq(r, "name", item) && eq(r, "date", day)));
    }

    /** One tap completes the one-tap items of the chosen residents of a bed group. */
    @Test
    public void oneKeyCompletesChosenResidents() {
        TaskManagerActivity2 tasks = (TaskManagerActivity2) module(login(), "fn015");
        TabLayout tabs = tasks.findViewById(R.id.tabLayout);
        // The resident with one-tap items is on the second tab, so it is selected before the
        // complete button.
        tabs.getTabAt(1).select();
        run(500);
        click(tasks, R.id.iv_complete);
        TaskOnekeyOldmanActivity onekey = (TaskOnekeyOldmanActivity) next(tasks);
        row(onekey.findViewById(R.id.recyclerView), "赵桂兰").performClick();
        TaskOnekeyListActivity items = (TaskOnekeyListActivity) next(onekey);
        // The item name is read on the item list, then submit is pressed on the resident screen
        // that opened it.
        String item = ((TextView) items.findViewById(R.id.tv_title_subject)).getText().toString();
        click(onekey, R.id.btn_submit);
        // Submitting with no resident chosen raises a dialog asking to choose residents.
        assertEquals("请选择需要完成任务的老人", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Clicking ll_ck makes the selection, so the second submit goes on to the confirmation.
        click(onekey, R.id.ll_ck);
        click(onekey, R.id.btn_submit);
        confirm();
        assertTrue(toast(), toast().startsWith("已完成"));
        // Completion shows a toast starting with the word for done and closes the resident screen.
        assertTrue(onekey.isFinishing());
        assertTrue(any("task_records", r -> eq(r, "oldman_id", 3) && eq(r, "status", 1) && eq(r, "name", item) && eq(r, "date", LocalDate.now())));
    }

    /** Carrying out one item: answer, remark and a picture, uploaded and stored; the shift list's count follows. */
    @Test
    public void detailCompletesWithAnswerAndPicture() throws IOException {
        TaskManagerActivity2 tasks = (TaskManagerActivity2) module(login(), "fn015");
        // The resident's count label is read before the item is done, so the last line can wait
        // for it to change.
        String count = ((TextView) row(tasks.findViewById(R.id.lv), "王建国").findViewById(R.id.tv_state)).getText().toString();
        TaskList3Activity list = resident(tasks, "王建国");
        TaskDetail2Activity detail = openLastItem(list);
        // The first visible checkbox inside the selection area answers the item.
        CheckBox answer = find(detail.findViewById(R.id.ll_selection), CheckBox.class);
        answer.setChecked(true);
        type(detail, R.id.et_text, "精神好");
        click(detail, R.id.iv_pacture);
        // The picture button shows a chooser; item 0 starts an activity whose intent is then
        // answered with RESULT_OK and an image-path extra naming a real PNG file.
        pickItem(0);
        Intent camera = shadowOf(detail).getNextStartedActivity();
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("image-path", png().getPath()));
        // The chosen picture adds exactly one view to the attachment area.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_add)).getChildCount());
        click(detail, R.id.tv_complete);
        confirm();
        waitFor(detail::isFinishing);
        assertEquals("提交成功", toast());
        // A non-empty doneimage shows a picture name was stored with the remark and answer.
        assertTrue(any("task_records", r -> eq(r, "oldman_id", 2) && eq(r, "doneremark", "精神好")
                && eq(r, "donevalue", answer.getText().toString().trim()) && !String.valueOf(r.get("doneimage")).isEmpty()));
        // The shift list's count for the resident must change after the detail closes.
        waitFor(() -> !count.equals(((TextView) row(tasks.findViewById(R.id.lv), "王建国").findViewById(R.id.tv_state)).getText().toString()));
    }

    /** A voice note recorded on an item is uploaded, then downloaded and played from the resident's list. */
    @Test
    public void voiceNoteUploadedThenPlayedFromList() throws IOException {
        TaskList3Activity list = resident((TaskManagerActivity2) module(login(), "fn015"), "刘秀英");
        TaskDetail2Activity detail = openLastItem(list);
        // The test writes the recording file at the audio cache path plus cda itself, after the
        // voice button is tapped.
        File cda = new File(HuiCache.getInstance().getPathToAudio() + "cda");
        click(detail, R.id.iv_voice);
        write(cda, "voice".getBytes());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        // Cancelling the recording dialog must delete that file.
        assertFalse("a cancelled recording is dropped", cda.exists());
        click(detail, R.id.iv_voice);
        write(cda, "voice".getBytes());
        // MediaInfo(3000, 0) gives the file a 3000 ms duration, which the record must store as
        // voicelength 3.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(detail, Uri.fromFile(cda)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Pressing tv_album keeps the recording, adding a VoiceView to the attachments.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        assertNotNull(find(detail.findViewById(R.id.ll_add), VoiceView.class));
        click(detail, R.id.tv_complete);
        confirm();
        waitFor(detail::isFinishing);
        // orElseThrow puts all task_records into the failure message when no record matches.
        Map<String, Object> record = backend.rows("task_records").stream().filter(r -> eq(r, "oldman_id", 1) && eq(r, "voicelength", 3)
                && !String.valueOf(r.getOrDefault("donevoice", "")).isEmpty()).findFirst().orElseThrow(() -> new AssertionError(backend.rows("task_records")));

        TaskOldman oldman = new TaskOldman();
        oldman.id = 1;
        oldman.realname = "刘秀英";
        TaskListActivity done = start(TaskListActivity.class, oldman);
        VoiceView voice = find(done.findViewById(R.id.recyclerView), VoiceView.class);
        String local = HuiCache.getInstance().getPathToAudio() + record.get("donevoice");
        // The test waits until the VoiceView is tagged with the local cache path, then checks the
        // file is there.
        waitFor(() -> local.equals(voice.getTag()));
        assertTrue(new File(local).exists());
        // The downloaded path needs its own media info, since the shadow player does not prepare a
        // data source it has no info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(3000, 0));
        voice.getImageViewPlayer().performClick();
        run(100);
        // run(100) lets playback start before isPlaying is read.
        assertTrue(MediaPlayerUtils.getInstance().isPlaying());
    }

    /** A recorded video is uploaded with its still, then downloaded and opened from the resident's list. */
    @Test
    public void videoUploadedThenOpenedFromList() throws IOException {
        TaskManagerActivity2 tasks = (TaskManagerActivity2) module(login(), "fn015");
        ((TabLayout) tasks.findViewById(R.id.tabLayout)).getTabAt(1).select();
        run(500);
        TaskList3Activity list = resident(tasks, "赵桂兰");
        TaskDetail2Activity detail = openLastItem(list);
        File video = File.createTempFile("clip", ".mp4");
        write(video, "video".getBytes());
        // Registers width, height, a 2000 ms duration and a frame at 1,000,000 µs, the middle of
        // the clip, so the app can read the video's metadata and take a still from it.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "100");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "100");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        click(detail, R.id.iv_video);
        pickItem(0);
        Intent camera = shadowOf(detail).getNextStartedActivity();
        // The camera result carries the video's file path in the path extra.
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", video.getPath()));
        click(detail, R.id.tv_complete);
        confirm();
        waitFor(detail::isFinishing);
        // Both the video and its still image must have stored names.
        Map<String, Object> record = backend.rows("task_records").stream().filter(r -> eq(r, "oldman_id", 3)
                && !String.valueOf(r.getOrDefault("donevideo", "")).isEmpty() && !String.valueOf(r.getOrDefault("donevideoimage", "")).isEmpty())
                .findFirst().orElseThrow(() -> new AssertionError(backend.rows("task_records")));

        TaskOldman oldman = new TaskOldman();
        oldman.id = 3;
        oldman.realname = "赵桂兰";
        TaskListActivity done = start(TaskListActivity.class, oldman);
        View still = done.findViewById(R.id.image);
        String local = HuiCache.getInstance().getPathToVideo() + record.get("donevideo");
        // The still's tag becomes the local video path once fetched, and only then is it tapped.
        waitFor(() -> local.equals(still.getTag()));
        still.performClick();
        Intent play = shadowOf(done).getNextStartedActivity();
        // Tapping the still starts a player whose videoPath extra is that local path.
        assertEquals(local, play.getStringExtra("videoPath"));
    }

    /** The older task screen: residents with their counts, a search, and a resident's done items. */
    @Test
    public void taskManagerSearchesAndOpensDoneItems() {
        login();
        TaskManagerActivity tasks = start(TaskManagerActivity.class);
        assertTrue(texts(tasks), texts(tasks).contains("王建国"));
        type(tasks, R.id.et_search, "刘");
        RecyclerView lv = tasks.findViewById(R.id.lv);
        // Typing a search text must drop non-matching residents from the list.
        waitFor(() -> !texts(lv).contains("王建国"));
        assertTrue(texts(lv), texts(lv).contains("刘秀英"));
        row(lv, "刘秀英").performClick();
        TaskListActivity done = (TaskListActivity) next(tasks);
        assertTrue(texts(done), texts(done).contains("测量血压"));
        // The resident's done list must show an item and its remark.
        assertTrue(texts(done), texts(done).contains("血压略高"));
    }

    /** One tap gives every resident's doses of the chosen time. */
    @Test
    public void shortcutDrugUseGivesTheDoses() throws IOException {
        login();
        // A nanoTime suffix, 0 to 99999, makes the drug name unlikely to match rows left by other
        // runs.
        String drug = "晚安片" + System.nanoTime() % 100000;
        // The drug is created for resident 1 with one unit per dose at 05:37, the time picked from
        // the menu below; its new id is read from the JSON reply.
        long id = api("/service/drug/oldmandrugsave", "oldman_id", "1", "name", drug, "unit", "片", "use_way", "口服", "use_per", "1",
                "day_unit_string", "每日", "day_pers", "05:37").getAsJsonObject().get("id").getAsLong();
        // Stocks 10 units, so one dose should leave 9.
        api("/service/drug/oldmandrugstore", "drug_id", "" + id, "store", "10", "reson", "初始库存");
        TaskManagerActivity tasks = start(TaskManagerActivity.class);
        tasks.getHeaderRight().performClick();
        run(500);
        // The header's right button opens a menu whose 05:37 entry leads to the dose screen.
        pick("05:37 用药");
        TaskShortcutUseDrugActivity doses = (TaskShortcutUseDrugActivity) next(tasks);
        ExpandableListView lv = doses.findViewById(R.id.lv);
        assertTrue(texts(doses), texts(lv).contains("刘秀英") && texts(lv).contains(drug));
        click(doses, R.id.tv_use_detail);
        confirm();
        assertTrue(doses.isFinishing());
        // A dose's task_id joins drug id, time and today's ISO date with "|".
        assertTrue(any("doses", r -> eq(r, "task_id", id + "|05:37|" + LocalDate.now())));
        // Stock 10 minus the one-unit dose gives 9.
        assertTrue(any("oldman_drugs", r -> eq(r, "id", id) && eq(r, "stock", 9)));
    }

    /** A resident's care history by day, filtered by dates. */
    @Test
    public void historyByDayAndDates() throws IOException {
        login();
        // Adds one record on a second day, so the history has at least two day groups.
        api("/service/schedule_v3/oldmantasksubmit", "oldman_id", "1", "shift_id", "1",
                "content", "[{\"indx\":\"2\",\"donevalue\":\"128/80\",\"donetime\":\"2024-06-11 08:00:00\"}]");
        TaskOldman oldman = new TaskOldman();
        oldman.id = 1;
        TaskHistoryListActivity history = start(TaskHistoryListActivity.class, oldman);
        ExpandableListView days = history.findViewById(R.id.lv);
        assertTrue(days.getExpandableListAdapter().getGroupCount() >= 2);
        click(history, R.id.tv_search);
        // Searching with no dates set only toasts asking for a time.
        assertEquals("请选择一个时间", toast());
        type(history, R.id.tv_starttime, "2024-06-10");
        type(history, R.id.tv_endtime, "2024-06-10");
        click(history, R.id.tv_search);
        // A one-day range leaves a single day group, which holds the existing remark.
        assertEquals(1, days.getExpandableListAdapter().getGroupCount());
        assertTrue(texts(days), texts(days).contains("2024-06-10") && texts(days).contains("血压略高"));
        // After filtering, the search button's label switches to reset.
        assertEquals("重置", ((TextView) history.findViewById(R.id.tv_search)).getText().toString());
    }

    /** Dates with no care record show no days, not the unfiltered history. */
    @Test
    public void historyForDatesWithoutRecordsShowsNoDays() {
        login();
        TaskOldman oldman = new TaskOldman();
        oldman.id = 1;
        TaskHistoryListActivity history = start(TaskHistoryListActivity.class, oldman);
        ExpandableListView days = history.findViewById(R.id.lv);
        assertTrue(days.getExpandableListAdapter().getGroupCount() > 0);
        type(history, R.id.tv_starttime, "2000-01-01");
        type(history, R.id.tv_endtime, "2000-01-01");
        click(history, R.id.tv_search);
        // A range with no records gives zero groups rather than the unfiltered list.
        assertEquals(0, days.getExpandableListAdapter().getGroupCount());
    }

    /** The drug-use task screen shows its page. */
    @Test
    public void drugUseScreenShows() {
        // Opens without signing in; only the page title is checked.
        TaskDrugUseActivity screen = start(TaskDrugUseActivity.class);
        assertTrue(texts(screen).contains("用药任务"));
    }

    // ---------------------------------------------------------------- helpers

    private TaskList3Activity resident(TaskManagerActivity2 tasks, String name) {
        row(tasks.findViewById(R.id.lv), name).performClick();
        return (TaskList3Activity) next(tasks);
    }

    /** The first item of a day's list that is answered by a single choice. */
    private static View choiceRow(RecyclerView items) {
        // Returns the first laid-out child holding a visible RadioButton.
        for (int i = 0; ; i++) if (find(items.getChildAt(i), RadioButton.class) != null) return items.getChildAt(i);
    }

    private TaskDetail2Activity openLastItem(TaskList3Activity list) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Scrolls to the last position and runs layout first, because findViewByPosition returns
        // only views that are laid out.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        run(100);
        rv.getLayoutManager().findViewByPosition(rv.getAdapter().getItemCount() - 1).findViewById(R.id.tv_title_subject).performClick();
        return (TaskDetail2Activity) next(list);
    }

    /** The list row (item view) that shows the text. */
    private static View row(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        throw new AssertionError(text + " not in " + texts(rv));
    }

    private static View cell(RecyclerView rv, String day) {
        for (int i = 0; i < rv.getChildCount(); i++)
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tv_date)).getText().toString().equals(day)) return rv.getChildAt(i);
        throw new AssertionError(day + " not in " + texts(rv));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first; only a visible instance matches, though its ancestors' visibility is not
        // checked.
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }


    private static void pickItem(int i) {
        // Taps item i of the latest alert dialog's list, then runs 300 ms for what it starts.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        run(300);
    }

    private boolean any(String collection, Predicate<Map<String, Object>> test) {
        return backend.rows(collection).stream().anyMatch(test);
    }

    private static boolean eq(Map<String, Object> r, String key, Object value) {
        Object v = r.get(key);
        // A whole number is turned into long so a stored 3.0 prints as "3" and matches 3; other
        // values, such as a LocalDate against a yyyy-MM-dd string, compare by string form, and a
        // missing key never matches.
        if (v instanceof Number && ((Number) v).doubleValue() == Math.rint(((Number) v).doubleValue())) v = ((Number) v).longValue();
        return v != null && String.valueOf(v).equals(String.valueOf(value));
    }

    private static File png() throws IOException {
        File f = File.createTempFile("photo", ".png");
        // Writes a fixed Base64-decoded byte sequence into a new temporary .png file.
        write(f, Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        return f;
    }

    private static void write(File f, byte[] data) throws IOException {
        // Creates the parent directories first, since the audio cache folder may not exist yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
    }

    /** A done item whose video cannot be fetched stops its progress, and a tap offers to fetch it again instead of playing. */
    @Test
    public void videoThatCannotBeFetchedOffersToFetchItAgain() throws IOException {
        login();
        // Stores a done item for resident 4 whose donevideo names a file the test never uploads.
        api("/service/schedule_v3/oldmantasksubmit", "oldman_id", "4", "shift_id", "1",
                "content", "[{\"indx\":\"4|2024-05-20\",\"donevideo\":\"gone.mp4\"}]");
        TaskOldman oldman = new TaskOldman();
        oldman.id = 4;
        oldman.realname = "孙德明";
        TaskListActivity done = start(TaskListActivity.class, oldman);
        View loading = done.findViewById(R.id.progressBar_loading);
        // The loading bar must end GONE once fetching the video fails.
        waitFor(() -> loading.getVisibility() == View.GONE);
        done.findViewById(R.id.image).performClick();
        run(300);
        // The tap starts no player and instead asks whether to download the video again.
        assertEquals(null, shadowOf(done).getNextStartedActivity());
        assertEquals("是否重新下载视频", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
