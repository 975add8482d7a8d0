/*
 * Collects a phone number, verification code, password, confirmation and, for captains, a ship
 * name, then submits them through RegisterPresenter, which answers through the RegisterView
 * callbacks implemented here. The "whichRole" and "whichRegister" intent extras read in init
 * decide several things: the title, whether the ship-name row shows, the role code sent ("0" or
 * "1") and whether the third-party or the normal register call runs. A code delivered by the
 * presenter is kept in latestCode and later checked against the typed code. On success the phone
 * and password go back to the caller with result code 11.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.MyApplication;
import com.valtabex.qq.seafishingcaptain.service.presenter.RegisterPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.RegisterView;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.utils.CXAESUtil;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity implements RegisterView {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.edt_input_phone)
    EditText edtInputPhone;
    @BindView(R.id.edt_input_verification_code)
    EditText edtInputVerificationCode;
    @BindView(R.id.edt_input_pass)
    EditText edtInputPass;
    @BindView(R.id.edt_confirm_pass)
    EditText edtConfirmPass;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.get_verification_code)
    TextView getVerificationCode;
    @BindView(R.id.pass_prompt)
    TextView passPrompt;
    @BindView(R.id.edt_input_ship_name)
    EditText edtInputShipName;
    @BindView(R.id.ship_name_line)
    View shipNameLine;
    /**
     * Loading dialog that the presenter drives through showProgress and hideProgress; it is
     * created in init before any request can start.
     */
    private CustomDialog customDialog;
    //最新验证码
    private String latestCode;
    private RegisterPresenter registerPresenter;
    /**
     * mobile and registerPwd are filled only when a register request is sent; registerSuccess
     * reads them, so they hold the values of the last submitted attempt.
     */
    private String mobile = "";          //手机号
    private String registerPwd = "";    //密码
    private String whichRole;       //判断当前是哪个角色
    /**
     * Replaced by the "whichRegister" extra in init; only the exact value "threePartRegister"
     * selects the third-party titles and calls, and any other value takes the normal path.
     */
    private String registerType = "";   //判断是正常注册还是三方登录注册

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        customDialog = new CustomDialog(this, R.style.CustomDialog);
        if (getIntent() != null) {
            registerType = getIntent().getStringExtra("whichRegister");
        }
        // The presenter is created, started and given this view before any request; onPause pauses
        // it and onDestroy stops and releases it.
        registerPresenter = new RegisterPresenter(this);
        registerPresenter.onCreate();
        registerPresenter.attachView(this);
        whichRole = getIntent().getStringExtra("whichRole");
        // "captain" shows the ship-name input; every other role value is handled as organizer, and
        // the row is hidden.
        if (whichRole.equals("captain")) {
            if (registerType.equals("threePartRegister")) {
                generalTitle.setText("船长完善信息");
            } else {
                generalTitle.setText("船长注册");
            }
            edtInputShipName.setVisibility(View.VISIBLE);
            shipNameLine.setVisibility(View.VISIBLE);
        } else {
            if (registerType.equals("threePartRegister")) {
                generalTitle.setText("组织者完善信息");
            } else {
                generalTitle.setText("组织者注册");
            }
            edtInputShipName.setVisibility(View.GONE);
            shipNameLine.setVisibility(View.GONE);
        }

        // When the confirm field gains focus, the prompt reflects the password length. For
        // example, 5 characters shows it and 8 hides it, because only lengths from 6 to 12 count
        // as valid.
        edtConfirmPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (edtInputPass.getText().toString().length() >= 6 && edtInputPass.getText().toString().length() <= 12) {
                        passPrompt.setVisibility(View.INVISIBLE);
                    } else {
                        passPrompt.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        edtInputPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // This only hides the prompt once the length is back in range; it never shows it
            // again, which happens only when the confirm field gets focus.
            @Override
            public void afterTextChanged(Editable editable) {
                if (edtInputPass.getText().toString().length() >= 6 && edtInputPass.getText().toString().length() <= 12) {
                    passPrompt.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.btn_register, R.id.click_agreement, R.id.get_verification_code})
    public void onViewClicked(View view) {
        //手机号码
        String inputPhoneNum;
        switch (view.getId()) {
            //返回
            case R.id.back:
                finish();
                break;
            //注册按钮
            case R.id.btn_register:
                // Checks run in order: agreement box, verification code, non-empty password,
                // non-empty confirmation, then the presenter's judgePwd. The first failure stops
                // the request, with a toast shown here or by a presenter callback.
                if (checkbox.isChecked()) {
                    if (registerPresenter.checkVerifyCode(edtInputVerificationCode, latestCode)) {
                        //判断密码是否为空
                        if (edtInputPass.getText().toString().equals("")) {
                            ToastUtil.showToast("请输入密码！");
                        } else if (edtConfirmPass.getText().toString().equals("")) {
                            ToastUtil.showToast("请再次确认密码！");
                        } else {
                            if (registerPresenter.judgePwd(edtInputPass, edtConfirmPass)) {
                                // The phone is read untrimmed here, while the code-request branch
                                // below trims it.
                                mobile = edtInputPhone.getText().toString();
                                registerPwd = edtInputPass.getText().toString();
                                String roleType;
                                // Captains send role "0" and must give a ship name; the break
                                // leaves the switch without sending anything.
                                if (whichRole.equals("captain")) {       //船长
                                    roleType = "0";
                                    String boatName = edtInputShipName.getText().toString();
                                    if(boatName.equals("")){
                                        ToastUtil.showToast("请填写船名！");
                                        break;
                                    }
                                    // The password is encrypted with CXAESUtil before sending. Any
                                    // exception from encryption or the call is only printed, so
                                    // the user sees no message.
                                    try {
                                        if (registerType.equals("threePartRegister")) {
                                            registerPresenter.threeRegisterCaptain(mobile, CXAESUtil.Encrypt(registerPwd, "AES_KEY_16_CHARS"), roleType, boatName, edtInputVerificationCode.getText().toString());
                                        } else {
                                            registerPresenter.registerCaptain(mobile, CXAESUtil.Encrypt(registerPwd, "AES_KEY_16_CHARS"), roleType, boatName, edtInputVerificationCode.getText().toString());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {       //组织者
                                    // Organizers send role "1" with an empty ship name through the
                                    // same presenter methods that captains use.
                                    roleType = "1";
                                    try {
                                        if (registerType.equals("threePartRegister")) {
                                            registerPresenter.threeRegisterCaptain(mobile, CXAESUtil.Encrypt(registerPwd, "AES_KEY_16_CHARS"), roleType, "", edtInputVerificationCode.getText().toString());
                                        } else {
                                            registerPresenter.registerCaptain(mobile, CXAESUtil.Encrypt(registerPwd, "AES_KEY_16_CHARS"), roleType, "", edtInputVerificationCode.getText().toString());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast("请先同意遵守用户协议");
                }
                break;
            //用户协议
            case R.id.click_agreement:
                Intent intent = new Intent(this, UserRegisterAgreementActivity.class);
                startActivity(intent);
                break;
            //获取验证码
            case R.id.get_verification_code:
                // The trimmed phone and the button view both go to isSend, which takes over
                // sending the code.
                inputPhoneNum = edtInputPhone.getText().toString().trim();
                registerPresenter.isSend(inputPhoneNum, getVerificationCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress() {
        customDialog.show();
    }

    @Override
    public void hideProgress() {
        customDialog.dismiss();
    }

    /**
     * Each delivered code overwrites the previous one, so only the most recently requested code
     * passes the check.
     */
    @Override
    public void getVerificationCodeSuccess(String code) {
        latestCode = code;
    }

    @Override
    public void getVerificationCodeFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void checkVerificationCode() {
        ToastUtil.showToast("验证码不正确！");
    }

    @Override
    public void passwordJudge(String msg) {
        ToastUtil.showToast(msg);
    }

    //注册成功
    @Override
    public void registerSuccess(String msg) {
        ToastUtil.showToast(msg);
        SharedPreferences.Editor mEditor = MyApplication.getSharedreferences().edit();
        mEditor.putString("userPhone", mobile);
        mEditor.remove("userPassword");
        mEditor.commit();
        //回传手机号和密码
        Intent intent = new Intent();
        intent.putExtra("phone", mobile);
        intent.putExtra("password", registerPwd);
        setResult(11, intent);
        finish();
    }

    //注册失败
    @Override
    public void registerFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    //注册手机号已被注册
    @Override
    public void phoneHaveRegister(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onPause() {
        Log.i("tag", "onPause");
        super.onPause();
        if (registerPresenter != null) {
            registerPresenter.pause();
        }
    }

    @Override
    protected void onStop() {
        Log.i("tag", "onStop");
        super.onStop();
    }

    /**
     * The presenter is stopped before super.onDestroy and set to null, so the onPause check skips
     * it afterwards.
     */
    @Override
    protected void onDestroy() {
        if (registerPresenter != null) {
            registerPresenter.onStop();
            registerPresenter = null;
        }
        Log.i("tag", "onDes");
        super.onDestroy();
    }
}
