/*
 * Drives the face-record, room-round and patrol screens under Robolectric. Each test opens its
 * screen from the home screen's app list, then checks both what the screens show and the rows the
 * test backend holds afterwards. Every test signs in afresh through openModule. It walks the UI
 * with the AppTest helpers (see, click, next, waitFor, toast) and the local row, dialog and
 * scanner helpers below, then reads backend tables directly. Camera and QR scanning are simulated:
 * a rendered frame is handed to the scanner, and the shadow camera's focus callback is fired by
 * hand.
 */
package md.cc;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Map;

import backend.Backend;
import md.cc.activity.QRCodeActivity;
import md.cc.activity.face.FaceChoicePersonActivity;
import md.cc.activity.face.FaceDetailActivity;
import md.cc.activity.face.FaceLabelActivity;
import md.cc.activity.face.FaceListActivity;
import md.cc.activity.face.FaceRecordActivity;
import md.cc.activity.inspectroom.InspectRoomActivity;
import md.cc.activity.inspectroom.InspectRoomDetailActivity;
import md.cc.activity.inspectroom.InspectRoomDialogActivity;
import md.cc.activity.inspectroom.InspectRoomHistoryActivity;
import md.cc.moments.MovieRecorderView;
import md.cc.utils.HttpRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Face records (fn049) and room rounds and patrols (fn050, fn051). */
@Config(qualifiers = "w400dp-h3000dp")
public class FaceRoundJobsTest extends AppTest {

    @Test
    public void faceListFiltersByPersonType() {
        // the address written in the code: only the fn049 module's url leads to the backend
        HttpRequest.Hardware_URL = "https://hardware.service.example/business/";
        Activity list = openModule("人脸录入");
        assertTrue(list instanceof FaceListActivity);
        see(list, "张丽");
        see(list, "刘秀英");
        clickRow(list, "类型");
        // The type filter opens as a popup window tied to the application, so its choices are
        // searched in the popup's own content view, not in the activity window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickRow(popup.getContentView(), "老人");
        // The filtered list reloads asynchronously, so the test waits for the first name to vanish
        // before checking that the second is still listed.
        waitFor(() -> !texts(list).contains("张丽"));
        assertTrue(texts(list), texts(list).contains("刘秀英"));
    }

