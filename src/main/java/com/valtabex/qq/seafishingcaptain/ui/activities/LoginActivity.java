/*
 * Login screen offering phone/password login, QQ or WeChat login through the Umeng SDK, plus links
 * to registration and password recovery. Password login runs in three steps through the presenter:
 * a salt fetch, an account login with the salted hash, then a user-info fetch whose success fills
 * the static ConstantInfo fields and opens MainActivity. Social login gets the platform profile in
 * umGetInfoListener and keeps the ids in fields. It then calls threePartiesLogin, and
 * threeLoginSuccess either fetches user info or opens BindPhoneActivity with those ids.
 * Registration and binding both return through request code 13, and result code 11 refills the
 * phone and password boxes.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.constants.MyApplication;
import com.valtabex.qq.seafishingcaptain.service.model.ThreePartBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.LoginPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.LoginView;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.utils.MD5Utils;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;

public class LoginActivity extends BaseActivity implements LoginView {

    /**
     * Permissions checked together at startup; if any one of them is missing, the whole array is
     * requested again in one dialog.
     */
    private static String[] allpermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.PROCESS_OUTGOING_CALLS};
    /**
     * Request code passed to requestPermissions for the startup permission request.
     */
    public static int WRITE_COARSE_LOCATION_REQUEST_CODE = 100;
    @BindView(R.id.edt_input_phone)
    EditText edtInputPhone;
    @BindView(R.id.edt_input_pass)
    EditText edtInputPass;
    private LoginPresenter loginPresenter;
    private UMShareAPI mShareAPI;
    private CustomDialog dialog;
    /**
     * Filled by umGetInfoListener.onComplete and read later by threeLoginSuccess, so the auth
     * callback must run before the server's bind answer arrives.
     */
    private String bindId, bindType, bindUnionid;

    private ArrayList<String> arrayList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The presenter is created and attached, and the dialog built, before any click or
        // callback can use them.
        verifyStoragePermissions();
        loginPresenter = new LoginPresenter(this);
        loginPresenter.onCreate();
        loginPresenter.attachView(this);
        dialog = new CustomDialog(this, R.style.CustomDialog);
        SharedPreferences sharedPreferences = MyApplication.getSharedreferences();
        // "userPhone" is written by loginSuccess; the empty default leaves the box blank and gives
        // a selection index of 0.
        String mPhone = sharedPreferences.getString("userPhone", "");
        edtInputPhone.setText(mPhone);
        // Puts the cursor after the restored number.
        edtInputPhone.setSelection(mPhone.length());
    }

    private void verifyStoragePermissions() {
        // Runtime permissions exist only from API 23 (M); on older devices nothing is requested
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isNeedRequest = false;
            for (int i = 0; i < allpermissions.length; i++) {
                int checkSinglePermission = ContextCompat.checkSelfPermission(getApplicationContext(), allpermissions[i]);
                if (checkSinglePermission != PackageManager.PERMISSION_GRANTED) {
                    isNeedRequest = true;
                }
            }
            if (isNeedRequest) {
                //申请权限 参数三为请求码
                ActivityCompat.requestPermissions(this,
                        allpermissions,
                        WRITE_COARSE_LOCATION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    @OnClick({R.id.ll_qq_login, R.id.ll_weChat_login,
            R.id.btn_login, R.id.forget_password, R.id.register_account})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_login://登录
                // Only an exact empty string is rejected, so whitespace-only input still goes on
                // to the salt request.
                if (edtInputPhone.getText().toString().equals("")) {
                    ToastUtil.showToast("手机号不能为空！");
                } else if (edtInputPass.getText().toString().equals("")) {
                    ToastUtil.showToast("密码不能为空！");
                } else {
                    // No credentials are sent yet; getSaltSuccess builds the hash and makes the
                    // real login call once the salt arrives.
                    loginPresenter.getSalt();
                }
                break;

            case R.id.ll_qq_login://qq登录

                // The dialog stays up through authorization and is closed on a missing app, an
                // auth error, a cancel, or in threeLoginSuccess.
                dialog.show();
                // Kept in a field so onActivityResult can hand the platform's result back to the
                // SDK.
                mShareAPI = UMShareAPI.get(LoginActivity.this);
                SHARE_MEDIA platformQQ = SHARE_MEDIA.QQ;
                if (mShareAPI.isInstall(this, platformQQ)) {
                    mShareAPI.getPlatformInfo(this, platformQQ, umGetInfoListener);
                } else {
                    ToastUtil.showToast("您还没有安装QQ!");
                    dialog.dismiss();
                }
                break;

            case R.id.ll_weChat_login://微信登录
                dialog.show();
                mShareAPI = UMShareAPI.get(LoginActivity.this);
                SHARE_MEDIA platformWeChat = SHARE_MEDIA.WEIXIN;
                if (mShareAPI.isInstall(this, platformWeChat)) {
                    mShareAPI.getPlatformInfo(this, platformWeChat, umGetInfoListener);
                } else {
                    ToastUtil.showToast("您还没有安装微信!");
                    dialog.dismiss();
                }

                break;

            case R.id.register_account://注册

                intent = new Intent(LoginActivity.this, SelectUserRoleActivity.class);
                intent.putExtra("whichRegister", "commentRegister");
                // Request code 13 is shared with BindPhoneActivity, so one branch in
                // onActivityResult handles both returns.
                startActivityForResult(intent, 13);
                break;

            case R.id.forget_password://忘记密码
                intent = new Intent(LoginActivity.this, ForgetPassActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mShareAPI is null until a QQ or WeChat button has been tapped, so only then does the SDK
        // see results.
        if (mShareAPI != null) {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
        // On code 13 with result 11 the returned phone and password only fill the boxes; the user
        // still taps login.
        if (requestCode == 13 && resultCode == 11) {
            edtInputPhone.setText(data.getStringExtra("phone"));
            edtInputPass.setText(data.getStringExtra("password"));
        }
    }

    private UMAuthListener umGetInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            // Empty defaults mean fields the platform does not supply reach the presenter as "".
            String uid = "", threeNickName = "", threePortrait = "", gender = "", unionid = "";
            // Stays -1 when the platform matches none of the branches below.
            int loginType = -1;

            if (data != null) {
                if (platform == SHARE_MEDIA.SINA) {//微博
                    loginType = 1;
                    uid = data.get("id");
                    threePortrait = data.get("profile_image_url");
                    threeNickName = data.get("screen_name");
                    gender = data.get("gender");
                } else if (platform == SHARE_MEDIA.WEIXIN) {//微信
                    // WeChat is the only branch that reads a unionid; for other platforms it stays
                    // "".
                    bindType = "wx";
                    loginType = 2;
                    uid = data.get("openid");
                    unionid = data.get("unionid");
                    threePortrait = data.get("profile_image_url");
                    threeNickName = data.get("screen_name");
                    gender = data.get("gender");
                } else if (platform == SHARE_MEDIA.QQ) {//qq
                    bindType = "qq";
                    loginType = 3;
                    uid = data.get("openid");
                    threePortrait = data.get("profile_image_url");
                    threeNickName = data.get("screen_name");
                    gender = data.get("gender");
                }
                // The nickname and ids are stored even when uid turns out empty.
                ConstantInfo.threeNickName = threeNickName;
                bindId = uid;
                bindUnionid = unionid;
                // Only a non-empty uid goes to the server; otherwise a failure toast is shown.
                if (!TextUtils.isEmpty(uid)) {
                    //用友盟方式
                    loginPresenter.threePartiesLogin(loginType, uid, unionid, threeNickName, threePortrait, gender);
                } else {
                    Toast.makeText(LoginActivity.this, "登录失败:uid为null", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败" + t.getMessage(), Toast.LENGTH_SHORT).show();
            Log.i("throw", t.getMessage());
            dialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    };

    @Override
    public void showProgress() {
        dialog.show();
    }

    @Override
    public void hideProgress() {
        dialog.dismiss();
    }

    @Override
    public void getSaltSuccess(String mData) {
        String phone = edtInputPhone.getText().toString();
        String passWord = edtInputPass.getText().toString();
        // Salted double hash: with salt "s" and password "p" the value sent is md5("s" +
        // md5("p")), so the plain password never leaves the device.
        String md5Password = MD5Utils.md5(mData + MD5Utils.md5(passWord));
        loginPresenter.toLoginAccount(phone, md5Password);
    }

    @Override
    public void getSaltFailed(String msg) {
    }

    @Override
    public void loginSuccess(String loginData) {
        ToastUtil.showToast(loginData);
        SharedPreferences.Editor spe = MyApplication.getSharedreferences().edit();
        spe.putString("userPhone", edtInputPhone.getText().toString().trim());
        // Only the phone is kept for pre-filling; any stored password is dropped.
        spe.remove("userPassword");
        // commit writes synchronously, so the saved phone is in place before navigation starts.
        spe.commit();
        // Login success does not navigate by itself; getUserInfoSuccess does that after the
        // profile loads.
        loginPresenter.getUserInfo();
    }

    @Override
    public void loginFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        Log.i("Bean", userInfoBean.getReData().toString());
        // The profile is copied into static ConstantInfo fields, so it outlives this activity
        // after finish.
        ConstantInfo.userType = userInfoBean.getReData().getType();
        ConstantInfo.portrait = userInfoBean.getReData().getPortrait();
        ConstantInfo.phone = userInfoBean.getReData().getMobile();
        ConstantInfo.userId = userInfoBean.getReData().getId();
        ConstantInfo.sId = userInfoBean.getReData().getSId();
        ConstantInfo.wxId = userInfoBean.getReData().getWxId();
        ConstantInfo.qqId = userInfoBean.getReData().getQqId();
        // Appending "" turns the numeric balance and points into strings.
        ConstantInfo.userBalance = userInfoBean.getReData().getMoney() + "";
        ConstantInfo.userIntegrals = userInfoBean.getReData().getIntegrals() + "";
        ConstantInfo.bankCardNumber = userInfoBean.getReData().getBankCardCode();
        ConstantInfo.bankName = userInfoBean.getReData().getBankName();
        ConstantInfo.cardUserName = userInfoBean.getReData().getBankCardName();
        ConstantInfo.judgePerfect = userInfoBean.getReData().getIs_perfect();
        ConstantInfo.auditStatus = userInfoBean.getReData().getCheck();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the login screen from the back stack.
        finish();

    }

    @Override
    public void getUserInfoFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void threeLoginSuccess(ThreePartBean threePartBean) {
        dialog.dismiss();
        // 201 means the social account has no linked phone yet and must be bound; 200 means it is
        // linked and the profile can be loaded. Other codes only close the dialog.
        if (threePartBean.getReCode() == 201) {
            ToastUtil.showToast("授权成功，去绑定账号吧！");
            Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
            intent.putExtra("bindId", bindId);
            intent.putExtra("bindType", bindType);
            intent.putExtra("unionid", bindUnionid);
            intent.putExtra("whichRegister", "threePartRegister");
            // Same request code 13 as registration, so a bind that returns result 11 also refills
            // the login boxes.
            startActivityForResult(intent, 13);
        } else if (threePartBean.getReCode() == 200) {
            loginPresenter.getUserInfo();
        }

    }

    @Override
    public void threeLoginFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onDestroy nulls the presenter, hence the null checks in both lifecycle methods.
        if (loginPresenter != null) {
            loginPresenter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (loginPresenter != null) {
            // The presenter is stopped and released before the superclass teardown.
            loginPresenter.onStop();
            loginPresenter = null;
        }
        super.onDestroy();
    }
}
