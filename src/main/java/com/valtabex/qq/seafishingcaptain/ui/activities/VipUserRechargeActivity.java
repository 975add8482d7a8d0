/*
 * Tops up a member's balance. init reads the member and ship details from the intent extras, shows
 * name, phone, balance and ship name, and shows or hides the currency mark next to the amount
 * field as text is typed or cleared. The confirm button sends uId, sId and the typed amount to
 * AddVipUserPresenter. On vipUserTopUpSuccess the screen sets result 109 and closes, which the
 * member list treats as a reason to reload. On failure it only shows the message and stays open.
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
import com.valtabex.qq.seafishingcaptain.service.presenter.AddVipUserPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.AddVipView;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

//会员用户充值界面
public class VipUserRechargeActivity extends BaseActivity implements AddVipView {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.text_vip_ship)
    TextView textVipShip;
    @BindView(R.id.text_vip_name)
    TextView textVipName;
    @BindView(R.id.text_vip_phone)
    TextView textVipPhone;
    @BindView(R.id.text_vip_balance)
    TextView textVipBalance;
    @BindView(R.id.money_flag)
    TextView moneyFlag;
    @BindView(R.id.edt_vip_money)
    EditText edtVipMoney;
    private AddVipUserPresenter vipUserPresenter;
    /**
     * Filled from intent extras; uName, uPhone, uMoney and sName are only displayed, while uId and
     * sId are sent with the recharge.
     */
    private String uId, uName, uPhone, uMoney, sName, sId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_recharge;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("会员充值");
        vipUserPresenter = new AddVipUserPresenter(this);
        vipUserPresenter.onCreate();
        vipUserPresenter.attachView(this);
        if (getIntent() != null) {
            uId = getIntent().getStringExtra("uId");
            uName = getIntent().getStringExtra("uName");
            uPhone = getIntent().getStringExtra("uPhone");
            uMoney = getIntent().getStringExtra("money");
            sName = getIntent().getStringExtra("sName");
            sId = getIntent().getStringExtra("sId");
            textVipName.setText(uName);
            textVipPhone.setText(uPhone);
            // A missing "money" extra would appear after the yuan sign as the text null, because
            // string concatenation turns null into "null".
            textVipBalance.setText("￥" + uMoney);
            textVipShip.setText(sName);
        }
        //金额输入
        edtVipMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The mark is visible whenever the field holds any character and hidden once it is
                // emptied.
                if (s.length() > 0) {
                    moneyFlag.setVisibility(View.VISIBLE);
                } else {
                    moneyFlag.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick({R.id.back, R.id.btn_confirm_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_confirm_recharge:
                // Only an empty field is caught here; any other text, spaces included, goes to the
                // presenter exactly as typed.
                if (edtVipMoney.getText().toString().equals("")) {
                    ToastUtil.showToast("请输入充值金额");
                } else {
                    vipUserPresenter.rechargeVipMoney(uId, sId, edtVipMoney.getText().toString());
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

    /**
     * Part of AddVipView; this screen only starts recharges, so the add-member callbacks just show
     * their message.
     */
    @Override
    public void addVipUserSuccess(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void vipUserTopUpSuccess(String msg) {
        ToastUtil.showToast(msg);
        // Result code 109 tells VipUserManagerActivity to reload its list when this screen was
        // started from there with request code 110.
        setResult(109);
        finish();
    }

    @Override
    public void addVipUserFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void vipUserTopUpFailed(String msg) {
        ToastUtil.showToast(msg);
    }
}
