/*
 * Tests choosing published ship news on the share screen opened from the home page. It also tests
 * the checks made before sharing: there must be a news to share, at least one chosen, and a share
 * logo. Data is made through backend calls before login. A QQ account is registered in the share
 * library for the one test that shares, and tearDown clears it. Page loads are watched through the
 * list's row count, the refresh layout's state and the count of Info log lines.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.*;
import static com.valtabex.qq.seafishingcaptain.NewsSteps.*;
import static com.valtabex.qq.seafishingcaptain.ui.fragments.SingleTabFragmentTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.ui.fragments.HomePageFragment;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** N9: share ship news, from the home page's 分享. */
@RunWith(RobolectricTestRunner.class)
public class SelectShipShareActivityTest {
    /**
     * The same captain is used in every test, and each test creates it with captain(CAPTAIN).
     */
    private static final String CAPTAIN = "13800000016";
    /**
     * Backend path of the news list, failed and restored to force list errors.
     */
    private static final String LIST = "captain/getMyShipNewsInfo";

    @After
    public void tearDown() {
        // Clears the QQ account the sharing test registers, so it does not carry over into later
        // tests.
        UMShareAPI.registerAccount(SHARE_MEDIA.QQ, null);
    }

    private static View share(MainActivity main) {
        return fragment(main, HomePageFragment.class).getView().findViewById(R.id.tv_synchronous);
    }

    /** Both tabs of the home page have loaded their lists. */
    private static void listed(MainActivity main) {
        // Waits for each tab's refresh layout to stop, so a failure the test sets next does not
        // reach a load the home page started.
        for (String state : new String[]{"0", "1"}) {
            SmartRefreshLayout layout = (SmartRefreshLayout) tab(main, state).getParent();
            assertTrue(until(() -> !layout.isRefreshing()));
        }
    }

