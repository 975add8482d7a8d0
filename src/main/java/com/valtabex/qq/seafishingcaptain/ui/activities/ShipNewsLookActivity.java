/*
 * Shows a read-only preview of a ship news entry whose values arrive as Intent extras, and lets
 * the captain publish it. init creates and attaches a ReleasePresenter, copies the extras into
 * fields and writes them into the bound TextViews. The release button opens a PopDialog: its
 * positive button sends the stored values to releasePresenter.releaseShipNews, and its negative
 * button forwards the same values to UserManagerActivity. Results come back through the
 * ReleaseView callbacks, where success closes the activities held by AllActivitiesHolder and opens
 * MainActivity. onPause and onDestroy forward lifecycle events to the presenter, which is dropped
 * in onDestroy.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.AllActivitiesHolder;
import com.valtabex.qq.seafishingcaptain.service.presenter.ReleasePresenter;
import com.valtabex.qq.seafishingcaptain.service.view.ReleaseView;
import com.valtabex.qq.seafishingcaptain.ui.widget.PopDialog;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

public class ShipNewsLookActivity extends BaseActivity implements ReleaseView{


    /**
     * These fields are filled by ShipNewsLookActivity_ViewBinding, which needs each id to exist in
     * the bound layout.
     */
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.release_ship_name)
    TextView releaseShipName;
    @BindView(R.id.release_captain_name)
    TextView releaseCaptainName;
    @BindView(R.id.release_start_time)
    TextView releaseStartTime;
    @BindView(R.id.release_end_time)
    TextView releaseEndTime;
    @BindView(R.id.release_boat_place)
    TextView releaseBoatPlace;
    @BindView(R.id.release_fish_place)
    TextView releaseFishPlace;
    @BindView(R.id.release_people_num)
    TextView releasePeopleNum;
    @BindView(R.id.release_price)
    TextView releasePrice;
    @BindView(R.id.release_main_fish)
    TextView releaseMainFish;
    @BindView(R.id.release_fish_foods)
    TextView releaseFishFoods;
    @BindView(R.id.release_fishing_method)
    TextView releaseFishingMethod;
    @BindView(R.id.release_equipment_info)
    TextView releaseEquipmentInfo;
    @BindView(R.id.release_other_info)
    TextView releaseOtherInfo;
    /**
     * Read from the "sId" extra and passed unchanged by both publish paths.
     */
    private String sId;
    private String mDetailAddress;
    /**
     * Coordinates default to 0.0 when the "Lat" or "Lon" extra is missing.
     */
    private double mLat;
    private double mLon;
    private String mShipName;
    private String mCaptainName;
    private String mStartTime;
    private String mEndTime;
    private String mBoatPlace;
    private String mFishPlace;
    /**
     * mPeopleNum and mPrice are shown exactly as received but are trimmed before they are sent;
     * see the publish handlers.
     */
    private String mPeopleNum;
    private String mPrice;
    private String mMainFish;
    private String mFishFoods;

    private String mFishMethod;
    private String mEquipInfo;
    private String mOtherInfo;
    /**
     * Assigned only by popSelectReleasePlace.
     */
    private PopupWindow releaseWindow;
    private ReleasePresenter releasePresenter;

    /**
     * "priceSpell" selects type "0" in both publish paths; any other value selects "1".
     */
    private String shipNewsType;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ship_news_look;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The presenter is created, started and given this view before any click can reach
        // releaseShipNews.
        releasePresenter = new ReleasePresenter(this);
        releasePresenter.onCreate();
        releasePresenter.attachView(this);
        // A missing extra leaves its field null, and the TextView then shows no text.
        if (getIntent()!=null){
            sId=getIntent().getStringExtra("sId");
            mShipName = getIntent().getStringExtra("ShipName");
            mCaptainName = getIntent().getStringExtra("CaptainName");
            mStartTime = getIntent().getStringExtra("StartTime");
            mEndTime= getIntent().getStringExtra("EndTime");
            mBoatPlace = getIntent().getStringExtra("BoatPlace");
            mFishPlace = getIntent().getStringExtra("FishPlace");
            mPeopleNum = getIntent().getStringExtra("PeopleNum");
            mPrice = getIntent().getStringExtra("Price");
            mMainFish = getIntent().getStringExtra("MainFish");
            mFishFoods = getIntent().getStringExtra("FishFoods");
            mFishMethod = getIntent().getStringExtra("FishMethod");
            mEquipInfo = getIntent().getStringExtra("EquipInfo");
            mOtherInfo = getIntent().getStringExtra("OtherInfo");
            mDetailAddress = getIntent().getStringExtra("DetailAddress");
            mLat = getIntent().getDoubleExtra("Lat",0.0);
            mLon = getIntent().getDoubleExtra("Lon",0.0);
            shipNewsType = getIntent().getStringExtra("ShipNewsType");

        }
        generalTitle.setText("船讯预览");

        // Boat place is displayed, but neither publish path sends mBoatPlace; they send
        // mDetailAddress and mFishPlace.
        releaseShipName.setText(mShipName);
        releaseCaptainName.setText(mCaptainName);
        releaseStartTime.setText(mStartTime);
        releaseEndTime.setText(mEndTime);
        releaseBoatPlace.setText(mBoatPlace);
        releaseFishPlace.setText(mFishPlace);
        releasePeopleNum.setText(mPeopleNum);
        releasePrice.setText(mPrice);
        releaseMainFish.setText(mMainFish);
        releaseFishFoods.setText(mFishFoods);
        releaseFishingMethod.setText(mFishMethod);
        releaseEquipmentInfo.setText(mEquipInfo);
        releaseOtherInfo.setText(mOtherInfo);

    }


    /**
     * Dispatches on the clicked view's id: back closes the preview, and the release button opens
     * the choice of where to publish.
     */
    @OnClick({R.id.back, R.id.my_share, R.id.btn_release_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.my_share:
                break;
            case R.id.btn_release_now:
                popDialogReplaceWindow();
                break;
        }
    }