    @Test
    public void recordingAFaceAddsThePerson() throws Exception {
        Activity list = openModule("人脸录入");
        click(list, R.id.header_btn_right);
        Activity detail = next(list);
        assertTrue(detail instanceof FaceDetailActivity);
        // Submitting, or opening the person picker, before a type is chosen is refused with a
        // toast, so the type row must be set before rows 1 and the submit.
        click(detail, R.id.btn_submit);
        assertEquals("请选择人员类型", toast());
        formRow(detail, 1).performClick();
        assertEquals("请先选择人员类型", toast());

        // Form rows are addressed by position inside linear_face_parent: 0 type, 1 person, 2 tag,
        // 3 photo. Clicking item 1 of the type dialog picks the second entry, which the store
        // later holds as type "2".
        formRow(detail, 0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        formRow(detail, 1).performClick();
        Activity people = next(detail);
        assertTrue(people instanceof FaceChoicePersonActivity);
        clickRow(people, "王建国");
        // Choosing a person finishes the picker and hands the choice back to the detail form,
        // which then shows the name.
        assertTrue(people.isFinishing());
        formRow(detail, 2).performClick();
        Activity labels = next(detail);
        clickRow(labels, "长者");
        see(detail, "王建国");
        see(detail, "长者");
        formRow(detail, 3).performClick();
        // The photo row opens the recorder; takePicture returns only after a new file row has
        // reached the backend.
        takePicture(next(detail));
        click(detail, R.id.btn_submit);

        // The form closes once the save succeeds. The saved person is then looked up by name,
        // because the backend assigns its id.
        waitFor(detail::isFinishing);
        Map<String, Object> saved = null;
        for (Map<String, Object> u : backend.rows("modian_users"))
            if ("王建国".equals(u.get("membername"))) saved = u;
        assertNotNull(saved);
        assertEquals("2", String.valueOf(saved.get("type")));
        assertEquals("2", saved.get("tag_ids"));
        // The face photo is saved as a link under the test backend's own address, so the stored
        // value is the upload's URL rather than a path on the device.
        assertTrue(String.valueOf(saved.get("verifyface")).startsWith(backend.url() + "/f/d/f"));
        see(list, "王建国");
    }

    @Test
    public void editingAPersonKeepsTheTypeAndChangesTheTag() {
        Activity list = openModule("人脸录入");
        clickRow(list, "张丽");
        Activity detail = next(list);
        see(detail, "修改人员");
        see(detail, "员工");
        // On edit the type row opens no type dialog, so either no alert has been shown at all or
        // the latest one has another title; the type cannot be changed.
        formRow(detail, 0).performClick();
        android.app.AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(latest == null || !"人员类型".contentEquals(shadowOf(latest).getTitle()));
        formRow(detail, 2).performClick();
        clickRow(next(detail), "长者");
        click(detail, R.id.btn_submit);
        waitFor(detail::isFinishing);
        // Row 1 of modian_users is the person edited here; picking the same tag as in the
        // recording test stores tag id "2".
        assertEquals("2", store("modian_users", 1).get("tag_ids"));
    }

    @Test
    public void tagLibraryAddsRenamesAndDeletesTags() {
        Activity list = openModule("人脸录入");
        click(list, R.id.header_btn_right);
        Activity detail = next(list);
        formRow(detail, 2).performClick();
        Activity labels = next(detail);
        assertTrue(labels instanceof FaceLabelActivity);

        click(labels, R.id.header_btn_right);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty name keeps the dialog open and puts an error on its field, so
        // the positive button does not simply dismiss it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        EditText name = editText(dialog.getWindow().getDecorView());
        assertEquals("填写名称", String.valueOf(name.getError()));
        name.setText("访客");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        see(labels, "访客");
        // The new tag is found by title and its id is kept, so the rename below can be checked
        // against the same row.
        Map<String, Object> tag = null;
        for (Map<String, Object> t : backend.rows("modian_tags")) if ("访客".equals(t.get("title"))) tag = t;
        assertNotNull(tag);

        // The edit and delete buttons live inside the list row that shows the tag's text.
        rowOf(labels, "访客").findViewById(R.id.widget_edit).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("来访家属");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        see(labels, "来访家属");
        // Renaming updates the existing row in place rather than adding a new one.
        assertEquals("来访家属", store("modian_tags", (Long) tag.get("id")).get("title"));

        rowOf(labels, "来访家属").findViewById(R.id.widget_delete).performClick();
        // Delete asks for confirmation first; after the list refreshes, no stored tag may keep the
        // title.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !texts(labels).contains("来访家属"));
        for (Map<String, Object> t : backend.rows("modian_tags")) assertFalse("来访家属".equals(t.get("title")));
    }

    @Test
    public void scanningARoomCodeOpensTheRoomAndSavesTheRound() throws Exception {
        InspectRoomActivity rounds = (InspectRoomActivity) openModule("查房");
        // Rooms are listed as number plus room type in brackets, and room 101 starts the day
        // unchecked.
        see(rounds, "101 (双人间)");
        assertTrue(rowTexts(rounds, "101 (双人间)").contains("未查房"));

        // A code that is not a room code gives an error dialog instead of a room screen; it is
        // dismissed so the next scan starts clean.
        scan(rounds, "http://example.com/room");
        assertEquals("无效的二维码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        scan(rounds, "1001");
        // The room screen is started only after an asynchronous step, so the test waits for the
        // start before taking it.
        waitFor(() -> shadowOf(rounds).peekNextStartedActivity() != null);
        Activity room = next(rounds);
        assertTrue(room instanceof InspectRoomDetailActivity);
        see(room, "入住长者2人");
        see(room, "王建国");
        // Tapping a resident opens the check dialog: radio_btn2 chooses the second option, a chip
        // from flex_ablayout and a remark are added, and submitting marks the row.
        oldmanRow(room, "王建国").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio_btn2).performClick();
        clickText(dialog.findViewById(R.id.flex_ablayout), "情绪低落");
        ((EditText) dialog.findViewById(R.id.et_remark)).setText("夜间未眠");
        dialog.findViewById(R.id.btn_submit).performClick();
        assertTrue(texts(oldmanRow(room, "王建国")).contains("异常"));
        // Submitting the room asks for confirmation, and the screen finishes once the round is
        // saved.
        click(room, R.id.btn_submit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(room::isFinishing);

        // Point "1" in today's round record is the scanned room; the resident's abnormal state is
        // written into the oldmen text of that check.
        Map<String, Object> check = todayCheck(1, "1");
        assertEquals("1", check.get("checked"));
        assertEquals("1", check.get("status"));
        assertTrue(String.valueOf(check.get("oldmen")), String.valueOf(check.get("oldmen")).contains("state_abnormal=4"));
        // Back on the list, the summary now counts one abnormal room.
        see(rounds, "异常房间：1间");
    }

    @Test
    public void patrolPointIsCheckedFromTheList() {
        InspectRoomActivity patrol = (InspectRoomActivity) openModule("巡检");
        // Patrol points are checked straight from the list; the dialog names the point it opened
        // for.
        clickRow(patrol, "厨房燃气阀");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("厨房燃气阀"));
        dialog.findViewById(R.id.radio_btn2).performClick();
        ((EditText) dialog.findViewById(R.id.et_remark)).setText("阀门松动");
        dialog.findViewById(R.id.btn_submit).performClick();
        see(patrol, "异常地点：1处");
        waitFor(() -> rowTexts(patrol, "厨房燃气阀").contains("阀门松动"));
        // Point "4" in today's patrol record carries status "1" after the abnormal choice, as the
        // room check does.
        assertEquals("1", todayCheck(0, "4").get("status"));
    }

    @Test
    public void historyOpensCheckedRoundsOnly() {
        Activity rounds = openModule("查房");
        click(rounds, R.id.header_btn_right);
        Activity history = next(rounds);
        assertTrue(history instanceof InspectRoomHistoryActivity);
        see(history, "2024-06-11");
        // A day that was never checked shows as unchecked. The summary text on a history row has a
        // line break between label and count, unlike the round list's summary.
        assertTrue(rowTexts(history, "2024-06-11").contains("未查房"));
        assertTrue(rowTexts(history, "2024-06-10"), rowTexts(history, "2024-06-10").contains("异常房间：\n1间"));
        clickRow(history, "2024-06-11");
        // An unchecked day refuses its details with a toast and opens no screen.
        assertEquals("未查房，无法查看详情", toast());
        clickRow(history, "2024-06-10");
        Activity past = next(history);
        see(past, "查房完成100%");
        see(past, "异常房间：1间");
        // A past round hides the scan bar, and the room opened from it hides submit and edit, so
        // past rounds can only be viewed.
        assertEquals(View.GONE, past.findViewById(R.id.linear_scan).getVisibility());
        clickRow(past, "201 (双人间)");
        Activity room = next(past);
        see(room, "赵桂兰");
        assertEquals(View.GONE, room.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.iv_edit).getVisibility());
    }

