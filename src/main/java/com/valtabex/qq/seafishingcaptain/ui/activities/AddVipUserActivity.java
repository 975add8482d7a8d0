/*
 * Collects a new VIP member's name, phone, ship and top-up amount and submits them through
 * AddVipUserPresenter, with this activity attached as the presenter's AddVipView so results come
 * back to the callbacks below. The ship is picked in ShipManagerActivity, which is started for a
 * result, and its id and name return through onActivityResult into sId and the ship label.
 * Submission only happens once all four inputs are non-empty. On a successful add the activity
 * hands result code 111 to its caller and closes. The presenter is paused in onPause and stopped
 * and released in onDestroy.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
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
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

public class AddVipUserActivity extends BaseActivity implements AddVipView {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.edt_vip_name)
    EditText edtVipName;
    @BindView(R.id.edt_vip_phone)
    EditText edtVipPhone;
    @BindView(R.id.vip_select_ship)
    TextView vipSelectShip;
    @BindView(R.id.money_flag)
    TextView moneyFlag;
    @BindView(R.id.edt_vip_money)
    EditText edtVipMoney;

    private AddVipUserPresenter addVipUserPresenter;
    private CustomDialog customDialog;
    /**
     * Starts empty, which the add check reads as "no ship chosen"; only a matching ship-list
     * result replaces it.
     */
    private String sId="";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_vip_user;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        customDialog = new CustomDialog(this, R.style.CustomDialog);
        generalTitle.setText("添加会员");
        // The presenter is built, started with onCreate, then given this view, and its callbacks
        // arrive at the view attached here.
        addVipUserPresenter = new AddVipUserPresenter(this);
        addVipUserPresenter.onCreate();
        addVipUserPresenter.attachView(this);
        // The currency flag follows the amount field: it shows as soon as there is any text and
        // hides again when the field is cleared, e.g. typing "5" shows it and deleting back to ""
        // hides it.
        edtVipMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               if (s.length()>0){
                   moneyFlag.setVisibility(View.VISIBLE);
               }else {
                   moneyFlag.setVisibility(View.GONE);
               }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick({R.id.back, R.id.vip_select_ship,R.id.btn_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vip_select_ship:
                // The ship list is opened with whichPage set to "AddVip", and request code 66 is
                // the value onActivityResult checks to recognise the reply.
                Intent intent=new Intent(this,ShipManagerActivity.class);
                intent.putExtra("whichPage","AddVip");
                startActivityForResult(intent,66);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.btn_add:
                // The fields are read as typed, with no trimming, so a value of only spaces counts
                // as filled in.
                String vipName=edtVipName.getText().toString();
                String vipPhone=edtVipPhone.getText().toString();
                String vipMoney=edtVipMoney.getText().toString();
                // Checks run in the order name, phone, ship, amount; the first empty one shows its
                // own toast and stops the submit, so only one problem is reported per tap.
                if (vipName.equals("")){
                    ToastUtil.showToast("请输入会员名称！");
                }else if (vipPhone.equals("")){
                    ToastUtil.showToast("请输入会员联系方式！");
                }else if (sId.equals("")){
                    ToastUtil.showToast("请选择充值的船只！");
                }else if (vipMoney.equals("")){
                    ToastUtil.showToast("请输入充值金额！");
                }else {
                    // All four values go to the presenter as strings; the amount is not parsed or
                    // range-checked here.
                    addVipUserPresenter.goToAddVipUser(vipName,vipPhone,vipMoney,sId);
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; any other result, such as leaving the ship list without picking,
        // keeps the previous sId and label.
        if (requestCode == 66 && resultCode == 26) {
            sId=data.getStringExtra("sId");
            vipSelectShip.setText(data.getStringExtra("sName"));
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

    @Override
    public void addVipUserSuccess(String msg) {
        ToastUtil.showToast(msg);
        // Result code 111 tells the launching screen that a member was added before this screen
        // closes.
        setResult(111);
        finish();
    }

    @Override
    public void vipUserTopUpSuccess(String msg) {
        // Top-up outcomes only show their message and leave the screen open, unlike a successful
        // add.
        ToastUtil.showToast(msg);
    }

    @Override
    public void addVipUserFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void vipUserTopUpFailed(String msg) {
        ToastUtil.showToast(msg);
    }
    @Override
    public void onPause() {
        super.onPause();
        if (addVipUserPresenter != null){
            addVipUserPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped and nulled before super.onDestroy, and the null checks here and
        // in onPause keep a second call from touching a released presenter.
        if (addVipUserPresenter != null){
            addVipUserPresenter.onStop();
            addVipUserPresenter = null;
        }
        super.onDestroy();
    }
}
