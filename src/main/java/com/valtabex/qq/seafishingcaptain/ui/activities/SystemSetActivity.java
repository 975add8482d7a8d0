/*
 * Runs the system-settings screen: calling customer service, feedback, cache clearing, version
 * update and logout. On init it sets up SysSetPresenter, shows the current cache size and asks the
 * presenter for the latest version. getVersionInfoSuccess stores the download details and raises
 * isUploadFlag, which the version-update row checks later. Cache clearing runs on a worker thread
 * and reports back to the UI thread through handler message 0, which closes the loading dialog and
 * measures the cache again. Logout blanks the stored cookie, opens the login screen and finishes
 * every held activity.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.AllActivitiesHolder;
import com.valtabex.qq.seafishingcaptain.constants.MyApplication;
import com.valtabex.qq.seafishingcaptain.service.model.UpdateBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.SysSetPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.SysSetView;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.utils.CacheDataManager;
import com.valtabex.qq.seafishingcaptain.utils.RequestPermissionType;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.valtabex.qq.seafishingcaptain.utils.update.UpdateManager;

public class SystemSetActivity extends BaseActivity implements SysSetView {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.clear_cache)
    TextView clearSetCache;
    @BindView(R.id.version_update)
    TextView tvVersionUpdate;
    /**
     * Loading dialog shown while the cache is cleared; only handler message 0 dismisses it.
     */
    private CustomDialog dialog;
    /**
     * Stays false until a version check finds a newer version, and only then are the three strings
     * below filled.
     */
    private boolean isUploadFlag = false;
    private SysSetPresenter sysSetPresenter;
    private String lastVersionName = "";
    private String introduceDes = "";
    private String downloadUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_set;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The presenter is created, started and attached before the version request at the end of
        // init.
        sysSetPresenter = new SysSetPresenter(this);
        sysSetPresenter.onCreate();
        sysSetPresenter.attachView(this);
        generalTitle.setText("系统设置");
        dialog = new CustomDialog(this, R.style.CustomDialog);
        // If measuring fails, the exception is printed and the label keeps its layout text.
        try {
            clearSetCache.setText(CacheDataManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same literal is the baseline in getVersionInfoSuccess, so the label and that
        // comparison must change together.
        tvVersionUpdate.setText("V1.77");
        sysSetPresenter.getVersionUpdate();
    }

    @OnClick({R.id.back, R.id.rl_custom_sever, R.id.rl_feed_back, R.id.rl_clear_cache, R.id.rl_version_update, R.id.btn_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_custom_sever:
                //客服电话
                new CommonDialog.Builder(this)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("温馨提示")
                        .setMessage("您确定要打电话联系客服吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onClick(View v) {
                                String mobile = "13000000000";
                                // Either dials the number right away or only asks for CALL_PHONE,
                                // as decided in requestPermission.
                                requestPermission(mobile);
                            }
                        }).setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.rl_feed_back:
                //意见反馈
                Intent intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_clear_cache:
                //清除缓存
                new CommonDialog.Builder(this)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("友情提示")
                        .setMessage("确定要清除本应用的缓存吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.show();
                                // Clearing runs off the UI thread, and the dialog shown just
                                // before stays up until the worker sends message 0.
                                new Thread(new clearCache()).start();

                            }
                        }).setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.rl_version_update:
                //检测更新
                if (isUploadFlag) {
                    UpdateManager.getInstance().init(SystemSetActivity.this)
                            .updateContent(introduceDes)
                            .downloadUrl(downloadUrl)
                            .lastestVerName(lastVersionName)
                            .update();

                } else {
                    ToastUtil.showToast("暂时还没有新版本哟！");
                }
                break;
            case R.id.btn_exit:
                new CommonDialog.Builder(this)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("友情提示")
                        .setMessage("您确定要退出登录吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // commit() writes the blank cookie synchronously, before the login
                                // screen is started.
                                SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                                editor.putString("cookie", "");
                                editor.commit();
                                Intent intent = new Intent(SystemSetActivity.this, LoginActivity.class);
                                startActivity(intent);
                                // Runs after startActivity, so the login screen is already
                                // requested when the held activities are finished.
                                AllActivitiesHolder.finishAllAct();
                            }
                        }).setNegativeButton("取消", null)
                        .show();

                break;
        }
    }

    /**
     * Before Android M the permission is granted at install, so the call starts directly. From M
     * on, the call starts only if CALL_PHONE is already granted; otherwise this tap just requests
     * the permission and does not dial.
     */
    private void requestPermission(String mobile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // The user's answer comes back under REQUEST_CODE_ASK_CALL_PHONE.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, RequestPermissionType.REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                //拥有权限，直接拨号
                startActivity(new Intent(Intent.ACTION_CALL)
                        .setData(Uri.parse("tel:" + mobile)));

            }
        } else {
            startActivity(new Intent(Intent.ACTION_CALL)
                    .setData(Uri.parse("tel:" + mobile)));
        }
    }

    /**
     * Started by the clear-cache confirm button on a new thread; it touches no views and reports
     * back only through handler.
     */
    private class clearCache implements Runnable {

        @Override
        public void run() {
            try {
                CacheDataManager.clearAllCache(SystemSetActivity.this);
                // Waits 3 seconds before measuring again.
                Thread.sleep(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Message 0, the only thing that dismisses the dialog, is sent whatever is left; it
            // shows the size measured then.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created as a field while the activity is built on the UI thread, so handleMessage runs on
     * that thread and may update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dialog.dismiss();
                    ToastUtil.showToast("清理完成");
                    try {
                        // Measures again after the clearing, so the label shows whatever size is
                        // left.
                        clearSetCache.setText(CacheDataManager.getTotalCacheSize(SystemSetActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The progress callbacks do nothing here; the only dialog this screen shows is the
     * cache-clearing one.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    //版本更新回调
    @Override
    public void getVersionInfoSuccess(UpdateBean updateBean) {
        // A null reData leaves the flag and the stored details unchanged.
        if (updateBean.getReData() != null) {
            // Both versions are compared as decimal numbers. For example, a server value of "2.0"
            // gives 2.0 against 1.77, compareTo is greater than 0, and the details are stored with
            // the flag set. An equal or lower value changes nothing.
            Double currentVersion = Double.valueOf("1.77");
            Double newVersion = Double.valueOf(updateBean.getReData().getVersions());

            if (newVersion.compareTo(currentVersion) > 0) {
                // Appending "" turns the getVersions value into a String whatever its type.
                lastVersionName = updateBean.getReData().getVersions() + "";
                introduceDes = updateBean.getReData().getIntro();
                downloadUrl = updateBean.getReData().getUrl();
                isUploadFlag = true;
            }
        }
    }

    @Override
    public void getVersionInfoFailed(String message) {
        // On failure the flag stays false, so the update row keeps showing the no-new-version
        // toast.
        ToastUtil.showToast(message);
    }

}
