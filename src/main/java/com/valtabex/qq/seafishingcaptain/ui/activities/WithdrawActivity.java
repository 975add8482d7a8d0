/*
 * Lets the user withdraw account balance to a linked WEIXIN account, and link or unlink that
 * account through UMShareAPI authorization. The amount field checks the typed value against
 * ConstantInfo.userBalance. Tapping withdraw opens a keypad popup for a password, and finishing
 * that input sends the amount to UserWithdrawPresenter. The presenter reports back through the
 * UserWithdrawView callbacks, which update ConstantInfo.wxId, ConstantInfo.userBalance and the
 * bind label. Link state is shared through ConstantInfo.wxId: an empty string means unlinked, and
 * any other value means linked.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.service.presenter.UserWithdrawPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.UserWithdrawView;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.ui.widget.PayEditText;
import com.valtabex.qq.seafishingcaptain.utils.CashierInputFilter;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.valtabex.qq.seafishingcaptain.utils.update.DoubleUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Acts as the view for UserWithdrawPresenter. Presenter requests are started from click handlers
 * and popups, and their outcomes come back through the success and failed callbacks below.
 */
public class WithdrawActivity extends BaseActivity implements UserWithdrawView {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.edt_withdraw_money)
    EditText edtWithdrawMoney;
    @BindView(R.id.rb_click_withdraw)
    RadioButton rbClickWithdraw;
    @BindView(R.id.bind_status)
    TextView bindStatus;
    @BindView(R.id.can_user_money)
    TextView canUserMoney;

    /**
     * Applied to the amount field in init, so every typed character passes through
     * CashierInputFilter before onTextChanged sees it.
     */
    InputFilter[] filters = {new CashierInputFilter()};

    /**
     * Progress dialog shown while authorization runs; each authorization path (complete, error,
     * cancel, not installed) dismisses it.
     */
    private CustomDialog dialog;
    private UserWithdrawPresenter userWithdrawPresenter;
    private UMShareAPI mShareAPI;
    /**
     * Labels for the twelve keypad positions. Index 9 is "<<" and index 11 is "完成"; the other ten
     * entries are digits, and onKeyClick in PopInputPassWindow depends on this order.
     */
    private static final String[] KEY = new String[]{"1", "2", "3", "4", "5", "6","7", "8", "9", "<<", "0", "完成"};
    private PopupWindow bindWindow;
    private PopupWindow inputPassWindow;


    /**
     * Receives the profile map after getPlatformInfo; only a non-empty uid leads on to the bind
     * popup.
     */
    private UMAuthListener umGetInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            if (map != null) {
                // Defaults stay empty for a platform not listed below, so the isEmpty check then
                // skips binding.
                String uid = "";
                String name = "";
                String iconurl = "";
                String gender = "";
                if (share_media == SHARE_MEDIA.SINA) {
                    uid = map.get("id");
                    iconurl = map.get("profile_image_url");
                    name = map.get("screen_name");
                    gender = map.get("gender");
                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                    // For WEIXIN the uid is the "unionid" entry, while the other two platforms use
                    // "id" and "openid".
                    uid = map.get("unionid");
                    iconurl = map.get("profile_image_url");
                    name = map.get("screen_name");
                    gender = map.get("gender");
                } else if (share_media == SHARE_MEDIA.QQ) {
                    uid = map.get("openid");
                    iconurl = map.get("profile_image_url");
                    name = map.get("screen_name");
                    gender = map.get("gender");
                }
                // The nickname is stored even when uid turns out empty.
                ConstantInfo.threeNickName = name;
                // The progress dialog is closed before the bind popup opens, so the two never show
                // together.
                dialog.dismiss();
                if (!TextUtils.isEmpty(uid)) {
                    popBindAccount(uid);
                }

            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    /**
     * The presenter is created, started with onCreate and then given this view before any click
     * can reach it.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("提现");
        canUserMoney.setText("可用余额"+ ConstantInfo.userBalance+"元");
        userWithdrawPresenter = new UserWithdrawPresenter(this);
        userWithdrawPresenter.onCreate();
        userWithdrawPresenter.attachView(this);
        dialog = new CustomDialog(this, R.style.CustomDialog);
        // Only the exact empty string counts as unlinked here, in the click handler and in
        // removeBindSuccess.
        if(ConstantInfo.wxId.equals("")){
            bindStatus.setText("未绑定");
        }else{
            bindStatus.setText("已绑定");
        }
        edtWithdrawMoney.setFilters(filters);
        edtWithdrawMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The withdraw button's checked state mirrors whether the field has text, and its
                // click handler acts only when it is checked.
                if (s.length() > 0) {
                    rbClickWithdraw.setChecked(true);
                } else {
                    rbClickWithdraw.setChecked(false);
                }

                if(s.length()>0){
                    // Example: with balance "50", typing "60" makes compDouble return true and
                    // shows the red warning, while "50" restores the normal balance text.
                    if(compDouble(Double.valueOf(s.toString()),Double.valueOf(ConstantInfo.userBalance))){
                        canUserMoney.setText("输入金额超过您的余额");
                        canUserMoney.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        canUserMoney.setText("可用余额"+ ConstantInfo.userBalance+"元");
                        canUserMoney.setTextColor(getResources().getColor(R.color.textColorOne));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Returns true only when the amount is strictly greater than the balance; equal values such as
     * 50 and 50 compare as 0 and give false.
     */
    private boolean compDouble(double withdrawMoney, double userBalance) {
        BigDecimal data1 = new BigDecimal(withdrawMoney);
        BigDecimal data2 = new BigDecimal(userBalance);
        if(data1.compareTo(data2) > 0){
            return true;
        }
        return false;
    }

    @OnClick({R.id.rl_bind_weixin,R.id.back, R.id.rb_click_withdraw,R.id.img_delete_money,R.id.all_money_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_bind_weixin:
                // When unlinked, the tap starts authorization; when linked, it asks for
                // confirmation to unlink.
                if (ConstantInfo.wxId.equals("")) {
                    dialog.show();
                    // Kept in a field so onActivityResult can forward the authorization result to
                    // the same instance.
                    mShareAPI = UMShareAPI.get(this);
                    SHARE_MEDIA wx = SHARE_MEDIA.WEIXIN;
                    if (mShareAPI.isInstall(this,wx)) {
                        mShareAPI.getPlatformInfo(this, wx, umGetInfoListener);
                    } else {
                        // No authorization was started on this path, so no listener callback will
                        // close the dialog; it is closed here instead.
                        dialog.dismiss();
                        ToastUtil.showToast("您还没有安装微信!");
                    }
                } else {
                    new CommonDialog.Builder(this)
                            .setCanceledOnTouchOutside(false)
                            .setTitle("温馨提示")
                            .setMessage("解除绑定后您将不能提现到微信，确定解除绑定？")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @SuppressLint("MissingPermission")
                                @Override
                                public void onClick(View v) {
                                  // The result comes back through removeBindSuccess or
                                  // removeBindFailed.
                                  userWithdrawPresenter.removeBind("wx");
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.rb_click_withdraw:
                // Checked means the field has text, per onTextChanged; a linked account and a
                // non-empty amount are then still required before the password popup opens.
                if(rbClickWithdraw.isChecked()){
                    if(ConstantInfo.wxId.equals("")){
                        ToastUtil.showToast("您必须要先绑定微信，才能提现哦");
                    }else{
                        String money=edtWithdrawMoney.getText().toString();
                        if(!money.equals("")){
                            PopInputPassWindow(money);
                        }else{
                            ToastUtil.showToast("请输入提现金额！");
                        }
                    }
                }
                break;
            case R.id.img_delete_money:
                edtWithdrawMoney.setText("");
                break;
            case R.id.all_money_withdraw:
                edtWithdrawMoney.setText(ConstantInfo.userBalance);
                // Moves the cursor after the filled-in balance so further edits append to it.
                edtWithdrawMoney.setSelection(edtWithdrawMoney.getText().toString().length());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mShareAPI stays null until the bind row has been tapped once, so the forward is skipped
        // before any authorization has run.
        if (mShareAPI != null) {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows a confirm popup whose button sends the captured uid to the presenter and then closes
     * the popup; the outcome arrives in bindWeixinSuccess or bindWeixinFailed.
     */
    public void popBindAccount(String uid) {
        bindWindow = new PopupWindow();
        View convertView = LayoutInflater.from(this).inflate(R.layout.bind_pop_window, null);
        ScreenAdapterTools.getInstance().loadView(convertView);
        Button btnNowBind = convertView.findViewById(R.id.btn_now_bind);
        bindWindow.setContentView(convertView);
        btnNowBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userWithdrawPresenter.bindWeiXin("wx",uid);
                bindWindow.dismiss();
            }
        });
        bindWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        bindWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        bindWindow.setBackgroundDrawable(null);
        bindWindow.setTouchable(true);
        bindWindow.setOutsideTouchable(true);
        bindWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        // The window is dimmed before showing; poponDismissListener restores full opacity when the
        // popup closes.
        backgroundAlpha(0.3f);
        bindWindow.setFocusable(true);
        // Shown centered over the window, using the ll_bind view as its anchor.
        bindWindow.showAtLocation((View) findViewById(R.id.ll_bind), Gravity.CENTER, 0, 0);
        bindWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Builds the password popup for the given amount string; that same string is later passed to
     * withdrawToMyAccount.
     */
    private void PopInputPassWindow(String money) {
        inputPassWindow = new PopupWindow();
        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_layout_input_money, null);
        ScreenAdapterTools.getInstance().loadView(convertView);
        inputPassWindow.setContentView(convertView);
        TextView withdrawMoney = convertView.findViewById(R.id.withdraw_money);
        PayEditText  payEditTextPay = convertView.findViewById(R.id.PayEditText_pay);
        com.valtabex.qq.seafishingcaptain.ui.widget.Keyboard  keyboardViewPay = convertView.findViewById(R.id.KeyboardView_pay);
        withdrawMoney.setText("￥"+money);
        keyboardViewPay.setKeyboardKeys(KEY);
        keyboardViewPay.setOnClickKeyboardListener(new com.valtabex.qq.seafishingcaptain.ui.widget.Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Positions 0–8 and 10 append their digit, for example position 10 adds "0";
                // position 9 deletes one character; position 11 only shows a prompt.
                if (position < 11 && position != 9) {
                    payEditTextPay.add(value);
                } else if (position == 9) {
                    payEditTextPay.remove();
                } else if (position == 11) {
                    Toast.makeText(getApplication(), "请输入密码！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // When PayEditText reports the input complete, the captured amount is sent; the entered
        // string s is not passed to the presenter.
        payEditTextPay.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String s) {
                userWithdrawPresenter.withdrawToMyAccount(money);
                inputPassWindow.dismiss();
            }
        });

        inputPassWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        inputPassWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        inputPassWindow.setBackgroundDrawable(null);
        inputPassWindow.setTouchable(true);
        inputPassWindow.setOutsideTouchable(true);
        inputPassWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        backgroundAlpha(0.3f);
        inputPassWindow.setFocusable(true);
        inputPassWindow.showAtLocation((View) findViewById(R.id.ll_bind), Gravity.CENTER, 0, 0);
        inputPassWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Shared by both popups, so closing either one always undoes the 0.3 dimming.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Changes the whole activity window's alpha, where 1f means fully opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void bindWeixinSuccess(String msg) {
        ToastUtil.showToast(msg);
        // Any non-empty value marks the account as linked for the checks in onViewClicked.
        ConstantInfo.wxId ="2";
        bindStatus.setText("已绑定");
    }

    @Override
    public void bindWeixinFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void removeBindSuccess(String msg) {
        ToastUtil.showToast(msg);
        ConstantInfo.wxId ="";
        bindStatus.setText("未绑定");
    }

    @Override
    public void removeBindFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void userWithdrawSuccess(String msg) {
        // Re-reads the amount from the field and subtracts it from the stored balance. Example:
        // balance "120.5" and field "20" store String.valueOf of DoubleUtils.sub(120.5, 20). The
        // activity then closes.
        ConstantInfo.userBalance = String.valueOf(DoubleUtils.sub(Double.parseDouble(ConstantInfo.userBalance), Double.parseDouble(edtWithdrawMoney.getText().toString())));
        ToastUtil.showToast(msg);
        finish();
    }

    @Override
    public void userWithdrawFailed(String msg) {
       ToastUtil.showToast(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null check covers calls after onDestroy has cleared the presenter.
        if (userWithdrawPresenter != null) {
            userWithdrawPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (userWithdrawPresenter != null) {
            // The presenter is stopped and dropped before the superclass teardown.
            userWithdrawPresenter.onStop();
            userWithdrawPresenter = null;
        }
        super.onDestroy();
    }
}
