/*
 * Hosts the app's three bottom tabs, swapping fragments in a single container, and acts as the
 * HomePageView for a presenter that loads user and version data. During init, the presenter is
 * attached and fires both requests, the screen size is stored, the first tab is shown and any push
 * extras are routed to the message list. A successful user load copies the profile into static
 * ConstantInfo fields, then registers the user id as the push alias through a handler that retries
 * after a timeout. A version newer than 1.77 starts the update dialog, and two back presses within
 * 1.5 seconds exit the app.
 */
package com.valtabex.qq.seafishingcaptain;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.AllActivitiesHolder;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.constants.MyApplication;
import com.valtabex.qq.seafishingcaptain.service.model.MyShipNewsBean;
import com.valtabex.qq.seafishingcaptain.service.model.UpdateBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.HomePagePresenter;
import com.valtabex.qq.seafishingcaptain.service.view.HomePageView;
import com.valtabex.qq.seafishingcaptain.ui.activities.MessageListActivity;
import com.valtabex.qq.seafishingcaptain.ui.fragments.HomePageFragment;
import com.valtabex.qq.seafishingcaptain.ui.fragments.MyFragment;
import com.valtabex.qq.seafishingcaptain.ui.fragments.TemplateFragment;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.valtabex.qq.seafishingcaptain.utils.update.UpdateManager;

import java.util.Date;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已有资源/将有资源/我的界面
 */

public class MainActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, HomePageView {
    @BindView(R.id.bottom_tab)
    RadioGroup bottomTab;
    @BindView(R.id.rb_have_release)
    RadioButton rbHaveRelease;
    @BindView(R.id.rb_will_release)
    RadioButton rbWillRelease;
    @BindView(R.id.rb_my)
    RadioButton rbMy;

    /**
     * Each tab fragment stays null until its tab is first chosen; hideFragments relies on null
     * meaning it was never added.
     */
    private HomePageFragment homePageFragment;  //已有资源
    private TemplateFragment releaseFragment;  //将有资源
    private MyFragment myFragment;  //我的

    private FragmentManager fm;
    private FragmentTransaction transaction;

    /**
     * Time of the previous back press in milliseconds; 0 means no recent press, so the next press
     * only shows the toast.
     */
    private long lastBackPressedTime = 0;

    private HomePagePresenter homePagePresenter;

