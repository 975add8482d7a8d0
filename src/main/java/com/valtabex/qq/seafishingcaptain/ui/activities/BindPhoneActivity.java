/*
 * Binds a phone number to the account given by the bindType, bindId and unionid extras. The user
 * requests a code through isSend, the presenter reports it through getVerificationCodeSuccess, and
 * the next button checks the typed code against that stored code before calling beginBindPhone
 * with the extras. On success the screen closes and tells the user to log in. A register link
 * opens SelectUserRoleActivity instead.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.service.presenter.BindPhonePresenter;
import com.valtabex.qq.seafishingcaptain.service.view.BindPhoneView;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

public class BindPhoneActivity extends BaseActivity implements BindPhoneView {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.input_bind_phone)
    EditText inputBindPhone;
    @BindView(R.id.get_verification_code)
    TextView getVerificationCode;
    @BindView(R.id.edt_input_verification_code)
    EditText edtInputVerificationCode;
    private String bindType;
    private String bindId;
    private String unionid;
    private BindPhonePresenter bindPhonePresenter;
    /**
     * Last code reported by the presenter; it stays null until a code request succeeds, and
     * checkVerifyCode compares the typed code with it.
     */
    private String latestCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (getIntent() != null) {
            bindType = getIntent().getStringExtra("bindType");
            bindId = getIntent().getStringExtra("bindId");
            unionid = getIntent().getStringExtra("unionid");
        }
        bindPhonePresenter = new BindPhonePresenter(this);
        bindPhonePresenter.onCreate();
        bindPhonePresenter.attachView(this);
    }

    @OnClick({R.id.back, R.id.bind_next, R.id.get_verification_code, R.id.to_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bind_next:
                // The phone number is trimmed, but the code text goes to beginBindPhone as typed.
                if (bindPhonePresenter.checkVerifyCode(edtInputVerificationCode, latestCode)) {
                    String mobile = inputBindPhone.getText().toString().trim();
                    bindPhonePresenter.beginBindPhone(mobile, edtInputVerificationCode.getText().toString(), bindType, bindId, unionid);
                }
                break;
            case R.id.get_verification_code:
                String phoneNumber = inputBindPhone.getText().toString().trim();
                bindPhonePresenter.isSend(phoneNumber, getVerificationCode);
                break;
            case R.id.to_register:
                Intent intent = new Intent(BindPhoneActivity.this, SelectUserRoleActivity.class);
                // Tags the registration as threePartRegister; the result comes back under request
                // code 13.
                intent.putExtra("whichRegister", "threePartRegister");
                startActivityForResult(intent, 13);
                break;
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void bindPhoneSuccess(String msg) {
        ToastUtil.showToast("绑定成功，请去登录吧。");
        finish();
    }

    @Override
    public void bindPhoneFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void getVerificationCodeSuccess(String code) {
        latestCode = code;
    }

    @Override
    public void getVerificationCodeFailed(String msg) {
        ToastUtil.showToast("该手机号尚未注册，请先去注册吧！");
    }

    @Override
    public void checkVerificationCode() {
        ToastUtil.showToast("验证码不正确！");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bindPhonePresenter != null) {
            bindPhonePresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (bindPhonePresenter != null) {
            bindPhonePresenter.onStop();
            bindPhonePresenter = null;
        }
        super.onDestroy();
    }
}
