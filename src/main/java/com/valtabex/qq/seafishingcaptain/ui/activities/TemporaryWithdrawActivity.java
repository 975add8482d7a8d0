/*
 * Lets the user withdraw part of their balance to a bank card after confirming a phone
 * verification code. A TemporaryWithdrawPresenter does the requests and reports back through the
 * TemporaryView callbacks this activity implements. The code received from a code request is kept
 * in latestCode and checked when the user submits. Saved bank details in ConstantInfo prefill and
 * lock the matching fields. A successful withdrawal writes the new balance and the entered bank
 * details back to ConstantInfo. The presenter is created in init, paused in onPause, and stopped
 * and dropped in onDestroy.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.service.presenter.TemporaryWithdrawPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.TemporaryView;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.valtabex.qq.seafishingcaptain.utils.update.DoubleUtils;

public class TemporaryWithdrawActivity extends BaseActivity implements TemporaryView {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.ed_withdraw_money)
    EditText edWithdrawMoney;
    @BindView(R.id.ed_bank_name)
    EditText edBankName;
    @BindView(R.id.ed_bank_card_number)
    EditText edBankCardNumber;
    @BindView(R.id.ed_people_name)
    EditText edPeopleName;

    /**
     * Set in init and nulled in onDestroy, which is why the lifecycle methods check it for null.
     */
    private TemporaryWithdrawPresenter withdrawPresenter;

    @BindView(R.id.ed_register_phone)
    EditText edRegisterPhone;
    @BindView(R.id.ed_input_code)
    EditText edInputCode;
    @BindView(R.id.get_verification_code)
    TextView getVerificationCode;


    /**
     * Null until getWithdrawCodeSuccess runs. It is replaced by each later successful code
     * request.
     */
    private String latestCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_temporary_withdraw;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("银行卡提现");
        withdrawPresenter = new TemporaryWithdrawPresenter(this);
        withdrawPresenter.onCreate();
        withdrawPresenter.attachView(this);

        // Any non-empty saved value is shown and made non-focusable, so it cannot be edited. When
        // the saved value is empty, the field stays editable.
        if (!"".equals(ConstantInfo.bankCardNumber)) {
            edBankCardNumber.setText(ConstantInfo.bankCardNumber);
            edBankCardNumber.setFocusable(false);
            edBankCardNumber.setFocusableInTouchMode(false);
        }
        if (!"".equals(ConstantInfo.bankName)) {
            edBankName.setText(ConstantInfo.bankName);
            edBankName.setFocusable(false);
            edBankName.setFocusableInTouchMode(false);
        }
        if (!"".equals(ConstantInfo.cardUserName)) {
            edPeopleName.setText(ConstantInfo.cardUserName);
            edPeopleName.setFocusable(false);
            edPeopleName.setFocusableInTouchMode(false);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getWithdrawCodeSuccess(String code) {
        latestCode = code;
    }

    @Override
    public void getWithdrawCodeFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void withdrawToBankSuccess(String msg) {
        // Subtracts the amount from the shared balance, using the amount text at callback time.
        // For example, a balance "100.5" minus "20" gives 80.5, which is stored as "80.5".
        ConstantInfo.userBalance = String.valueOf(DoubleUtils.sub(Double.parseDouble(ConstantInfo.userBalance), Double.parseDouble(edWithdrawMoney.getText().toString())));
        // Saves the details used, so the next visit prefills and locks these fields.
        ConstantInfo.bankCardNumber = edBankCardNumber.getText().toString();
        ConstantInfo.bankName = edBankName.getText().toString();
        ConstantInfo.cardUserName = edPeopleName.getText().toString();
        ToastUtil.showToast(msg);
        finish();
    }

    @Override
    public void withdrawToBankFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void checkVerificationCode() {
        ToastUtil.showToast("验证码不正确！");
    }

    /**
     * Single handler for the back, submit and get-code views; the view's id selects the action.
     */
    @OnClick({R.id.back, R.id.commit_withdraw, R.id.get_verification_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_verification_code:
                String phoneNumber = edRegisterPhone.getText().toString().trim();
                // The phone number is trimmed, and the get-code view itself is also passed to the
                // presenter.
                withdrawPresenter.isSend(phoneNumber, getVerificationCode);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.commit_withdraw:
                // 提交 (提交银行卡提现信息)
                if (withdrawPresenter.checkVerifyCode(edInputCode, latestCode)) {
                    String money = edWithdrawMoney.getText().toString();
                    String bankName = edBankName.getText().toString();
                    String bankNumber = edBankCardNumber.getText().toString();
                    String peopleName = edPeopleName.getText().toString();
                    // Checks run in order, and only the first missing item is reported. A lone "."
                    // is rejected along with empty text because it cannot be parsed as an amount.
                    if (money.equals("") || money.equals(".")) {
                        ToastUtil.showToast("请输入提现金额！");
                    } else if (bankName.equals("")) {
                        ToastUtil.showToast("请输入开户行！");
                    } else if (bankNumber.equals("")) {
                        ToastUtil.showToast("请输入银行卡号");
                    } else if (peopleName.equals("")) {
                        ToastUtil.showToast("请输入您的姓名");
                    } else {
                        // A withdrawal may use the whole balance but no more. A balance of 50 with
                        // 50 entered gives 0 and proceeds, while 80 entered gives -30 and shows a
                        // toast.
                        Double moneyTemp = DoubleUtils.sub(Double.parseDouble(ConstantInfo.userBalance), Double.parseDouble(money));
                        Log.i("money", moneyTemp.toString());
                        if (moneyTemp >= 0) {
                            // The verification code is sent untrimmed, while the phone number used
                            // to request it was trimmed.
                            withdrawPresenter.withdrawTemporary(bankName, bankNumber, peopleName, edInputCode.getText().toString(), money);
                        } else {
                            ToastUtil.showToast("提现金额不能大于您的余额！");
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (withdrawPresenter != null) {
            withdrawPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped before the activity's own teardown in super.onDestroy.
        if (withdrawPresenter != null) {
            withdrawPresenter.onStop();
            withdrawPresenter = null;
        }
        super.onDestroy();
    }
}