/**
 * Builds a dialog that a touch outside cannot cancel; both buttons read the same fields that init
 * stored.
 */
private void popDialogReplaceWindow(){

    new PopDialog.Builder(this)
            .setCanceledOnTouchOutside(false)
            // 设置概括文字
            .setTitle("您想把船讯发布到哪里？")
            // 设置确定按钮文字和点击事件
            .setPositiveButton("发布到平台", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any shipNewsType other than "priceSpell" is sent as type "1"; this string
                    // must be non-null. mPeopleNum loses its last character and mPrice its first
                    // and last two, e.g. "12x" becomes "12" and "a150bc" becomes "150". mPeopleNum
                    // therefore needs at least 1 character and mPrice at least 3, or substring
                    // throws StringIndexOutOfBoundsException.
                    if (shipNewsType.equals("priceSpell")) {
                        //拼团
                        releasePresenter.releaseShipNews(sId,"0","0",
                                mCaptainName, mStartTime,
                                mEndTime, mLat,mLon, mDetailAddress,mFishPlace,
                                mPeopleNum.substring(0,mPeopleNum.length()-1),"",
                                mPrice.substring(1,mPrice.length()-2),mMainFish,mFishFoods,mFishMethod,mEquipInfo,mOtherInfo
                        );
                    }else {
                        //包船
                        releasePresenter.releaseShipNews(sId,"1","0",
                                mCaptainName, mStartTime,
                                mEndTime, mLat,mLon, mDetailAddress,mFishPlace,
                                mPeopleNum.substring(0,mPeopleNum.length()-1),"",
                                mPrice.substring(1,mPrice.length()-2),mMainFish,mFishFoods,mFishMethod,mEquipInfo,mOtherInfo
                        );
                    }
                }
            })
            // 发布给自己的用户：跳转到用户管理页面选择用户
            .setNegativeButton("发布给我的用户", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the same values to UserManagerActivity under its own extra keys, with
                    // "whichPage" set to "template".
                    Intent intent = new Intent(ShipNewsLookActivity.this, UserManagerActivity.class);
                    intent.putExtra("whichPage", "template");
                    intent.putExtra("sId", sId);
                    if (shipNewsType.equals("priceSpell")) {
                        intent.putExtra("type", "0");
                    } else {
                        intent.putExtra("type", "1");
                    }
                    intent.putExtra("uName", mCaptainName);
                    intent.putExtra("startDate", mStartTime);
                    intent.putExtra("endDate", mEndTime);
                    // The coordinates travel as strings here, unlike the double extras read in
                    // init; for example, 0.0 becomes "0.0".
                    intent.putExtra("lat", String.valueOf(mLat));
                    intent.putExtra("lng", String.valueOf(mLon));
                    intent.putExtra("addr", mDetailAddress);
                    intent.putExtra("site", mFishPlace);
                    // Trimmed exactly like the platform path, so the same length requirements
                    // apply: "12x" is sent as "12".
                    intent.putExtra("num", mPeopleNum.substring(0,mPeopleNum.length()-1));
                    intent.putExtra("money", mPrice.substring(1,mPrice.length()-2));
                    intent.putExtra("fish", mMainFish);
                    intent.putExtra("food", mFishFoods);
                    intent.putExtra("jigging", mFishMethod);
                    intent.putExtra("outfit", mEquipInfo);
                    intent.putExtra("besides", mOtherInfo);
                    // Request code 20 identifies this launch when the result is returned.
                    startActivityForResult(intent, 20);
                }
            })
            .show();

}
    /**
     * Builds a PopupWindow from item_pop_release_window as an alternative to the dialog. Its
     * platform option publishes exactly as the dialog's positive button does, then dismisses the
     * window. The window dims the activity to 0.3 alpha until it is dismissed.
     */
    private void popSelectReleasePlace(){
        releaseWindow = new PopupWindow();
        View convertView = LayoutInflater.from(ShipNewsLookActivity.this).inflate(R.layout.item_pop_release_window, null);
        TextView releaseToPlatform = convertView.findViewById(R.id.release_to_platform);
        TextView releaseToMyUser = convertView.findViewById(R.id.release_to_my_user);


        releaseWindow.setContentView(convertView);
        releaseToPlatform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shipNewsType.equals("priceSpell")) {
                    //拼团
                    releasePresenter.releaseShipNews(sId,"0","0",
                            mCaptainName, mStartTime,
                            mEndTime, mLat,mLon, mDetailAddress,mFishPlace,
                            mPeopleNum.substring(0,mPeopleNum.length()-1),"",
                            mPrice.substring(1,mPrice.length()-2),mMainFish,mFishFoods,mFishMethod,mEquipInfo,mOtherInfo
                    );
                }else {
                    //包船
                    releasePresenter.releaseShipNews(sId,"1","0",
                            mCaptainName, mStartTime,
                            mEndTime, mLat,mLon, mDetailAddress,mFishPlace,
                            mPeopleNum.substring(0,mPeopleNum.length()-1),"",
                            mPrice.substring(1,mPrice.length()-2),mMainFish,mFishFoods,mFishMethod,mEquipInfo,mOtherInfo
                    );
                }

                // Dismissal triggers poponDismissListener, which restores full opacity.
                releaseWindow.dismiss();
            }
        });
        releaseToMyUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The width is a fixed 540 pixels, and the height follows the content.
        releaseWindow.setWidth(540);
        releaseWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        releaseWindow.setBackgroundDrawable(null);
        releaseWindow.setTouchable(true);
        releaseWindow.setOutsideTouchable(true);
        releaseWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        // Dims the window before showing the popup; the dismiss listener undoes this.
        backgroundAlpha(0.3f);
        releaseWindow.setFocusable(true);
        releaseWindow.showAtLocation((View) findViewById(R.id.ll_ship_look), Gravity.CENTER, 0, 0);
        // Registered after showAtLocation, but dismissal can only come later, from a click, so the
        // listener still runs.
        releaseWindow.setOnDismissListener(new poponDismissListener());
    }
    /**
     * Sets the alpha of the whole activity window: 0.3 dims it behind the popup, and 1 restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Runs on every dismissal, whether from the platform option or an outside touch, so the window
     * is never left dimmed.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);

        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Shows the server message, asks AllActivitiesHolder to finish its activities, starts
     * MainActivity and closes this preview.
     */
    @Override
    public void releaseShipNewsSuccess(String msg) {
        ToastUtil.showToast(msg);
        AllActivitiesHolder.finishAllAct();
        Intent intent = new Intent(ShipNewsLookActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * A failed publish only shows the message and keeps the preview open so the user can retry.
     */
    @Override
    public void releaseShipNewsFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void checkHaveAppointment(String msg) {

    }

    /**
     * A start date the server rejects is reported with a toast; the preview stays open.
     */
    @Override
    public void startDateNoMatch(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers the time after onDestroy has dropped the presenter.
        if (releasePresenter!=null){
            releasePresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the presenter and drops the reference before the activity is destroyed, so nothing
        // calls it afterwards.
        if (releasePresenter!=null){
            releasePresenter.onStop();
            releasePresenter=null;
        }
        super.onDestroy();
    }
}
