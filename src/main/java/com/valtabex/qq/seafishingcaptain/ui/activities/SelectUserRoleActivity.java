/*
 * Lets the user pick an organizer or captain role and opens RegisterActivity for it, with
 * "whichRole" set and the incoming "whichRegister" passed on. A registration that returns result
 * code 11 is relayed back to this screen's caller with the same code, carrying phone and password,
 * and this screen then finishes.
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

public class SelectUserRoleActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.rb_organizers)
    RadioButton rbOrganizers;
    @BindView(R.id.rb_captain)
    RadioButton rbCaptain;
    /**
     * Request code for every RegisterActivity launch; onActivityResult acts only on it.
     */
    private final int REGISTER_REQUEST_CODE = 10;
    /**
     * Stays empty when there is no intent. With an intent, a missing extra makes it null.
     */
    private String registerType="";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_role;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("选择角色");
        if (getIntent()!=null){
            registerType=getIntent().getStringExtra("whichRegister");
        }
    }

    @OnClick({R.id.back, R.id.tv_next_step, R.id.tv_organization, R.id.tv_captain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // The role labels open registration at once, without looking at the radio buttons.
            case R.id.tv_organization:
                Intent intentOrganizers = new Intent(this, RegisterActivity.class);
                intentOrganizers.putExtra("whichRole", "organizers");
                intentOrganizers.putExtra("whichRegister", registerType);
                startActivityForResult(intentOrganizers, REGISTER_REQUEST_CODE);
                break;
            case R.id.tv_captain:
                Intent intentCaptain = new Intent(this, RegisterActivity.class);
                intentCaptain.putExtra("whichRole", "captain");
                intentCaptain.putExtra("whichRegister", registerType);
                startActivityForResult(intentCaptain, REGISTER_REQUEST_CODE);
                break;
            // Next step reads the radio buttons: captain when its button is checked, organizers
            // otherwise.
            case R.id.tv_next_step:

                Intent intent = new Intent(this, RegisterActivity.class);
                if (rbCaptain.isChecked())
                    intent.putExtra("whichRole", "captain");
                else intent.putExtra("whichRole", "organizers");
                intent.putExtra("whichRegister", registerType);
                startActivityForResult(intent, REGISTER_REQUEST_CODE);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)  {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11 from this request is handled. Its Intent is read for phone and
        // password, which are copied unchanged into this screen's result.
        if (requestCode == REGISTER_REQUEST_CODE && resultCode == 11) {
            Intent intent = new Intent();
            intent.putExtra("phone", data.getStringExtra("phone"));
            intent.putExtra("password", data.getStringExtra("password"));
            setResult(11, intent);
            finish();
        }
    }
}
