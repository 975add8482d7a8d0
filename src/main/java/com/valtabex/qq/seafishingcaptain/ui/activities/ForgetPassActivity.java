/*
 * Resets a forgotten password using a phone number and a verification code. The get-code button
 * asks ForgetPassPresenter to send a code, and getVerificationCodeSuccess stores the returned code
 * in latestCode; the OK button checks the typed code against it, checks both password fields,
 * encrypts the new password with CXAESUtil and calls findPass. The presenter reports each outcome
 * through the ForgetPassView callbacks, which toast the message, and a successful reset closes the
 * screen. Two listeners on the password fields show or hide the length prompt.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.service.presenter.ForgetPassPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.ForgetPassView;
import com.valtabex.qq.seafishingcaptain.utils.CXAESUtil;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

public class ForgetPassActivity extends BaseActivity implements ForgetPassView {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.edt_input_phone)
    EditText edtInputPhone;
    @BindView(R.id.edt_input_verification_code)
    EditText edtInputVerificationCode;
    @BindView(R.id.get_verification_code)
    TextView getVerificationCode;
    @BindView(R.id.edt_input_pass)
    EditText edtInputPass;
    @BindView(R.id.edt_confirm_pass)
    EditText edtConfirmPass;
    @BindView(R.id.pass_prompt)
    TextView passPrompt;

    private ForgetPassPresenter forgetPassPresenter;

    /**
     * Last code returned through getVerificationCodeSuccess; null until a code request succeeds,
     * and checkVerifyCode receives that null if OK is pressed first.
     */
    private String latestCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pass;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("忘记密码");
        forgetPassPresenter = new ForgetPassPresenter(this);
        forgetPassPresenter.onCreate();
        forgetPassPresenter.attachView(this);

        // Checks the first password's length as the user moves on to the confirm field.
        edtConfirmPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Losing focus leaves the prompt as it is.
                if (b) {
                    // Length 6 to 12 hides the prompt: "abc" (3) shows it, "abcdef" (6) hides it,
                    // 13 characters show it again.
                    if (edtInputPass.getText().toString().length() >= 6 && edtInputPass.getText().toString().length() <= 12) {
                        passPrompt.setVisibility(View.INVISIBLE);
                    } else {
                        passPrompt.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Typing can only hide the prompt, never show it, so a too-short or too-long password
        // shows it again only when the confirm field regains focus.
        edtInputPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing a 6th character hides a visible prompt; going from 12 to 13 characters
                // leaves it as it was.
                if (edtInputPass.getText().toString().length() >= 6 && edtInputPass.getText().toString().length() <= 12) {
                    passPrompt.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @OnClick({R.id.back, R.id.get_verification_code, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.get_verification_code:
                String phoneNumber = edtInputPhone.getText().toString().trim();
                // The number is trimmed before the request, and the button view is passed along
                // with it.
                forgetPassPresenter.isSend(phoneNumber, getVerificationCode);
                break;
            case R.id.btn_ok:
                // Checks run in order: code, then empty password, empty confirmation, then
                // judgePwd; a failure at any step sends no request.
                if (forgetPassPresenter.checkVerifyCode(edtInputVerificationCode, latestCode)) {
                    if (edtInputPass.getText().toString().equals("")) {
                        ToastUtil.showToast("请输入密码！");
                        // Leaves the switch so no later check runs.
                        break;
                    }
                    if (edtConfirmPass.getText().toString().equals("")) {
                        ToastUtil.showToast("请再次确认密码！");
                        break;
                    }
                    if (forgetPassPresenter.judgePwd(edtInputPass, edtConfirmPass)) {
                        // Read here without trim, unlike at the code request, so surrounding
                        // spaces are sent as typed.
                        String mobile = edtInputPhone.getText().toString();
                        String registerPwd = edtInputPass.getText().toString();
                        try {
                            // If encryption throws, the stack trace is printed, no request is sent
                            // and the user sees no message.
                            String pass = CXAESUtil.Encrypt(registerPwd, "AES_KEY_16_CHARS");
                            forgetPassPresenter.findPass(mobile, pass, edtInputVerificationCode.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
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
    public void getVerificationCodeSuccess(String code) {
        // Only stores the code for the OK check; the user is not told it arrived.
        latestCode = code;
    }

    @Override
    public void getVerificationCodeFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void checkVerificationCode() {
        // Message meaning the verification code is incorrect.
        ToastUtil.showToast("验证码不正确！");
    }

    @Override
    public void passwordJudge(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void passFindSuccess(String msg) {
        // Closing on success returns the user to the previous screen.
        ToastUtil.showToast(msg);
        finish();
    }

    @Override
    public void passFindFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void phoneNoHaveRegister(String msg) {
        // Toasts the presenter's message when the number is reported as not registered.
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (forgetPassPresenter != null) {
            forgetPassPresenter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy and cleared so onPause's null check skips it.
        if (forgetPassPresenter != null) {
            forgetPassPresenter.onStop();
            forgetPassPresenter = null;
        }
        super.onDestroy();
    }
}
