/*
 * Tests the points screen reached from the My menu. Each test builds completed trips through
 * MyMenuSteps, logs the captain in and opens the screen. The first test checks the total and the
 * single row for one trip of 3 seats, then pulls up to reach the end of the list. The second uses
 * 11 one-seat trips to fill a page of 10, then loads the 11th row after a failed next page.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.row;
import static com.valtabex.qq.seafishingcaptain.AppRun.rows;
import static com.valtabex.qq.seafishingcaptain.AppRun.text;
import static com.valtabex.qq.seafishingcaptain.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seafishing.backend.BackendServer;

/** M5 browse my points. */
@RunWith(RobolectricTestRunner.class)
public class MyIntegralActivityTest {
    private static final String CAPTAIN = "13800000016";

    @Test
    public void pointsFromCompletedTripsAreListedWithTheTotal() throws Exception {
        BackendServer backend = AppRun.freshBackend();
        AppRun.account(CAPTAIN, "pass123", 0);
        // One trip of 3 seats earns 3 points, which is both the total and the +3.0 row.
        MyMenuSteps.completedTrip(backend, CAPTAIN, AppRun.completeDefaultShip(backend, CAPTAIN, "海福号"), 3, 100);
        MyIntegralActivity screen = AppRun.openFromMy(AppRun.logIn(CAPTAIN, "pass123"), R.id.tv_integral_manager,
                MyIntegralActivity.class);
        View page = screen.getWindow().getDecorView();
        assertEquals("积分管理", text(page, R.id.general_title));
        RecyclerView list = screen.findViewById(R.id.user_integral_recycle);
        rows(list, 1);
        // The total arrives separately from the list, so waitFor polls for it.
        assertTrue(AppRun.waitFor(() -> "3".equals(text(page, R.id.user_integral))));
        View points = row(list, 0);
        assertEquals("类型：完成船讯", text(points, R.id.item_earn_type));
        assertEquals("+3.0", text(points, R.id.item_earn_money));
        // Only the prefix is checked, since the date is when the trip was completed.
        assertTrue(text(points, R.id.item_earn_date).startsWith("时间：20"));
        MyMenuSteps.pullUp(screen.findViewById(R.id.smart_layout));
        toast("没有更多内容了！");
    }

    @Test
    public void aNextPageThatFailedIsReportedAndLoadedOnTheNextPull() throws Exception {
        BackendServer backend = AppRun.freshBackend();
        AppRun.account(CAPTAIN, "pass123", 0);
        // 11 trips of 1 seat give 11 point rows: a first page of 10 and one row on the next page.
        MyMenuSteps.completedTrips(backend, CAPTAIN, AppRun.completeDefaultShip(backend, CAPTAIN, "海福号"), 11, 1, 100);
        MyIntegralActivity screen = AppRun.openFromMy(AppRun.logIn(CAPTAIN, "pass123"), R.id.tv_integral_manager,
                MyIntegralActivity.class);
        RecyclerView list = screen.findViewById(R.id.user_integral_recycle);
        rows(list, 10);
        // Makes the points path fail for one pull up, expects the timeout toast, then expects the
        // 11th row on the next pull.
        MyMenuSteps.failedNextPageComesAgain(backend, screen, list, "captain/getIntegralDetail", "网络连接超时！");
    }
}
