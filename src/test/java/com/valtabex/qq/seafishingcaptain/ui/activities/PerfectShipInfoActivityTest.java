/*
 * Tests the ship info form in its edit and complete modes for a captain with one ship. Editing is
 * reached through the ship manager list, completing through the prompt shown right after login.
 * The edit test fills the form, picks a photo and an area, and saves. It then passes result 104
 * back to the list and checks the audit status, the refreshed row, and the district and image
 * stored in the backend. The complete test checks the save refusals for a missing photo and then a
 * missing district.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.row;
import static com.valtabex.qq.seafishingcaptain.AppRun.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seafishing.backend.BackendServer;

/** H6 a captain completes or edits the ship's info. */
@RunWith(RobolectricTestRunner.class)
public class PerfectShipInfoActivityTest {
    private static final String CAPTAIN = "13800000031";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account(CAPTAIN, "pass123", 0);
    }

    @Test
    public void theCaptainEditsHisShipFromTheListAndItPassesTheAudit() throws Exception {
        MainActivity main = AppRun.logIn(CAPTAIN, "pass123");
        ShipManagerActivity ships = AppRun.openFromMy(main, R.id.tv_ship_manager, ShipManagerActivity.class);
        View row = row(ships.findViewById(R.id.ship_manager_recycle), 0);
        row.findViewById(R.id.modify_ship_info).performClick();
        PerfectShipInfoActivity form = AppRun.open(ships, PerfectShipInfoActivity.class);
        assertEquals("修改船只信息", text(form, R.id.general_title));
        // The waitFor result is not asserted; the assert that follows fails if the ship's info
        // never arrives.
        AppRun.waitFor(() -> text(form, R.id.edt_input_name).equals("船0031"));   // the ship's info has come back
        assertEquals("船0031", text(form, R.id.edt_input_name));
        // The form starts from the stored values: the seeded name and a position of 0.
        assertEquals("0", text(form, R.id.edt_ship_position));
        ShipSteps.pickPhoto(form, R.id.rl_ship_img, false);
        ShipSteps.fillShip(form, "10", "海燕号", "赵船长", "18", "5", "15", "260");
        AppRun.click(form, R.id.tv_select_area);
        ShipSteps.pickArea(form, 1);
        AppRun.click(form, R.id.btn_save);
        AppRun.toast("保存船只信息成功！");
        // The form finishes with result code 104, which giveBack then hands to the ship list.
        assertEquals(104, shadowOf(form).getResultCode());
        AppRun.giveBack(ships, form);
        // As above, the assert after waitFor is what fails if the audit status never reaches 1.
        AppRun.waitFor(() -> ConstantInfo.auditStatus == 1);
        assertEquals(1, ConstantInfo.auditStatus);
        View edited = row(ships.findViewById(R.id.ship_manager_recycle), 0);
        AppRun.waitFor(() -> text(edited, R.id.item_ship_name).equals("船名:海燕号"));
        assertEquals("赵船长", text(edited, R.id.item_captain_name));
        // After the edit, the row no longer shows its status view.
        assertFalse(edited.findViewById(R.id.ship_current_status).isShown());
        Map<?, ?> info = (Map<?, ?>) backend.callAs(CAPTAIN, "captain/getShipInfo",
                AppRun.params("id", AppRun.defaultShip(backend, CAPTAIN)), null, null).get("reData");
        // Area index 1 chosen earlier is stored as this district, and the stored image must be the
        // exact bytes of the picked photo.
        assertEquals("大连市", info.get("district"));
        assertArrayEquals(AppRun.PNG, ShipSteps.fetch((String) info.get("img")));
    }

    @Test
    public void completingFromTheLoginPromptWantsAPhotoAndADistrict() throws Exception {
        MainActivity main = AppRun.logIn(CAPTAIN, "pass123");
        Dialog prompt = ShipSteps.dialog();
        assertEquals("您需要完善船只信息才可以发布船讯", text(prompt.getWindow().getDecorView(), R.id.dialog_common_message));
        ShipSteps.tap(prompt, R.id.dialog_common_positive);
        PerfectShipInfoActivity form = AppRun.open(main, PerfectShipInfoActivity.class);
        assertEquals("完善船只信息", text(form, R.id.general_title));
        AppRun.waitFor(() -> text(form, R.id.edt_input_name).equals("船0031"));
        ShipSteps.fillShip(form, "10", "海燕号", "赵船长", "18", "5", "15", "260");
        // This pick leaves no photo, so the first save stops on the photo check; the next pick
        // supplies one, and the save then stops on the district, which was never picked.
        ShipSteps.pickPhoto(form, R.id.rl_ship_img, false, false);
        AppRun.click(form, R.id.btn_save);
        AppRun.toast("请选择一张船只的图片吧。");
        ShipSteps.pickPhoto(form, R.id.rl_ship_img, true);
        AppRun.click(form, R.id.btn_save);
        AppRun.toast("请输入船只所在地区！");
        assertFalse(form.isFinishing());
    }
}
