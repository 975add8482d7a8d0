/*
 * Checks template listing on the 将有资源 tab and on MyTemplateActivity, which is opened from the
 * form's 我的模板 button. It also checks deleting a template and recovery after a failed load.
 * Templates added on the backend after a list has loaded appear only after a pull-down refresh,
 * which uses SingleTabFragmentTest.pull.
 */
package com.valtabex.qq.seafishingcaptain.ui.fragments;

import static com.valtabex.qq.seafishingcaptain.AppRun.*;
import static com.valtabex.qq.seafishingcaptain.NewsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.ui.activities.MyTemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** T1 list my templates (将有资源 tab, and 我的模板 of the ship news form), T4 delete one. */
@RunWith(RobolectricTestRunner.class)
public class TemplateFragmentTest {
    private static final String CAPTAIN = "13800000017";

    @Test
    public void templatesAreListedOnTheTabAndFromTheForm() throws Exception {
        String sId = captain(CAPTAIN);
        MainActivity main = logIn(CAPTAIN, "pass123");
        View tab = templates(main);
        View empty = tab.findViewById(R.id.ll_no_template);
        // With no template yet, the empty view shows once the tab's first load returns.
        assertTrue(until(() -> empty.getVisibility() == View.VISIBLE));
        // The template is added after that first load, so the tab only shows it after the refresh
        // below.
        template(CAPTAIN, sId, "周末小公岛");
        RecyclerView list = tab.findViewById(R.id.template_recycle);
        SingleTabFragmentTest.pull(list, false);
        rows(list, 1);
        // Once a row exists, the empty view is hidden again.
        assertEquals(View.GONE, empty.getVisibility());
        View first = row(list, 0);
        assertEquals("周末小公岛", text(first, R.id.template_title));
        assertEquals("船讯类型：拼船", text(first, R.id.template_ship_news_type));
        assertEquals("船名：船0017", text(first, R.id.template_ship_name));
        assertEquals("海钓地点：小公岛", text(first, R.id.template_fish_place));
        assertEquals("主鱼种：黑鲷", text(first, R.id.template_main_fish));
        assertEquals("钓法：路亚", text(first, R.id.template_fish_method));

        // MyTemplateActivity loads the same backend list, so the one template shows there too.
        MyTemplateActivity mine = open(main, MyTemplateActivity.class, my(main, true).findViewById(R.id.my_template));
        RecyclerView mineList = mine.findViewById(R.id.template_recycle);
        rows(mineList, 1);
        assertEquals("周末小公岛", text(row(mineList, 0), R.id.template_title));
    }

    @Test
    public void aDeletedTemplateLeavesTheList() throws Exception {
        template(CAPTAIN, captain(CAPTAIN), "周末小公岛");
        View tab = templates(logIn(CAPTAIN, "pass123"));
        RecyclerView list = tab.findViewById(R.id.template_recycle);
        rows(list, 1);
        row(list, 0).findViewById(R.id.delete_template).performClick();
        // Deleting asks for confirmation first; answer confirms it and returns the dialog's text.
        assertEquals("您确定要删除该模板吗？", answer(true));
        toast("删除模板成功。");
        // After deleting the only template, the list reloads empty and the empty view returns.
        assertTrue(until(() -> tab.findViewById(R.id.ll_no_template).getVisibility() == View.VISIBLE));
        rows(list, 0);
    }

    @Test
    public void aFailedLoadEndsTheRefreshSoAPullLoadsAgain() throws Exception {
        template(CAPTAIN, captain(CAPTAIN), "周末小公岛");
        // Both the tab's load and the activity's load fail while this endpoint is listed as
        // failing.
        backend.failing.add("captain/getShipNewsTemplate");
        MainActivity main = logIn(CAPTAIN, "pass123");
        RecyclerView list = templates(main).findViewById(R.id.template_recycle);
        toast("网络可能有些问题，请检查您的网络设置！");
        // Clears the first toast so the next check cannot pass on it and must see the activity's
        // own failure.
        ShadowToast.reset();
        MyTemplateActivity mine = open(main, MyTemplateActivity.class, my(main, true).findViewById(R.id.my_template));
        RecyclerView mineList = mine.findViewById(R.id.template_recycle);
        toast("网络可能有些问题，请检查您的网络设置！");
        backend.failing.remove("captain/getShipNewsTemplate");
        // With the failure removed, a new pull loads the template. That works only if the failed
        // load ended the refresh, and each list is checked separately.
        SingleTabFragmentTest.pull(list, false);
        rows(list, 1);
        SingleTabFragmentTest.pull(mineList, false);
        rows(mineList, 1);
    }
}