    @Test
    public void inspectDialogScreenShowsTheCheckForm() {
        // Started directly, the dialog screen still shows both the normal and the abnormal choice.
        Activity screen = start(InspectRoomDialogActivity.class);
        assertTrue(texts(screen), texts(screen).contains("正常") && texts(screen).contains("异常"));
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in, opens 全部应用 from home and taps the module, as the home screen does. */
    private Activity openModule(String name) {
        // Logs in on every call, so each test starts from a freshly opened home screen; the "全部"
        // row opens the full module list.
        Activity home = login();
        clickRow(home, "全部");
        Activity all = next(home);
        clickRow(all, name);
        return next(all);
    }

    /** Today's check of a point in the round (type 1) or patrol (type 0). */
    private Map<String, Object> todayCheck(int type, String point) {
        // Walks records of the given type dated today, then their checks for the point. Ids and
        // types are compared as strings, so numeric and text columns match alike.
        for (Map<String, Object> r : backend.rows("inspect_records"))
            if (String.valueOf(r.get("type")).equals(String.valueOf(type)) && LocalDate.now().toString().equals(r.get("record_date")))
                for (Map<String, Object> c : backend.rows("inspect_checks"))
                    if (String.valueOf(c.get("record_id")).equals(String.valueOf(r.get("id"))) && point.equals(String.valueOf(c.get("point_id")))) return c;
        // Reaching here means nothing was saved for the point today, so the test fails naming it.
        throw new AssertionError("no check of point " + point);
    }

    /** Taps the scan button, shows the code to the scanner and hands its result back. */
    private static void scan(Activity from, String code) throws WriterException {
        // The started intent is taken rather than run, and the scanner activity is built from it
        // so its result can be read back.
        click(from, R.id.iv_scan_room);
        Intent intent = shadowOf(from).getNextStartedActivity();
        QRCodeActivity scanner = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
        // The code is encoded as a 200×200 QR matrix and painted pixel by pixel into a bitmap the
        // scanner gets as its camera frame.
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) picture.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        CaptureActivity.setFrame(picture);
        waitFor(scanner::isFinishing);
        // The frame is cleared after the scan, so a later scan cannot decode the old picture.
        CaptureActivity.setFrame(null);
        // Hands the scanner's result code and intent back to the caller as an activity result;
        // run(300) lets the caller act on it.
        shadowOf(from).receiveResult(intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        run(300);
    }

    /** Lets the camera open, takes the picture and accepts it. */
    private static void takePicture(Activity record) throws Exception {
        assertTrue(record instanceof FaceRecordActivity);
        SurfaceView surface = record.findViewById(R.id.surfaceview);
        // The fake surface holder never creates a surface by itself, so its callbacks are fired by
        // hand to let the recorder open the camera.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(surface.getHolder());
        click(record, R.id.btn_record);
        // The recorder's private camera is read through reflection so its autofocus callback can
        // be fired, which takes the picture.
        Field f = MovieRecorderView.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(record.findViewById(R.id.recorderView));
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // Files are counted before confirming, so the wait below notices the new upload.
        int files = Backend.get().rows("files").size();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(record::isFinishing);
        waitFor(() -> Backend.get().rows("files").size() > files);
        run(1000);
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when there is
     * none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    /**
     * Returns the i-th child of the form container, or null when i is past the last row.
     */
    private static View formRow(Activity detail, int i) {
        return ((ViewGroup) detail.findViewById(R.id.linear_face_parent)).getChildAt(i);
    }

    private static View oldmanRow(Activity room, String name) {
        // Climbs from the matching text up to the direct child of linear_oldman, so the whole
        // resident row is returned.
        View v = find(room.findViewById(R.id.linear_oldman), name);
        while (v.getParent() != room.findViewById(R.id.linear_oldman)) v = (View) v.getParent();
        return v;
    }

    private static void clickText(View in, String text) {
        find(in, text).performClick();
    }

    private static void clickRow(Activity a, String text) {
        clickRow(a.getWindow().getDecorView(), text);
    }

    /** Taps the list row (or the clickable view) that shows the text. */
    private static void clickRow(View in, String text) {
        // Waits until the text appears, then climbs to the nearest clickable view or list row and
        // taps it; run(300) lets the tap's work settle.
        waitFor(() -> find(in, text) != null);
        View v = find(in, text);
        while (!(v.getParent() instanceof RecyclerView) && !v.isClickable()) v = (View) v.getParent();
        v.performClick();
        run(300);
    }

    /**
     * Ids are compared as strings, so a numeric column matches the long argument; a missing row
     * fails the test naming table and id.
     */
    private Map<String, Object> store(String table, long id) {
        for (Map<String, Object> r : backend.rows(table))
            if (String.valueOf(r.get("id")).equals(String.valueOf(id))) return r;
        throw new AssertionError("no " + table + " " + id);
    }
}