    /**
     * Filled only when a newer version is reported, then handed to UpdateManager.
     */
    private String lastVersionName = "";
    private String introduceDes = "";
    private String downloadUrl = "";
    public static final int INSTALL_APK_REQUESTCODE = 1001;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The view is attached before the two requests start so their results can reach the
        // callbacks below.
        homePagePresenter = new HomePagePresenter(this);
        homePagePresenter.onCreate();
        homePagePresenter.attachView(this);
        homePagePresenter.getUserInfo();
        homePagePresenter.getVersionUpdate();
        DisplayMetrics dm = new DisplayMetrics();
        MainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen size is kept in static fields on MyApplication, where other code can read it
        // without a Display.
        MyApplication.screenWidth = dm.widthPixels;
        MyApplication.screenHeight = dm.heightPixels;
        bottomTab.setOnCheckedChangeListener(this);
        setDefaultFragment();
        //这里获取主界面推送出来的咨询
        if (getIntent() != null) {
            // Push extras mean the app was opened from a notification, so the matching message
            // list is opened on top of this screen.
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                //获取到推送来的信息
                Intent i = new Intent(MainActivity.this, MessageListActivity.class);
                try {
                    // Push payload arrives as a JSON string under the JPush extra key (read as an
                    // empty object when absent); a missing or non-integer "type" throws
                    // JSONException and no screen is opened.
                    JSONObject json = new JSONObject(
                            extras.getString("cn.jpush.android.EXTRA", "{}"));
                    Log.i("JSON", "" + json.toString());
                    // For example {"type":4} opens the list with MessageType "shipNew"; any type
                    // other than 0, 1 or 4 opens nothing.
                    int type = json.getInt("type");
                    //推送信息的类型：0 系统通知，1 船只添加，4 船只新消息
                    if (type == 1) {
                        i.putExtra("MessageType", "shipAdd");
                        startActivity(i);
                    } else if (type == 0) {//0：系统通知
                        i.putExtra("MessageType", "systemMes");
                        startActivity(i);
                    } else if (type == 4) {
                        i.putExtra("MessageType", "shipNew");
                        startActivity(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Nothing is written to outState and super is not called, so the fragment manager's saved
     * state is not kept with this activity.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }


    private static final int MSG_SET_ALIAS = 1001;


    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("TAG", "Set alias in handler.");
                    // Tags are passed as null, so only the alias is being set.
                    JPushInterface.setAliasAndTags(MainActivity.this, (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i("TAG", "Unhandled msg - " + msg.what);
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 is success, 6002 (timeout) requeues the same alias after 60,000 ms, and any
            // other code is only logged.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success" + alias;
                    Log.i("TAGSuccess", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("TAG", logs);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("TAG", logs);
            }
        }
    };

    private void setAlias(String alias) {
        // Concatenation with "" turns a null alias into the text "null" instead of passing null
        // on.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, "" + alias));
    }

    /**
     * Selects the first tab and adds a new HomePageFragment to the R.id.myFragment container.
     */
    private void setDefaultFragment() {
        rbHaveRelease.setChecked(true);
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        hideFragments(transaction);
        homePageFragment = new HomePageFragment();
        transaction.add(R.id.myFragment, homePageFragment);
        transaction.commit();
    }

    /**
     * Hides every fragment created so far, so the one shown or added afterwards in the same
     * transaction is the only visible one.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homePageFragment != null) {
            transaction.hide(homePageFragment);
        }
        if (releaseFragment != null) {
            transaction.hide(releaseFragment);
        }
        if (myFragment!= null) {
            transaction.hide(myFragment);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Fragments are hidden and shown instead of replaced, so each keeps its view and state
        // between tab switches; a fragment is added to the container only the first time its tab
        // is chosen.
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (id) {
            case R.id.rb_have_release:
                if (homePageFragment == null) {
                    homePageFragment = new HomePageFragment();
                    transaction.add(R.id.myFragment, homePageFragment);
                } else {
                    transaction.show(homePageFragment);
                }
                break;
            case R.id.rb_will_release:
                if (releaseFragment == null) {
                    releaseFragment = new TemplateFragment();
                    transaction.add(R.id.myFragment, releaseFragment);
                } else {
                    transaction.show(releaseFragment);
                }
                break;
            case R.id.rb_my:
                if (myFragment== null) {
                    myFragment= new MyFragment();
                    transaction.add(R.id.myFragment, myFragment);
                } else {
                    transaction.show(myFragment);
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        // Static ConstantInfo fields act as the shared session for other screens; money and
        // integrals are stored as strings through concatenation.
        ConstantInfo.userType = userInfoBean.getReData().getType();
        ConstantInfo.portrait = userInfoBean.getReData().getPortrait();
        ConstantInfo.phone = userInfoBean.getReData().getMobile();
        ConstantInfo.userId = userInfoBean.getReData().getId();
        ConstantInfo.sId = userInfoBean.getReData().getSId();
        ConstantInfo.wxId = userInfoBean.getReData().getWxId();
        ConstantInfo.qqId = userInfoBean.getReData().getQqId();
        ConstantInfo.userBalance = "" + userInfoBean.getReData().getMoney();
        ConstantInfo.userIntegrals = "" + userInfoBean.getReData().getIntegrals();
        ConstantInfo.bankCardNumber = userInfoBean.getReData().getBankCardCode();
        ConstantInfo.bankName = userInfoBean.getReData().getBankName();
        ConstantInfo.cardUserName = userInfoBean.getReData().getBankCardName();
        ConstantInfo.judgePerfect = userInfoBean.getReData().getIs_perfect();
        ConstantInfo.auditStatus = userInfoBean.getReData().getCheck();
        // The user id becomes the push alias, so pushes can target this user.
        setAlias(String.valueOf(ConstantInfo.userId));
    }

    /**
     * On failure ConstantInfo keeps whatever values it held before and no alias is set.
     */
    @Override
    public void getUserInfoFailed(String errMsg) {

    }

    @Override
    public void getVersionInfoSuccess(UpdateBean rspInfo) {
        if (rspInfo.getReData() != null) {
            Log.i("version", rspInfo.getReData().getVersions() + "666");
            // Versions compare as decimals: "1.8" is above 1.77 and starts the update, "1.77" does
            // not, and "1.100" parses to 1.1, so it also does not.
            Double newVersion = Double.valueOf(rspInfo.getReData().getVersions());
            if (newVersion.compareTo(Double.valueOf("1.77")) > 0) {
                lastVersionName = "" + rspInfo.getReData().getVersions();
                introduceDes = rspInfo.getReData().getIntro();
                downloadUrl = rspInfo.getReData().getUrl();
                // UpdateManager is configured as a chain with the description, URL and version
                // name, then update() starts the process.
                UpdateManager.getInstance().init(this).updateContent(introduceDes).downloadUrl(downloadUrl).lastestVerName(lastVersionName).update();
            }

        }
    }

    /**
     * If the version check fails, no update is offered.
     */
    @Override
    public void getVersionInfoFailed(String errMsg) {

    }

    @Override
    public void getShipNewsSuccess(MyShipNewsBean shipNewsBean) {

    }

    @Override
    public void getShipNewsFailed(String errMsg) {

    }

    @Override
    public void onBackPressed() {
        // For example, presses at 10,000 ms and 11,200 ms differ by 1,200, which is below 1,500,
        // so the app exits; with lastBackPressedTime at 0, the gap is always large enough to show
        // the toast instead.
        long thisBackPressedTime = new Date().getTime();
        if (thisBackPressedTime - lastBackPressedTime < 1500) {
            lastBackPressedTime = 0;
            // Finishes every activity held in AllActivitiesHolder before the process itself is
            // ended.
            AllActivitiesHolder.finishAllAct();
            System.exit(0);
        } else {
            ToastUtil.showToast("再次点击退出");
            lastBackPressedTime = thisBackPressedTime;
        }
    }
}
