/*
 * Drives the bed-management, staff-management and address-book screens end to end under
 * Robolectric, asserting on rendered text, toasts and rows of the shared test backend. Most tests
 * start with the private open helper: it signs in, lets the home screen settle for 500 ms, clicks
 * the module row with the given label and returns the activity that tap started. toggle and user
 * pair a UI action with a look at the backend's users table, so each account change is checked
 * both on screen and in stored data.
 */
package md.cc;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import md.cc.activity.AddressBookActivity;
import md.cc.activity.LinkmanActivity;
import md.cc.activity.MineActivity;
import md.cc.activity.OldmanMgrDetailActivity;
import md.cc.activity.RoomDetailActivity;
import md.cc.activity.RoomManagerActivity1;
import md.cc.activity.StaffManagerActivity;
import md.cc.bean.DepartmentBean;
import md.cc.bean.FloorRoom;
import md.cc.view.SideBar;

import static md.cc.ResidentJobsTest.clickRow;
import static md.cc.ResidentJobsTest.row;
import static md.cc.ResidentJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A tall screen, so that whole lists are laid out. */
@Config(qualifiers = "w360dp-h1400dp")
public class RoomStaffJobsTest extends AppTest {

    @Test
    public void roomsShowBedsAndOpenTheirResident() {
        Activity rooms = open("床位管理");
        // The failure message is the activity's string form, so a wrong screen reports its class.
        assertTrue(String.valueOf(rooms), rooms instanceof RoomManagerActivity1);
        // Called before the tabs are read, so the counts are checked only once resident data is on
        // screen.
        shown(rooms, "赵桂兰");
        TabLayout tabs = rooms.findViewById(R.id.tabLayout);
        String counts = "";
        // Joins each tab's badge number, read from its custom view, with a trailing space; three
        // tabs holding 5, 3 and 2 give the string "5 3 2 " asserted next, and a tab without a
        // custom view would throw here.
        for (int i = 0; i < tabs.getTabCount(); i++) counts += ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_num)).getText() + " ";
        assertEquals("5 3 2 ", counts);
        String shown = texts(rooms);
        // Building, floor, room number and resident name must all be on screen, while the name
        // asserted on the next line must be absent.
        assertTrue(shown, shown.contains("1号楼") && shown.contains("2层") && shown.contains("201") && shown.contains("赵桂兰"));
        assertFalse(shown, shown.contains("康乐楼"));

        ((View) find(rooms.getWindow().getDecorView(), "空闲").getParent()).performClick();
        assertEquals("房间空闲，暂无老人", toast());
        ((View) find(rooms.getWindow().getDecorView(), "赵桂兰").getParent()).performClick();
        Activity detail = next(rooms);
        assertTrue(String.valueOf(detail), detail instanceof OldmanMgrDetailActivity);
        // The resident detail must show the full bed path joined by dashes: building, floor, room
        // and bed.
        assertTrue(texts(detail), shown(detail, "1号楼-2层-201-1床").contains("1号楼-2层-201-1床"));
    }

    @Test
    public void roomTabsFilterFreeAndTakenBeds() {
        Activity rooms = open("床位管理");
        ((TabLayout) rooms.findViewById(R.id.tabLayout)).getTabAt(2).select();
        run(800);
        ViewPager pager = rooms.findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem());
        // Gets the fragment for page 2 through the adapter and searches only its view, so text
        // from the other pages cannot satisfy the checks.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        String free = shown(page, "空闲");
        // Page 2 must list free beds and no occupied one; page 1, checked below, is the reverse.
        assertTrue(free, free.contains("空闲") && !free.contains("刘秀英"));
        String taken = shown(((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView(), "刘秀英");
        assertTrue(taken, taken.contains("刘秀英") && !taken.contains("空闲"));
    }

    @Test
    public void roomDetailListsItsResidents() {
        login();
        // The room is built by hand with id 1 and name 101 and handed to start, so the detail
        // opens without going through the room list.
        FloorRoom room = new FloorRoom();
        room.room_id = 1;
        room.name = "101";
        Activity detail = start(RoomDetailActivity.class, room);
        String shown = shown(detail, "王建国");
        // Room name, two residents and an age with its years suffix must all be listed.
        assertTrue(shown, shown.contains("101") && shown.contains("刘秀英") && shown.contains("王建国") && shown.contains("82岁"));
        clickRow(detail, "王建国");
        Activity oldman = next(detail);
        // The resident opened from the room shows a contact with the relation in parentheses.
        assertTrue(texts(oldman), shown(oldman, "王芳(女儿)").contains("王芳(女儿)"));
    }

    @Test
    public void staffAccountDisabledAndEnabledAgain() {
        Activity staff = open("员工管理");
        assertTrue(String.valueOf(staff), staff instanceof StaffManagerActivity);
        String shown = shown(staff, "陈静");
        // Two staff names and a department name must be listed.
        assertTrue(shown, shown.contains("陈静") && shown.contains("李明") && shown.contains("护理部"));

        // The first toggle disables the account: users row 3 gets status 1 and the button then
        // offers to re-enable it; the second toggle brings status back to 0.
        toggle(staff, "陈静");
        // status may come back as any Number type, so it is widened to long before comparing with
        // 1L.
        assertEquals(1L, ((Number) user(3).get("status")).longValue());
        assertTrue(texts(staff), shown(staff, "账户解禁").contains("账户解禁"));
        toggle(staff, "陈静");
        assertEquals(0L, ((Number) user(3).get("status")).longValue());
    }

    @Test
    public void contactsByDepartment() {
        Activity book = open("通讯录");
        assertTrue(String.valueOf(book), book instanceof AddressBookActivity);
        String shown = shown(book, "行政部");
        assertTrue(shown, shown.contains("护理部") && shown.contains("医务部") && shown.contains("行政部"));
        // clickRow's result is passed to next to get the activity the tap on the department row
        // started.
        Activity people = next(clickRow(book, "护理部"));
        assertTrue(String.valueOf(people), people instanceof LinkmanActivity);
        shown = shown(people, "张丽");
        // indexOf checks order: the first contact must come before the second, and a staff member
        // of another department must be absent.
        assertTrue(shown, shown.indexOf("陈静") >= 0 && shown.indexOf("陈静") < shown.indexOf("张丽") && !shown.contains("李明"));
        Activity card = next(clickRow(people, "陈静"));
        assertTrue(String.valueOf(card), card instanceof MineActivity);
        assertTrue(texts(card), shown(card, "13800000003").contains("陈静"));
    }

    @Test
    public void contactSearchedAndRemembered() {
        Activity book = open("通讯录");
        // The header's right button of the address book leads to the search screen.
        click(book, R.id.header_btn_right);
        Activity search = next(book);
        type(search, R.id.et_search, "唐");
        // run(500) gives the typed query time to produce results before a row is clicked.
        run(500);
        Activity card = next(clickRow(search, "唐宁"));
        assertTrue(texts(card), card instanceof MineActivity && shown(card, "13800000015").contains("13800000015"));
        // Opening search again must show the earlier query text, so the search is remembered
        // across visits.
        click(book, R.id.header_btn_right);
        Activity again = next(book);
        assertTrue(texts(again), shown(again, "唐").contains("唐"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void contactsSideBarJumpsToLetter() {
        login();
        DepartmentBean office = new DepartmentBean();
        office.id = 3;
        office.title = "行政部";
        Activity people = start(LinkmanActivity.class, office);
        RecyclerView list = people.findViewById(R.id.rlv);
        // The list opens with the A header and does not yet contain the name filed under Y.
        assertTrue(texts(list), shown(list, "安平").startsWith("A\n") && !texts(list).contains("杨帆"));
        SideBar bar = people.findViewById(R.id.sidrbar_brands);
        // Touches at 24.5/27 of the bar's height, the centre of slot 24 when the height is split
        // into 27 equal slots; the next assertion expects that slot to be Y.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 24.5f / 27, 0));
        run(300);
        assertEquals("Y", ((TextView) people.findViewById(R.id.tv_dialog_brands)).getText().toString());
        // After the jump the name under Y is laid out in the list.
        assertTrue(texts(list), texts(list).contains("杨帆"));
    }

    @Test
    public void staffCannotStopOwnAccountAndStoppedOneCannotSignIn() {
        Activity staff = open("员工管理");
        View own = row(staff, "张丽");
        // This row's account button is GONE, not merely disabled.
        assertEquals(View.GONE, own.findViewById(R.id.btn_submit).getVisibility());
        toggle(staff, "唐宁");
        // After disabling, signing in as that account returns null instead of a screen and toasts
        // that the account is stopped.
        Activity refused = login("13800000015", "123456");
        assertEquals(null, refused);
        assertEquals("账号已停用", toast());
        toggle(staff, "唐宁");
        // The second toggle re-enables it, leaving users row 12 at status 0.
        assertEquals(0L, ((Number) user(12).get("status")).longValue());
    }

    /** Taps the account button of the row and confirms; waits until the row shows the other action. */
    private void toggle(Activity staff, String name) {
        Button button = row(staff, name).findViewById(R.id.btn_submit);
        // The label is captured before tapping because the wait below ends only when that label
        // changes.
        String before = button.getText().toString();
        button.performClick();
        // Presses the positive button of the most recent alert dialog, which the tap is expected
        // to have raised.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row is looked up afresh on each poll, since the list may rebind its rows after the
        // change and leave the earlier Button stale.
        waitFor(() -> !before.equals(((Button) row(staff, name).findViewById(R.id.btn_submit)).getText().toString()));
    }

    private Map<String, Object> user(long id) {
        // Ids are compared as strings, so ids stored as Integer or Long both match; get() throws
        // NoSuchElementException when no row has that id.
        return backend.rows("users").stream().filter(r -> String.valueOf(id).equals(String.valueOf(r.get("id")))).findFirst().get();
    }

    private Activity open(String module) {
        Activity home = login();
        // run(500) lets the home module list load before the row with that label is clicked.
        run(500);
        return next(clickRow(home, module));
    }
}
