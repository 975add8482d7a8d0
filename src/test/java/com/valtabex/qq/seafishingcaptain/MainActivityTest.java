package com.valtabex.qq.seafishingcaptain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.valtabex.qq.seafishingcaptain.base.BaseFragment;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.ui.fragments.HomePageFragment;
import com.valtabex.qq.seafishingcaptain.ui.fragments.MyFragment;
import com.valtabex.qq.seafishingcaptain.ui.fragments.TemplateFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** S1: the three main tabs; S2: the profile loaded at start and the push alias set. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppRun.freshBackend();
        AppRun.account("13800000002", "pass123", 1);
        main = AppRun.logIn("13800000002", "pass123");
    }

    private Fragment shown() {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && !f.isHidden()) {
                assertTrue("two tabs shown", visible == null);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void tabsSwitchAndKeepTheirFragments() {
        Fragment home = shown();
        assertTrue(home instanceof HomePageFragment);
        AppRun.click(main, R.id.rb_will_release);
        AppRun.waitFor(() -> shown() instanceof TemplateFragment);
        assertTrue(shown() instanceof TemplateFragment);
        AppRun.click(main, R.id.rb_my);
        AppRun.waitFor(() -> shown() instanceof MyFragment);
        assertTrue(shown() instanceof MyFragment);
        AppRun.click(main, R.id.rb_have_release);
        AppRun.waitFor(() -> shown() == home);
        assertSame(home, shown());
    }

    @Test
    public void profileIsLoadedAndThePushAliasIsTheUserId() {
        assertTrue(AppRun.waitFor(() -> !ShadowLog.getLogsForTag("TAGSuccess").isEmpty()));
        assertEquals(1, ConstantInfo.userType);
        assertEquals("Set tag and alias success" + ConstantInfo.userId,
                ShadowLog.getLogsForTag("TAGSuccess").get(0).msg);
        assertFalse(ConstantInfo.phone.isEmpty());
    }
}
