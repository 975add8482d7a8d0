/*
 * Drives the captain's two ship-news tabs, "0" for published and "1" for completed, with a captain
 * and ship set up before each test. The listing test publishes eleven future news items: the first
 * page holds ten, one pull up loads the eleventh, and another reports nothing more. A past item
 * marked done shows only on the completed tab, without a cancel button. The other tests cancel
 * with a reason (first while the backend call fails, then when it succeeds), complete an ended
 * item, and check the empty-reason and 24-hour rules. The pull helper is public and static so the
 * template tests reuse it.
 */
package com.valtabex.qq.seafishingcaptain.ui.fragments;

import static com.valtabex.qq.seafishingcaptain.AppRun.*;
import static com.valtabex.qq.seafishingcaptain.NewsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N1 browse my published / completed ship news, N3 cancel one, N4 mark one completed. */
@RunWith(RobolectricTestRunner.class)
public class SingleTabFragmentTest {
    private static final String CAPTAIN = "13800000011";
    private String sId;

    @Before
    public void setUp() throws Exception {
        sId = captain(CAPTAIN);
    }

    /** A finger pull on the list's refresh layout: up past the end loads more, down refreshes. */
    public static void pull(View list, boolean up) {
        // The refresh layout that wraps the list handles pulls, so the gesture is sent to the
        // list's parent and not to the RecyclerView.
        View layout = (View) list.getParent();
        // All three events share down time t so they form one gesture, with event times 50 ms
        // apart.
        long t = SystemClock.uptimeMillis();
        // Pull up goes from y 200 to -600 (800 px upward). Pull down goes from y 20 to 800 (780 px
        // downward).
        float to = up ? -600 : 800;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, up ? 200 : 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** The list has reloaded with nothing left: the empty view shows. */
    private static void emptied(RecyclerView list) {
        // The no-data view sits beside the refresh layout, so it is found two parents up from the
        // list.
        View noData = ((View) list.getParent().getParent()).findViewById(R.id.ll_no_data);
        assertTrue(until(() -> noData.getVisibility() == View.VISIBLE));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void publishedAndCompletedNewsAreListedPageByPage() throws Exception {
        // Days 1 to 11 ahead give eleven published items, one more than the first page holds.
        for (int i = 1; i <= 11; i++) {
            publish(CAPTAIN, sId, day(i) + " 08:00", day(i) + " 18:00", "小公岛" + i);
        }
        int old = publish(CAPTAIN, sId, day(-3) + " 08:00", day(-3) + " 18:00", "灵山岛");
        reData(CAPTAIN, "captain/doneShipNews", "id", "" + old);
        MainActivity main = logIn(CAPTAIN, "pass123");
        RecyclerView published = tab(main, "0");
        rows(published, 10);
        View first = row(published, 0);
        // The first row is day 11, so the latest start is listed first.
        assertEquals("小公岛11海钓", text(first, R.id.item_ship_info_title));
        assertEquals("开始时间：" + day(11) + " 08:00:00", text(first, R.id.item_ship_info_time));
        assertEquals("出发地：栈桥", text(first, R.id.item_ship_info_place));
        assertEquals("已报名：0人", text(first, R.id.item_ship_info_have_sign_num));
        assertEquals("总人数：10人", text(first, R.id.item_ship_info_total_people));
        assertEquals("拼船", text(first, R.id.ship_news_type));
        assertEquals(View.VISIBLE, first.findViewById(R.id.deposit_icon).getVisibility());
        pull(published, true);
        rows(published, 11);
        pull(published, true);
        // The second pull up finds no third page.
        toast("没有更多内容了！");

        RecyclerView done = tab(main, "1");
        rows(done, 1);
        assertEquals("灵山岛海钓", text(row(done, 0), R.id.item_ship_info_title));
        assertEquals(View.GONE, row(done, 0).findViewById(R.id.item_ship_info_cancel).getVisibility());
    }

    @Test
    public void cancellingWithAReasonTakesTheNewsOffTheList() throws Exception {
        publish(CAPTAIN, sId, day(2) + " 08:00", day(2) + " 18:00", "小公岛");
        RecyclerView published = tab(logIn(CAPTAIN, "pass123"), "0");
        rows(published, 1);
        // Makes the cancel call fail, so the network toast appears and the row stays in place. The
        // retry below can then use row 0 again.
        backend.failing.add("captain/cancelShipNews");
        row(published, 0).findViewById(R.id.item_ship_info_cancel).performClick();
        input("天气不好");
        toast("网络可能有些问题，请检查您的网络设置！");
        backend.failing.remove("captain/cancelShipNews");
        row(published, 0).findViewById(R.id.item_ship_info_cancel).performClick();
        input("天气不好");
        toast("取消船讯成功，报名费用已退还用户");
        // After a successful cancel the list reloads empty.
        emptied(published);
    }

    @Test
    public void completingAnEndedNewsTakesItOffThePublishedList() throws Exception {
        publish(CAPTAIN, sId, day(-3) + " 08:00", day(-2) + " 18:00", "灵山岛");
        RecyclerView published = tab(logIn(CAPTAIN, "pass123"), "0");
        rows(published, 1);
        // The item ended two days ago, so completing it is allowed and it leaves the published
        // list.
        row(published, 0).findViewById(R.id.item_ship_info_done).performClick();
        toast("完成船讯成功！");
        emptied(published);
    }

    @Test
    public void cancelNeedsAReasonAndCompletingWaitsADayAfterTheEnd() throws Exception {
        // Ends at 00:00 today, which is less than 24 hours ago, so completing is refused. An empty
        // cancel reason is refused first.
        publish(CAPTAIN, sId, day(-1) + " 08:00", day(0) + " 00:00", "灵山岛");
        RecyclerView published = tab(logIn(CAPTAIN, "pass123"), "0");
        rows(published, 1);
        row(published, 0).findViewById(R.id.item_ship_info_cancel).performClick();
        input("");
        toast("请输入您取消船讯的理由！");
        row(published, 0).findViewById(R.id.item_ship_info_done).performClick();
        toast("船讯结束24小时以后 才可以点击完成船讯！");
    }
}