    @Test
    public void oneChosenNewsIsSharedToQq() throws Exception {
        String sId = captain(CAPTAIN);
        // A logo is uploaded first, so confirming leads to the share popup instead of the logo
        // screen.
        backend.callAs(CAPTAIN, "captain/addShareFlagPic", params(), "logo.png", new byte[]{1});
        publish(CAPTAIN, sId, day(-1) + " 08:00", day(-1) + " 18:00", "灵山岛");
        publish(CAPTAIN, sId, day(2) + " 08:00", day(2) + " 18:00", "小公岛");
        publish(CAPTAIN, sId, day(4) + " 08:00", day(4) + " 18:00", "长门岩");
        UMShareAPI.registerAccount(SHARE_MEDIA.QQ, Collections.singletonMap("openid", "q1"));
        MainActivity main = logIn(CAPTAIN, "pass123");
        SelectShipShareActivity select = open(main, SelectShipShareActivity.class, share(main));
        RecyclerView list = select.findViewById(R.id.share_recycle);
        // Only 2 of the 3 news appear, because the one dated yesterday is left out. The day-4 news
        // is listed before the day-2 one.
        rows(list, 2);
        assertEquals("长门岩海钓", text(row(list, 0), R.id.item_ship_info_title));
        row(list, 1).performClick();
        // Choosing one row puts the count 1 into the confirm button's text.
        assertEquals("确定(1)", text(select, R.id.confirm_share));
        tap(select.findViewById(R.id.confirm_share));
        // The share choices appear as a popup window, so the test waits for it before tapping QQ.
        assertTrue(until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        popup().findViewById(R.id.qq).performClick();
        toast("QQ 分享成功啦");
    }

    @Test
    public void shareNeedsANewsToShareAChoiceAndALogo() throws Exception {
        String sId = captain(CAPTAIN);
        MainActivity main = logIn(CAPTAIN, "pass123");
        listed(main);
        // With the list failing, the first tap reports a timeout. The next tap, with no news yet,
        // says there is nothing to share.
        backend.failing.add(LIST);
        tap(share(main));
        toast("网络连接超时！");
        backend.failing.remove(LIST);
        tap(share(main));
        toast("暂无可分享的船讯");
        publish(CAPTAIN, sId, day(2) + " 08:00", day(2) + " 18:00", "小公岛");
        SelectShipShareActivity select = open(main, SelectShipShareActivity.class, share(main));
        rows(select.findViewById(R.id.share_recycle), 1);
        tap(select.findViewById(R.id.confirm_share));
        toast("请至少选择一条船讯分享！");
        // Selecting all when there is one news gives the same count as choosing it by hand.
        tap(select.findViewById(R.id.all_select));
        assertEquals("确定(1)", text(select, R.id.confirm_share));
        tap(select.findViewById(R.id.confirm_share));
        toast("先去设置一个分享的标识吧，便于用户区分您的船只！");
        // Without a logo, the screen sends the captain on to set one.
        assertEquals(SetShareFlagActivity.class.getName(), nextStarted(select).getComponent().getClassName());
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        String sId = captain(CAPTAIN);
        // Eleven news, one a day starting tomorrow, so the list needs a second page.
        for (int i = 1; i <= 11; i++) {
            publish(CAPTAIN, sId, day(i) + " 08:00", day(i) + " 18:00", "小公岛" + i);
        }
        MainActivity main = logIn(CAPTAIN, "pass123");
        listed(main);
        tap(share(main));
        // Takes the intent the tap produced and starts the screen by hand, so the failure can be
        // set before its first load.
        Intent intent = nextStarted(main);
        backend.failing.add(LIST);
        SelectShipShareActivity select = start(SelectShipShareActivity.class, intent);
        RecyclerView list = select.findViewById(R.id.share_recycle);
        SmartRefreshLayout layout = select.findViewById(R.id.smart_layout);
        // The failed first page is reported with this message.
        toast("登陆过期，请重新登陆");
        // Pulling with true while nothing has loaded reports that there is no more. Pulling with
        // false after the path is restored loads the first 10 rows.
        pull(list, true);
        toast("没有更多内容了！");
        backend.failing.remove(LIST);
        pull(list, false);
        rows(list, 10);
        backend.failing.add(LIST);
        // A failed second page is reported, and the next pull asks for it again and adds the 11th
        // row.
        pull(list, true);
        toast("登陆过期，请重新登陆");
        backend.failing.remove(LIST);
        pull(list, true);
        rows(list, 11);
        // Makes sure the first row is on screen before the failing refresh.
        row(list, 0);
        // a refresh that fails leaves no row on the screen that the list no longer holds
        backend.failing.add(LIST);
        pull(list, false);
        assertTrue(until(() -> !layout.isRefreshing()));
        settle();
        // The failed refresh empties the list, so no child view is left showing old rows.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aRefreshWithNothingLeftToShareAsksOnce() throws Exception {
        int id = publish(CAPTAIN, captain(CAPTAIN), day(2) + " 08:00", day(2) + " 18:00", "小公岛");
        MainActivity main = logIn(CAPTAIN, "pass123");
        SelectShipShareActivity select = open(main, SelectShipShareActivity.class, share(main));
        RecyclerView list = select.findViewById(R.id.share_recycle);
        rows(list, 1);
        // Cancelling the only news leaves nothing to share for the refresh below.
        reData(CAPTAIN, "captain/cancelShipNews", "id", "" + id, "message", "天气不好");
        // Counts the Info log lines before the refresh, to measure how many page requests follow.
        int pages = ShadowLog.getLogsForTag("Info").size();
        pull(list, false);
        assertTrue(until(() -> select.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE));
        // Waits a full second so that any repeated request would have time to be logged.
        waitFor(() -> false, 1000);
        // Exactly one more Info line means the empty result is asked for once and not again.
        assertEquals(pages + 1, ShadowLog.getLogsForTag("Info").size());
    }
}
