/*
 * Tests the share-logo screen that opens when a captain with no logo releases a booking order. One
 * test uploads a picture and checks the stored bytes; the other tries to upload without a picture.
 * Each test uses a fresh backend and a captain whose default ship is completed.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seafishing.backend.BackendServer;

/** H7 the share logo, asked for when a booking link is to be shared without one. */
@RunWith(RobolectricTestRunner.class)
public class SetShareFlagActivityTest {
    private static final String CAPTAIN = "13800000041";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account(CAPTAIN, "pass123", 0);
        AppRun.completeDefaultShip(backend, CAPTAIN, "海王号");
    }

    private SetShareFlagActivity openFromABookingLink() {
        AppointmentOrderActivity order = AppRun.openFromMy(AppRun.logIn(CAPTAIN, "pass123"), R.id.tv_appoint_order,
                AppointmentOrderActivity.class);
        // Fills in the order form so that release gets as far as the logo check.
        ShipSteps.orderForm(order, 0, false, 3);
        AppRun.click(order, R.id.release_order);
        AppRun.toast("先去设置一个分享的标识吧，便于用户区分您的船只！");
        return AppRun.open(order, SetShareFlagActivity.class);
    }

    @Test
    public void theCaptainSetsHisShareLogo() throws Exception {
        SetShareFlagActivity flag = openFromABookingLink();
        ShipSteps.pickPhoto(flag, R.id.img_update, true);
        AppRun.click(flag, R.id.btn_update);
        AppRun.toast("设置分享标识成功！");
        assertTrue(AppRun.waitFor(flag::isFinishing));
        // The image stored under the path in ConstantInfo.portrait must be the same PNG bytes that
        // were picked.
        assertArrayEquals(AppRun.PNG, ShipSteps.fetch(ConstantInfo.portrait));
    }

    @Test
    public void uploadingWantsAPicture() throws Exception {
        SetShareFlagActivity flag = openFromABookingLink();
        // No picture is picked, so the upload is refused and the screen stays open.
        ShipSteps.pickPhoto(flag, R.id.img_update, false, false);
        AppRun.click(flag, R.id.btn_update);
        AppRun.toast("请先选择图片");
        assertFalse(flag.isFinishing());
    }
}
