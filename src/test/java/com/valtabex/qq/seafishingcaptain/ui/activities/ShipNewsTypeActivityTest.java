/*
 * Drives the ship news type screen from a new template's type row and checks both ways back. On a
 * first visit the shared option must be checked. Choosing the chartered option returns result code
 * 20, and the template form then shows that label with chartered price and deposit hints. A second
 * visit shows the saved choice checked, and leaving by the back button returns RESULT_CANCELED
 * without changing the label.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.*;
import static com.valtabex.qq.seafishingcaptain.NewsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioButton;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N8: choose the ship news type, from a new template (将有资源 → 添加模板). */
@RunWith(RobolectricTestRunner.class)
public class ShipNewsTypeActivityTest {

    @Test
    public void theChosenTypeComesBackAndBackKeepsIt() throws Exception {
        captain("13800000015");
        AddShipTemplateActivity add = newTemplate(AppRun.logIn("13800000015", "pass123"));
        ShipNewsTypeActivity type = pick(add, add.findViewById(R.id.ship_news_type), ShipNewsTypeActivity.class, t -> {
            assertTrue(((RadioButton) t.findViewById(R.id.rb_spell_ship)).isChecked());
            tap(t.findViewById(R.id.rb_chartered_ship));
        });
        assertEquals(20, shadowOf(type).getResultCode());
        assertEquals("包船", text(add, R.id.ship_news_type));
        assertEquals("请输入包船船费", text(add, R.id.ship_price_input));
        assertEquals("请输入包船定金", text(add, R.id.ship_deposit_input));

        // Reopening proves the choice was kept: the chartered button, not the default shared one,
        // must now be checked.
        type = pick(add, add.findViewById(R.id.ship_news_type), ShipNewsTypeActivity.class, t -> {
            assertTrue(((RadioButton) t.findViewById(R.id.rb_chartered_ship)).isChecked());
            tap(t.findViewById(R.id.back));
        });
        assertEquals(Activity.RESULT_CANCELED, shadowOf(type).getResultCode());
        assertEquals("包船", text(add, R.id.ship_news_type));
    }
}
