/*
 * Robolectric tests of the feedback form, which is reached from the My tab through system
 * settings. setUp builds a fresh backend and account, logs in, and walks My tab → settings →
 * feedback, so each test starts on the open form. The tests check three cases: sent text closes
 * the form, a failed userFeedback call shows the network toast and keeps the form open, and an
 * empty text is refused while the form stays.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.click;
import static com.valtabex.qq.seafishingcaptain.AppRun.toast;
import static com.valtabex.qq.seafishingcaptain.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.ShellSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seafishing.backend.BackendServer;

/** G5: send feedback (我的 → 系统设置 → 意见反馈). */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private FeedBackActivity feedback;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account("13800000081", "pass123", 1);
        MainActivity main = AppRun.logIn("13800000081", "pass123");
        ShellSteps.myTab(main);
        click(main, R.id.tv_system_set);
        SystemSetActivity settings = AppRun.open(main, SystemSetActivity.class);
        click(settings, R.id.rl_feed_back);
        // The feedback field is kept so every test works on the form this walk opened.
        feedback = AppRun.open(settings, FeedBackActivity.class);
    }

    @Test
    public void sendFeedback() {
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.general_title)).getText().toString());
        type(feedback, R.id.edt_feedback_content, "希望增加夜钓船讯");
        click(feedback, R.id.btn_commit);
        toast("提交意见反馈成功！");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aFeedbackThatFailsToGoSaysSoAndStays() {
        // Adding the endpoint to backend.failing sets up the failure this test expects to see as
        // the network toast.
        backend.failing.add("captain/userFeedback");
        type(feedback, R.id.edt_feedback_content, "希望增加夜钓船讯");
        click(feedback, R.id.btn_commit);
        toast("网络可能有些问题，请检查您的网络设置！");
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void anEmptyFeedbackIsRefused() {
        // Nothing is typed before submitting, so the form refuses with a toast and does not close.
        click(feedback, R.id.btn_commit);
        toast("请给我们写下一些宝贵的建议吧！");
        assertFalse(feedback.isFinishing());
    }
}
