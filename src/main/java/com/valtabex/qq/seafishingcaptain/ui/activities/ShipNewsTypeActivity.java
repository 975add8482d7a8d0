/*
 * Lets the user pick one of two ship-news types, 包船 or 拼船, and returns the choice to the screen
 * that opened it. The incoming "type" extra sets which radio button starts checked. Tapping either
 * button ends the screen at once with the chosen label, while back ends it without setting a
 * result.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;

public class ShipNewsTypeActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.rb_chartered_ship)
    RadioButton rbCharteredShip;
    @BindView(R.id.rb_spell_ship)
    RadioButton rbSpellShip;
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ship_news_type;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
            // Only the exact text 拼船 checks the spell-ship button; any other value falls through
            // to the chartered button.
            if (type.equals("拼船")) {
                rbSpellShip.setChecked(true);
            } else {
                rbCharteredShip.setChecked(true);
            }
        }
        generalTitle.setText("船讯类型");
    }


    @OnClick({R.id.back, R.id.rb_chartered_ship, R.id.rb_spell_ship})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rb_chartered_ship:
                Intent intent = new Intent();
                intent.putExtra("type", "包船");
                // Both choices report result code 20 and differ only in the "type" extra, so the
                // receiver must read that extra to know which was picked.
                setResult(20, intent);
                finish();
                break;
            case R.id.rb_spell_ship:
                Intent intent1 = new Intent();
                intent1.putExtra("type", "拼船");
                setResult(20, intent1);
                finish();
                break;
        }
    }
}
